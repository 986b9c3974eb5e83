/*
 * Supplies word candidates for the input method from a word list read out of an app asset.
 * SearchfromPredict loads the list on first use and collects the entries whose key starts with the
 * typed text. predict drives that search and records the typed text, and getNextCandidate then
 * hands out one candidate per call. Every candidate passes through addCandidate, which drops
 * duplicates and anything the optional filter rejects; when a position yields no new word, the
 * typed text and its capitalised and upper-case forms are offered instead. The candidate list and
 * output position are shared state that clearCandidates resets at the start of each predict,
 * convert and searchWords call, so predict must run before getNextCandidate is drained.
 */
package com.solnora.ime.yiwen.YW;

import android.content.Context;
import android.content.SharedPreferences;

import com.solnora.ime.yiwen.CandidateFilter;
import com.solnora.ime.yiwen.ComposingText;
import com.solnora.ime.yiwen.OpenWnn;
import com.solnora.ime.yiwen.WnnDictionary;
import com.solnora.ime.yiwen.WnnEngine;
import com.solnora.ime.yiwen.WnnWord;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

public class OpenWnnEngineYW implements WnnEngine {

    /**
     * <code>KEYBOARD_UNDEF</code> is undefined.
     * Use it if type of the keyboard does not exist on.
     */
    public static final int KEYBOARD_UNDEF = 0;
    /** Keyboard type : 12-keys numerical */
    public static final int KEYBOARD_KEYPAD12 = 1;
    /** Keyboard type : Qwerty keyboard */
    public static final int KEYBOARD_QWERTY = 2;

    /** Predictive conversion dictionary */
    public static final int DICT_DEFAULT = 0;
    /**
     * This is the default for mDicType, and in ChangeDict it selects the first asset word list, so
     * an engine whose type is never changed loads that list.
     */
    public static final int DICT_FOR_CORRECT_MISTYPE = 1;

    /** Score of the word which is learned automatically */
    public static final int FREQ_LEARN = 600;
    /** Score of the word which is registered by a user */
    public static final int FREQ_USER = 500;

    /** Maximum number of candidates */
    public static final int PREDICT_LIMIT = 300;

    private int   mKeyboardType = KEYBOARD_UNDEF;

    private	CandidateFilter mFilter = null;

    //用户选择的词库类型
    public int mDicType = DICT_FOR_CORRECT_MISTYPE;

    /**
     * Candidates already handed out or queued for getNextCandidate, in order; it grows in step
     * with mCandTable, and the matching loop in getCandidate stops adding once it holds
     * PREDICT_LIMIT entries.
     */
    private ArrayList<WnnWord> mConvResult = new ArrayList<WnnWord>();

    /**
     * Every entry loaded by loadDicFromFile, in file order; SearchfromPredict relies on that order
     * to keep entries with a common key prefix together.
     */
    private ArrayList<WnnWord> marrayDictionary = new ArrayList<WnnWord>();        //是检索所有的词库
    private ArrayList<String> marrayDicKey = new ArrayList<String>();           //只是检索其中的key

    //推荐的结果数据
    public ArrayList<WnnWord> mRecogResultItem = new ArrayList<WnnWord>();      //用这个来检索

    private static final int CASE_LOWER = 0;
    private static final int CASE_UPPER = 1;
    private static final int CASE_HEAD_UPPER = 3;

    /**
     * Maps candidates by their text so addCandidate can reject a second word with the same
     * spelling, even when its key or frequency differs.
     */
    private HashMap<String, WnnWord> mCandTable = new HashMap<String, WnnWord>();

    private String mInputString;
    private String mSearchKey = null;
    private int mOutputNum = 0;
    private int mCandidateCase;
    private WnnDictionary       mDictionary = null;

    public OpenWnnEngineYW( String writableDictionaryName ) {

    }

    /*
     * Each line of the asset file holds key, frequency and candidate,
     * separated by '■'.
     */
    public void loadDicFromFile(String fileName) {
        BufferedReader buffReader;
        InputStream inst = null;
        Context context = OpenWnn.getAppContext();

        try {
            inst = context.getResources().getAssets().open(fileName);
            if (inst != null) {
                InputStreamReader inputReader = null;
                int value;
                char ch;
                StringBuffer strBuff1 = null;
                StringBuffer strBuff2 = null;
                StringBuffer strBuff3 = null;
                int tag = 0;


                // The asset is decoded as UTF-16, so a byte-order mark picks the byte order; the
                // separator and line breaks are then matched per decoded char.
                inputReader = new InputStreamReader(inst, "utf-16");




                buffReader = new BufferedReader(inputReader);


                strBuff1 = new StringBuffer();
                strBuff2 = new StringBuffer();
                strBuff3 = new StringBuffer();

                // The end of the file also ends an unfinished last line.
                while (-1 != (value = buffReader.read()) || strBuff3.length() > 0) {
                    // Once read returns -1 the loop still runs while a candidate is pending,
                    // feeding a synthetic newline that commits it; the next pass sees -1 with an
                    // empty buffer and ends.
                    ch = (value == -1) ? '\n' : (char) value;
                    // Each separator moves to the next field: tag 0 collects the key, 1 the
                    // frequency and 2 the candidate, and characters after a third separator are
                    // dropped.
                    if ('■' == ch) {
                        tag++;
                        continue;
                    }


                    if ('\r' == ch || '\n' == ch) {
                        // An entry is committed only when its candidate field is non-empty, so
                        // blank lines and the second half of a CR LF pair do nothing.
                        if (strBuff3.length() > 0) {
                            // The frequency field must parse as an int; otherwise Integer.parseInt
                            // throws NumberFormatException, which the IOException handler here
                            // does not catch.
                            WnnWord AWord = new WnnWord(strBuff3.toString(), strBuff1.toString(), Integer.parseInt(strBuff2.toString()));
                            marrayDicKey.add(strBuff1.toString());
                            marrayDictionary.add(AWord);

                            strBuff1.setLength(0);
                            strBuff2.setLength(0);
                            strBuff3.setLength(0);
                            tag = 0;
                        }
                    } else {
                        if (tag == 0) {
                            strBuff1.append(ch);
                        } else if (tag == 1) {
                            strBuff2.append(ch);
                        } else if (tag == 2) {
                            strBuff3.append(ch);
                        }
                    }
                }
                inst.close();
            }
        }catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the candidate at index and builds mConvResult lazily. While the list is too short,
     * it tries to add the prediction at that same index, and it stops if addCandidate refuses the
     * word as a duplicate or filtered. Any index at or past the number of predictions returns
     * null.
     */
    private WnnWord getCandidate(int index) {

        if (mRecogResultItem == null || mRecogResultItem.size() == 0) {
            return null;
        }

        int nCount = mRecogResultItem.size();
        if (index < nCount) {
            while (mConvResult.size() < PREDICT_LIMIT ) {
                if (index < mConvResult.size()) {
                    break;
                }


                if (mConvResult.size() == 0) {
                    WnnWord word1 = mRecogResultItem.get(index);
                    if (!addCandidate(word1)) {
                        break;
                    }
                } else {
                    WnnWord word1 = mRecogResultItem.get(index);
                    if (!addCandidate(word1)) {
                        break;
                    }

                }
            }

            // If the position is still empty, the typed text, its capitalised form (keys of two or
            // more letters) and its upper-case form are added; for input Hel the key is hel, so
            // Hel and HEL are added, and the capitalised Hel is rejected as a duplicate.
            if (index >= mConvResult.size()) {
                WnnWord word2 = new WnnWord(mInputString, mSearchKey);
                addCandidate(word2);

                if( mSearchKey.length()>1 )
                {
                    WnnWord word3 = new WnnWord( mSearchKey.substring(0,1).toUpperCase()+mSearchKey.substring(1), mSearchKey );
                    addCandidate(word3);
                }

                WnnWord word4 = new WnnWord( mSearchKey.toUpperCase(), mSearchKey);
                addCandidate(word4);
            }

            if (index < mConvResult.size()) {
                return mConvResult.get(index);
            }
        }

        return null;
    }

    /**
     * Accepts a word only if it has candidate text that is not yet in mCandTable and the filter,
     * when one is set, allows it; each accepted word goes into both the table and the ordered
     * list, keeping them in step.
     */
    private boolean addCandidate(WnnWord word) {
        if (word.candidate == null) {
            return false;
        }

        if( mCandTable.containsKey(word.candidate) == false )
        {
            if (mFilter == null || mFilter.isAllowed(word)) {
                mCandTable.put(word.candidate, word);
                mConvResult.add(word);
                return true;
            }
        }
        return false;
    }

    /**
     * Resetting mOutputNum makes the next getNextCandidate start again at index 0;
     * mRecogResultItem is left as it is.
     */
    private void clearCandidates() {
        mConvResult.clear();
        mCandTable.clear();

        mOutputNum = 0;
        mSearchKey = null;
    }

    public boolean setDictionary(int type) {
        return true;
    }

    /**
     * Empty input is refused before charAt(0) is read. The case comes from the first two
     * characters: AB gives CASE_UPPER, Ab or a single A gives CASE_HEAD_UPPER, and anything
     * starting lower-case, such as aB, gives CASE_LOWER.
     */
    private boolean setSearchKey(String input) {
        if( input.length() == 0 ) {
            return false;
	}
        mInputString = input;
        mSearchKey   = input.toLowerCase();

        if (Character.isUpperCase(input.charAt(0))) {
            if( input.length() > 1 && (Character.isUpperCase(input.charAt(1)) ))
            {
                mCandidateCase = CASE_UPPER;
            }
            else
            {
                mCandidateCase = CASE_HEAD_UPPER;
            }
        }
        else
        {
            mCandidateCase = CASE_LOWER;
        }

        return true;
    }

    public void setFilter(CandidateFilter filter) {
        mFilter = filter;
    }

    @Override
    public void init() {
    }

    @Override
    public void close() {
    }

    @Override
    public int predict(ComposingText text, int minLen, int maxLen) {
        // Candidates are cleared and the output position is reset before any early return.
        clearCandidates();
        if ((text == null)) {
            return 0;
        }
        String input = text.toString(1);
        if (input.length() == 0) {
            return 0;
        }

        int m_nType = 1;
        // The same text form, toString(1), feeds both the dictionary search and the search key.
        boolean boolReturn = SearchfromPredict(input);
        if (boolReturn) {
            String conv = text.toString(m_nType);
            if (setSearchKey(conv)) {
                // The count is the number of prefix matches only; it does not include the
                // typed-text forms that getCandidate may add later.
                return mRecogResultItem.size();
            }
        }

        return 0;
    }

    @Override
    public int convert(ComposingText text) {
        clearCandidates();

        if (text == null) {
            return 0;
        }

        return 0;
    }

    @Override
    public int searchWords(String key) {
        clearCandidates();

        if (key == null) {
            return 0;
        } else {
            return 0;
        }
    }

    @Override
    public int searchWords(WnnWord key) {
        clearCandidates();

        if ((key == null)) {
            return 0;
        } else {
            return 0;
        }
    }

    @Override
    public int makeCandidateListOf(int clauseID) {
        return 0;
    }

    @Override
    public WnnWord getNextCandidate() {
        // Only a successful fetch advances mOutputNum, so after a null result later calls ask for
        // the same index again.
        WnnWord ret = getCandidate(mOutputNum);
        if (ret != null) {
                mOutputNum++;
        }
        return ret;
    }

    @Override
    public void breakSequence() {
    }

    @Override
    public boolean learn(WnnWord word) {
        return true;
    }

    @Override
    public int addWord(WnnWord word) {
        return 0;
    }

    @Override
    public boolean deleteWord(WnnWord word) {
        return false;
    }

    @Override
    public boolean initializeDictionary( int dictionary )
    {
        boolean result;

        WnnDictionary dict = mDictionary;

        // Code 1 clears the learning dictionary and 2 the user dictionary, each wrapped in
        // setInUseState true and then false; any other code returns false without touching the
        // dictionary.
        switch (dictionary)
        {
        case 1: /* learning dictionary */
            dict.setInUseState(true);
            dict.clearLearnDictionary();
            dict.setInUseState(false);
            result = true;
            break;
        case 2: /* user dictionary */
            dict.setInUseState(true);
            dict.clearUserDictionary();
            dict.setInUseState(false);
            result = true;
            break;

        default:
            result = false;
            break;
        }

        return result;
    }

    @Override
    public boolean initializeDictionary( int dictionary, int type )
    {
        // The type argument is ignored; only the dictionary code decides what is cleared.
        return initializeDictionary(dictionary);
    }

    @Override
    public void setPreferences( SharedPreferences pref )
    {
    }

    public void setKeyboardType(int keyboardType) {
        mKeyboardType = keyboardType;
    }

    @Override
    public WnnWord[] getUserDictionaryWords() {
        WnnDictionary dict = mDictionary;
        // The dictionary is marked in use only for the duration of the read.
        dict.setInUseState(true);
        WnnWord[] result = dict.getUserDictionaryWords();
        dict.setInUseState(false);
        return result;
    }

    public void ChangeDict(int nType) {
        // Reloading is skipped only when the type is unchanged and words are already loaded, so
        // asking again for the current type after an empty load reads the asset again.
        if (mDicType == nType && marrayDictionary.size() != 0) {
            return;
        }
        mDicType = nType;
        marrayDictionary.clear();

        // Types 1 and 2 pick their own assets, and any other value falls back to the third list.
        if (mDicType == 1) {
            loadDicFromFile("y1.txt");
        }
        else if (mDicType == 2) {
            loadDicFromFile("y2.txt");
        }
        else {
            loadDicFromFile("y3.txt");
        }
    }

    public boolean SearchfromPredict(String searchKey) {
        // The word list is loaded lazily, from the current mDicType, on the first search.
        if (marrayDictionary.size() == 0) {
            ChangeDict(mDicType);
        }

        mRecogResultItem.clear();

        // matching entries are contiguous, so stop after the first run of matches
        boolean boolbegin = false;
        for (int j = 0; j < marrayDictionary.size(); j++) {
            WnnWord aWord = marrayDictionary.get(j);

            // Matching is a case-sensitive prefix test on the key; with keys a, ab, abc and b in
            // that order, searching ab collects ab and abc and stops at b without reading further.
            if (aWord.stroke.startsWith(searchKey)) {
                mRecogResultItem.add(aWord);
                boolbegin = true;
            }
            else if( boolbegin == true)
            {
                break;
            }
        }
        // Success is always reported, even with no matches, in which case predict returns a count
        // of zero.
        return true;
    }

}
