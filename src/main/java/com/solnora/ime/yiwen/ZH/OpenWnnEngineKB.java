package com.solnora.ime.yiwen.ZH;

import android.content.SharedPreferences;

import com.solnora.ime.yiwen.CandidateFilter;
import com.solnora.ime.yiwen.ComposingText;
import com.solnora.ime.yiwen.WnnDictionary;
import com.solnora.ime.yiwen.WnnEngine;
import com.solnora.ime.yiwen.WnnWord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * OpenWnn dictionary for ZH language.
 */
public class OpenWnnEngineKB implements WnnEngine {

    public static final int DICT_DEFAULT              = 0;
    public static final int DICT_FOR_CORRECT_MISTYPE  = 1;

    public static final int KEYBOARD_UNDEF    = 0;
    public static final int KEYBOARD_KEYPAD12 = 1;
    public static final int KEYBOARD_QWERTY   = 2;
    
    /** The collection of candidates for prediction */
    private ArrayList<WnnWord> mConvResult;
    /** The hash table for storing the candidates */
    private HashMap<String, WnnWord> mCandTable;

    /** The key for dictionary search */
    private String mSearchKey;
    /** The input string as entered */
    private String mInputString;
    /** The number of output candidates */
    private int mOutputNum;

    /** The keyboard type */
    private int mKeyboardType = KEYBOARD_UNDEF;
    
    /** The instance of the dictionary */
    private WnnDictionary mDictionary = null;

    private CandidateFilter mFilter = null;
    
    /** The frequency of user word */
    public static final int FREQ_USER  = 500;
    /** The frequency of learning word */
    public static final int FREQ_LEARN = 600;

    private int mCandidateCase;
    private static final int CASE_LOWER    = 0;
    private static final int CASE_UPPER    = 1;
    private static final int CASE_HEAD_UPPER = 3;
    
    /** Constant: maximum number of candidates */
    public static final int PREDICT_LIMIT = 300;

    /**
     * Constructor
     *
     * @param writableDictionaryName writable dictionary file name
     */
    public OpenWnnEngineKB(String writableDictionaryName) {
        
        mConvResult   = new ArrayList<WnnWord>();
        mCandTable    = new HashMap<String, WnnWord>();
        mSearchKey    = null;
        mOutputNum    = 0;

    }

    /**
     * Set the search key and the case of the candidates
     *
     * @param InputKey      The input string
     *
     * @return              TRUE: if success, FALSE: if the input is empty
     */
    private boolean setSearchKey(String InputKey) {
        // An empty key leaves every field untouched, so the previous search key and case stay in
        // place.
        if( InputKey.length() == 0 ) { // if the input key is empty
            return false;
        }
        mInputString = InputKey;
        // The search key is always lower case, while mInputString keeps the original casing.
        mSearchKey = InputKey.toLowerCase();
        // Only the first two characters decide the case: two leading capitals give CASE_UPPER, one
        // gives CASE_HEAD_UPPER, so "Ab" and "ABc" differ while "aB" stays CASE_LOWER.
        if( Character.isUpperCase(InputKey.charAt(0))) {
        	if (InputKey.length()>1 && Character.isUpperCase(InputKey.charAt(1)))
        		mCandidateCase = CASE_UPPER;
        	else
        		mCandidateCase = CASE_HEAD_UPPER;
        } else {
        	mCandidateCase = CASE_LOWER;
        }
        return true;
    }

    /**
     * Create the candidate word
     *
     * @param index         The index of the candidate
     *
     * @return              The candidate word
     */
    private WnnWord getCandidate(int index) {
        WnnWord result;
    	if(HciCloudKbActivity.getInstance().mHciCloudKbHelper.mRecogResultItem == null)
    	{
            result = null;
    	}else
    	{
	        if (HciCloudKbActivity.getInstance().mHciCloudKbHelper.mRecogResultItem.size() == 0) {
	            result = null;
	        } 
	        else 
	        {
	        	int nCount = HciCloudKbActivity.getInstance().mHciCloudKbHelper.mRecogResultItem.size();
	            if( (index>=nCount)) {
	                result = null;
	            } else {
	            	List<String> strPinyinList = PinyinParser.getPinyinList(mSearchKey);
	            	// Each pass adds at most one word, for result "index". If the filter or the
	            	// duplicate check rejects it, the loop ends and no word is given for "index".
	            	while (mConvResult.size() < PREDICT_LIMIT) {
	            		if (index < mConvResult.size()) break;
	            		
	            		// The first candidate is read with the raw search key. Later candidates
	            		// are read with the recognizer's first syllable string.
	            		if (mConvResult.size() == 0) {
	            			WnnWord w = new WnnWord(HciCloudKbActivity.getInstance().mHciCloudKbHelper.mRecogResultItem.get(index).getResult(), mSearchKey);
	            			if (!addCandidate(w)) {
	            				break;
	            			}
	            		} else {
	            			
	            			String strpy = HciCloudKbActivity.getInstance().mHciCloudKbHelper.mSyllableResultItem.get(0).getSyllableResultItem();
	            			String strCn = HciCloudKbActivity.getInstance().mHciCloudKbHelper.mRecogResultItem.get(index).getResult();
	            			// When the first parsed pinyin equals the recognizer syllable, the
	            			// following syllables are appended, one per extra character. Example:
	            			// "zhong" + "guo" for a two-character word, when the list holds enough
	            			// entries.
	            			if (strCn.length() > 1 && strPinyinList.size() > 0 && strPinyinList.get(0).compareToIgnoreCase(strpy) == 0) {
		            			for (int i = 1; i < strCn.length(); ++i) {
		            				if (i < strPinyinList.size()) {
		            					strpy += strPinyinList.get(i);
		            				}
		            			}
	            			}
	            			
	            			WnnWord w = new WnnWord(strCn, strpy);
	            			if (!addCandidate(w)) {
	            				break;
	            			}
	            		}
	            	}
	            	
	            	if (index < mConvResult.size()) {
                        result = mConvResult.get(index);
	            	}
	            	else {
	            		result = null;
	            	}
	            }
	        }
    	}
        return result;
    }
    
    /**
     *  Add the candidate to hash table.
     *  
     *  @param word The candidate word
     *  
     * @return The flag whether this candidate is added or not
     */
    private boolean addCandidate(WnnWord word) {
    	boolean ret = false;
    	
        if(word.candidate != null && (!mCandTable.containsKey(word.candidate)) && (mFilter == null || mFilter.isAllowed(word))) {
            mCandTable.put(word.candidate, word);
            mConvResult.add(word);
            ret = true;
		}
	    
	    return ret;
	}

	/**
     * Clear the data for candidates.
     */
    private void clearCandidates() {
        // mOutputNum is reset so that getNextCandidate starts again from index 0.
        mConvResult.clear();
        mCandTable.clear();
        mOutputNum    = 0;
        mSearchKey = null;
    }

    /**
     * Set the dictionary type; always succeeds.
     */
    public boolean setDictionary(int inputType) {
        return true;
    }
    
    /**
     * {@inheritDoc}
     */
    public void init() {
    }

    /**
     * {@inheritDoc}
     */
    public void close() {
    }

    /**
     * {@inheritDoc}
     */
    @Override 
    public int predict(ComposingText text, int minLen, int maxLen) {
        int size = 0;
        // Candidates are cleared even when text is null, so a null text always yields 0.
        clearCandidates();
        
    	if( text != null ) {
            String searchKey = text.toString(ComposingText.LAYER1);
            // The recognizer is run before the search key is set; the returned size is its result
            // count, not the number of candidates built.
            boolean bHasSegment = HciCloudKbActivity.getInstance().mHciCloudKbHelper.TryKbChineseRecog(searchKey);
            if (bHasSegment)
            {
	        	searchKey = text.toString(ComposingText.LAYER1);
	            if( setSearchKey(searchKey) == true ) {
	            	size = HciCloudKbActivity.getInstance().mHciCloudKbHelper.mRecogResultItem.size();
	            }
            }
    	} 
        return size;
    }

     /**
     * {@inheritDoc}
     */
    @Override 
    public int convert(ComposingText text) {
        clearCandidates();
        
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override 
    public int searchWords(String searchKey) {
        clearCandidates();
        
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override 
    public int searchWords(WnnWord word) {
        clearCandidates();
        
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    public WnnWord getNextCandidate() {
        // The counter advances only on a non-null result, so once the results run out, later calls
        // keep returning null.
        WnnWord result = getCandidate(mOutputNum);
        if (result != null) {
            mOutputNum++;
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    public boolean learn(WnnWord word) {
        return true;
    }
    
    /**
     * {@inheritDoc}
     */
    public int addWord(WnnWord word) {
        return 0;
    }
    
    /**
     * {@inheritDoc}
     */
    public boolean deleteWord(WnnWord word) {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    public void setPreferences(SharedPreferences pref) {
    } 

    /**
     * {@inheritDoc}
     */
    public void breakSequence() {
    }
    
    /**
     * Set the candidate filter.
     */
    public void setFilter(CandidateFilter filter) {
        mFilter = filter;
    }

    /**
     * {@inheritDoc}
     */
    public int makeCandidateListOf(int clausePosition) {
        return 0;
    }
    
    /**
	 * {@inheritDoc}
	 */
	public boolean initializeDictionary(int type) {
		// Both branches wrap the clear between setInUseState(true) and setInUseState(false). Any
		// type other than 1 or 2 returns false and does nothing.
		WnnDictionary dict = mDictionary;
		boolean result = true;
		switch (type) {
		case 1: // learning dictionary
			dict.setInUseState(true);
			dict.clearLearnDictionary();
			dict.setInUseState(false);
			break;
		case 2: // user dictionary
			dict.setInUseState(true);
			dict.clearUserDictionary();
			dict.setInUseState(false);
			break;
		default:
			result = false;
		}
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean initializeDictionary(int type, int keyboard) {
		return initializeDictionary(type);
	}

	/**
	 * {@inheritDoc}
	 */
	public WnnWord[] getUserDictionaryWords() {
		// Marks the dictionary as in use only while the words are read.
		WnnDictionary dict = mDictionary;
		dict.setInUseState(true);
		WnnWord[] words = dict.getUserDictionaryWords();
		dict.setInUseState(false);
		return words;
	}

    public void setKeyboardType(int type){
        mKeyboardType = type;
    }
}
