package com.quaravel.hwr;

import android.content.SharedPreferences;

import com.solnora.ime.yiwen.CandidateFilter;
import com.solnora.ime.yiwen.ComposingText;
import com.solnora.ime.yiwen.WnnDictionary;
import com.solnora.ime.yiwen.WnnEngine;
import com.solnora.ime.yiwen.WnnWord;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 增加脚本识别支持
 * 
 */
public class OpenWnnEngineHWR implements WnnEngine {
	/**
	 * 学习字典的学习级别.
	 */
	public static final int FREQ_LEARN = 600;

	/**
	 * 用户词典的学习级别.
	 */
	public static final int FREQ_USER = 500;

	/**
	 * 默认词典.
	 */
	public static final int DICT_DEFAULT = 0;

	/**
	 * 用于mistype的词典（用于预测）.
	 */
	public static final int DICT_FOR_CORRECT_MISTYPE = 1;
	
	/**
	 * The dictionary object.
	 */
	private WnnDictionary mDictionary = null;

	/**
	 * The filter to decelerate the candidates. (This is only for predictive
	 * input method.)
	 */
	private CandidateFilter mFilter = null;

	/**
	 * The result of conversion.
	 */
	private ArrayList<WnnWord> mConvResult = new ArrayList<WnnWord>();

	/**
	 * The candidates table. (key=candidate, data=WnnWord)
	 */
	private HashMap<String, WnnWord> mCandTable = new HashMap<String, WnnWord>();

	/**
	 * The search key string.
	 */
	private String mSearchKey = null;

	/**
	 * The number of the current candidates.
	 */
	private int mOutputNum = 0;	

	/**
	 * The index of the next recognition result to read.
	 */
	private int mReadNum = 0;

	//---------------------------------------------------------
	private String mInputString;
	/**
	 * Set by setSearchKey from the case of the first two letters of the input.
	 */
	private int mCandidateCase;
	///扩展数据
	/**
	 * The maximum number of candidates for prediction.
	 */
	public static final int PREDICT_LIMIT = 300;

	/**
	 * Case is lower.
	 */
	private static final int CASE_LOWER = 0;

	/**
	 * Case is upper.
	 */
	private static final int CASE_UPPER = 1;

	/**
	 * Case is only head upper.
	 */
	private static final int CASE_HEAD_UPPER = 3;
	
	
	/**
	 * 添加脚本识别结果
	 */
	public ArrayList<String> mHwrRecogResult;
	
	/**
	 * Constructor.
	 * 
	 * @param writableDictionaryName unused
	 */
	public OpenWnnEngineHWR(String writableDictionaryName) {
	}
	
	/**
	 * Make the candidate table.
	 * 
	 * @param index The index of the candidate
	 * @return the specified word if it is already exist; otherwise null
	 */
	private WnnWord getCandidate(int index) {
		// Builds candidates lazily from mHwrRecogResult up to the requested index, stopping at
		// PREDICT_LIMIT. It returns null past the end of the results.
		WnnWord word = null;
		if(mHwrRecogResult != null && index < mHwrRecogResult.size()) {
			while(mConvResult.size() < PREDICT_LIMIT && index >= mConvResult.size()
					&& mReadNum < mHwrRecogResult.size()) {
				// The results are read in order from mReadNum, so a rejected (duplicate or
				// filtered) word is skipped and the next result is tried.
				WnnWord w = new WnnWord(mHwrRecogResult.get(mReadNum++), mSearchKey);
				if(w == null) {
					break;
				}
				addCandidate(w);
			}
			// The list can be shorter than the index when duplicates were dropped, so it is
			// checked again before reading.
			if(index < mConvResult.size()) {
				return mConvResult.get(index);
			}
		}
		return word;
	}

	/**
	 * Add a candidate.
	 * 
	 * @param word The candidate to be added
	 * @return <code>true</code> if the specified word is added; <code>false</code> otherwise
	 */
	private boolean addCandidate(WnnWord word) {
		// Duplicates are detected by candidate text, so each string appears at most once in the
		// list.
		if (word.candidate != null
				&& mCandTable.containsKey(word.candidate) == false
				&& (mFilter == null || mFilter.isAllowed(word))) {
			mCandTable.put(word.candidate, word);
			mConvResult.add(word);
			return true;
		}
		return false;
	}

	/**
	 * Clear the candidate table.
	 */
	private void clearCandidates() {
		mConvResult.clear();
		mCandTable.clear();
		mOutputNum = 0;
		mReadNum = 0;
		mSearchKey = null;
	}

	/** {@inheritDoc} */
	public boolean setDictionary(int type) {
		boolean ret = false;
		switch (type) {
		case DICT_FOR_CORRECT_MISTYPE:
			ret = true;
			break;
		case DICT_DEFAULT:
		default:
			ret = true;
			break;
		}
		return ret;
	}

	/** {@inheritDoc} */
	public void init() {
	}

	/** {@inheritDoc} */
	public void close() {
	}

	/** {@inheritDoc} */
	public int convert(ComposingText text) {
		return 0;
	}

	/** {@inheritDoc} */
	public int predict(ComposingText text, int minLen, int maxLen) {
		int count = 0;

		// Clearing first means a null or empty input leaves no stale candidates from an earlier
		// prediction.
		clearCandidates();

		if (text == null) return 0;

		String input = text.toString(ComposingText.LAYER1);
		if (input == null || input.length() == 0) {
			return 0;
		}
		String key = text.toString(ComposingText.LAYER1);
		if (setSearchKey(key)) {
			// The count is the raw number of results, before duplicates and filtering.
			// getNextCandidate may return fewer words.
			count += mHwrRecogResult.size();
		}
		return count;
	}

	/** {@inheritDoc} */
	public int searchWords(String key) {
		return 0;
	}

	/** {@inheritDoc} */
	public int searchWords(WnnWord word) {
		return 0;
	}

	/** {@inheritDoc} */
	public WnnWord getNextCandidate() {
		// mOutputNum moves forward only on success, so once the end is reached, later calls keep
		// returning null.
		WnnWord current = getCandidate(mOutputNum);
		if (current != null) {
			mOutputNum++;
		}
		return current;
	}

	/** {@inheritDoc} */
	public boolean learn(WnnWord word) {
		return true;
	}

	/** {@inheritDoc} */
	public int addWord(WnnWord word) {
		return 0;
	}
	/** {@inheritDoc}
	 */
	public boolean deleteWord(WnnWord word) {
		return false;
	}

	/** {@inheritDoc} */
	public void setPreferences(SharedPreferences pref) {
	}

	/** {@inheritDoc} */
	public void breakSequence() {
	}

	/** {@inheritDoc} */
	public int makeCandidateListOf(int clausePosition) {
		return 0;
	}

	/** {@inheritDoc} */
	public boolean initializeDictionary(int dictionary) {
		boolean result  = true;
		WnnDictionary dict = mDictionary;
		switch (dictionary) {
		case WnnEngine.DICTIONARY_TYPE_LEARN:
			// The dictionary is marked in use for the duration of the clear. mDictionary must be
			// set before this is called.
			dict.setInUseState(true);
			dict.clearLearnDictionary();
			dict.setInUseState(false);
			break;
		case WnnEngine.DICTIONARY_TYPE_USER:
			dict.setInUseState(true);
			dict.clearUserDictionary();
			dict.setInUseState(false);
			break;
		default:
			result  = false;
		}
		return result;
	}

	/**
	 * Initialize the dictionary.
	 * 
	 * @param dictionary The dictionary ID
	 * @param level If the specified dictionary is the learning dictionary, <code>level</code>
	 * indicates the learning level.
	 * @return <code>true</code> if success
	 */
	public boolean initializeDictionary(int dictionary, int level) {
		return initializeDictionary(dictionary);
	}
	
	/**
	 * Get all words of the user dictionary.
	 * 
	 * @return The list of words of the user dictionary
	 */
	public WnnWord[] getUserDictionaryWords() {
		WnnWord[] result;
		WnnDictionary dict = mDictionary;
		dict.setInUseState(true);
		result = dict.getUserDictionaryWords();
		dict.setInUseState(false);
		return result;
	}


	
	//==============================
    /**
     * Set the search key.
     * 
     * @param input The string of the search keyword
     * @return <code>true</code> if success
     */
    private boolean setSearchKey(String input) {
        // Empty input returns false. The caller only reaches here with non-empty input.
        if (input.length() == 0) {
            return false;
        }
        mInputString = input;
        // Lookup uses the lowercased key. The original text is kept in mInputString.
        mSearchKey = input.toLowerCase();
        // Case rule: "Ab" gives CASE_HEAD_UPPER, "AB" gives CASE_UPPER, "ab" gives CASE_LOWER, and
        // a single capital gives CASE_HEAD_UPPER.
        if (Character.isUpperCase(input.charAt(0))) {
            if (input.length() <= 1 || !Character.isUpperCase(input.charAt(1))) {
                mCandidateCase = CASE_HEAD_UPPER;
            } else {
                mCandidateCase = CASE_UPPER;
            }
        } else {
            mCandidateCase = CASE_LOWER;
        }
        return true;
    }
    
    /**
     * Set the filter object.
     * 
     * @param filter   The filter object. If the matching type set is the prediction type,
     * the specified <code>filter<code> decelerate the candidates.
     */
    public void setFilter(CandidateFilter filter) {
        // Passing null turns filtering off in addCandidate.
        mFilter = filter;
    }
}
