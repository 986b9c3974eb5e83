/*
 * Supplies Chinese candidates for typed pinyin by passing the input to the keyboard engine held by
 * CloudEngineManager and handing out its results one at a time. A separate user word dictionary
 * stores, lists and clears user words. addSegmentsRange resets state, runs recognition and returns
 * the engine's result count. getSelectedWord then walks those results in order and caches each
 * accepted entry. Each addSegments or addSegmentsRange call clears the cache and the walk
 * position, so candidates belong to the most recent range call.
 */
package com.solnora.ime.yiwen.ZH;

import android.content.SharedPreferences;

import com.solnora.ime.yiwen.DictionaryStore;
import com.solnora.ime.yiwen.OpenWnnZHCN;
import com.solnora.ime.yiwen.SegmentTable;
import com.solnora.ime.yiwen.TextSpan;
import com.solnora.ime.yiwen.UserWordDictionary;
import com.solnora.ime.yiwen.WordDictionary;
import com.solnora.ime.yiwen.WordEntry;
import com.solnora.ime.yiwen.CandidateFilter;
import com.quaravel.UyghurKeyboardView;
import com.velvalia.hcicloudsdk.common.kb.KbRecogResultItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This abstraction allows expansion of functionality to handle
 * finding Chinese candidates from Pinyin.
 *
 */
public class PinyinCandidateProvider implements DictionaryStore {

    /** the dictionary instance maintained internal */
    private WordDictionary userDictionary;
    
    /**
     * Keyed by word text, so addCandidate can refuse an entry whose text was already offered.
     */
    private HashMap seenWords;
    /**
     * Accepted entries in engine order; entry i comes from engine result i.
     */
    private ArrayList candidates;
    /**
     * Index that getSelectedWord reads next; it advances only when a word is returned.
     */
    private int candidateIndex;
    private String currentInput;
    /**
     * Set by setInput to 1 when the first two characters are uppercase, 3 when only the first is,
     * and 0 otherwise.
     */
    private int capitalization;
    private String lowerCaseInput;
    /**
     * When null, every entry with a non-null word is accepted.
     */
    private CandidateFilter filter;
    private int mode = 0;

    /**
     * Constructor
     */
    public PinyinCandidateProvider(String filename) {
        // Built from OpenWnnZHCN's static context, so that context is used when the provider is
        // created.
        userDictionary = new UserWordDictionary(OpenWnnZHCN.getContext());
        filter = null;
        candidates = new ArrayList();
        seenWords = new HashMap();
        lowerCaseInput = null;
        candidateIndex = 0;
    }

    /**
     * Handle incoming input
     */
    private boolean setInput(String input) {
        boolean found;

        // Empty input leaves the previous fields as they were and reports false, which makes
        // addSegmentsRange return 0.
        if (input.length() == 0)
            found = false;
        else {
            found = true;
            currentInput = input;
            lowerCaseInput = input.toLowerCase();
            if (Character.isUpperCase(input.charAt(0))) {
                // Example: "ZH" gives 1, while "Zh" or "Z" gives 3, and "zh" gives 0.
                if (input.length() > 1
                        && Character.isUpperCase(input.charAt(1)))
                    capitalization = 1;
                else
                    capitalization = 3;
            } else
                capitalization = 0;
        }
        return found;
    }

    private boolean addCandidate(WordEntry word) {
        boolean added = false;

        // An entry is refused if its word is null, was seen before, or is rejected by the filter.
        if (word.word != null &&
        		(!seenWords.containsKey(word.word)))
        	if (filter == null || filter.accept(word)) {
        		seenWords.put(word.word, word);
        		candidates.add(word);
        		added = true;
        	}

        return added;
    }

    private WordEntry getCandidate(int index) {
        WordEntry w = null;
        // Returns null when the engine has no results or the index is past its last one, before
        // the local cache is used.
        if (CloudEngineManager.getInstance().kbEngine.candidates == null) {
        	return w;
        } else if (CloudEngineManager.getInstance().kbEngine.candidates.size() == 0) {
        	return w;
        }
        else if (index >= CloudEngineManager.getInstance().kbEngine.candidates.size()) {
        	return w;
        }
        // Fills the cache until it covers index, up to 300 entries. Each pass reads engine result
        // index itself, so sequential calls add one entry per call. Example: index 0 on an empty
        // cache adds result 0, and index 1 then adds result 1.
        while (candidates.size() < 300 &&
                index >= candidates.size()) {
            String result;
            // The first entry uses the lowercased input as its code; later entries use the
            // engine's symbols for that result.
            if (candidates.size() == 0) {
                result = ((KbRecogResultItem) CloudEngineManager.getInstance().kbEngine.candidates.get(index)).getResult();
                w = new WordEntry(result, lowerCaseInput);
                // A refused entry stops the filling; the check below then returns null.
                if (!addCandidate(w)) {
                    break;
                }
            } else {
                String shortPinyin = ((KbRecogResultItem) CloudEngineManager.getInstance().kbEngine.candidates.get(index)).getSymbols();
                result = ((KbRecogResultItem) CloudEngineManager.getInstance().kbEngine.candidates.get(index)).getResult();
                w = new WordEntry(result, shortPinyin);
                if (!addCandidate(w)) {
                    break;
                }
            }
        }
        // This check also enforces the 300 cap, since any index of 300 or more finds no cached
        // entry.
        if (index >= candidates.size()) {
        	return null;
        } else {
        	return (WordEntry) candidates.get(index);
        }
    }

    /**
     * Clears the input and reset the state of the provider.
     */
    private void reset() {
        // Clearing both collections together keeps seenWords matching candidates.
        candidates.clear();
        seenWords.clear();
        candidateIndex = 0;                
        lowerCaseInput = null;
    }

    /**
     * Resets the state of the provider.
     *
     * @param   input           The segments of the input.
     * @return  Always 0.
     */
    @Override
    public int addSegments(SegmentTable input) {
	    reset();
	    return 0;
    }

	@Override
	public int addSegmentsRange(SegmentTable segments,
			int startSegment, int endSegment) {
	    reset();
	    if (segments == null) {
	    	return 0;
	    }
	    int count = 0;
    	// Recognition always starts from the whole level-0 text.
    	StringBuffer sb = new StringBuffer(segments.getLevelText(0));
    	UyghurKeyboardView keyboardView = ((ImeKeyboardSwitcher) OpenWnnZHCN.getInstance().inputViewManager).keyboardView;
		// On this path the letters b, d, h, l, n, s, t and w are rewritten as the digits 2 to 9
		// before recognizeT9; for example "bd" becomes "23".
		if (UyghurKeyboardView.mode == 5) {
		    if (sb.length() > 0) {
		    	for (int i = 0; i < sb.length(); i++) {
		    		if (sb.charAt(i) == 'b') {
		    			sb.setCharAt(i, '2');
		    		} else if (sb.charAt(i) == 'd') {
		    			sb.setCharAt(i, '3');
		    		} else if (sb.charAt(i) == 'h') {
		    			sb.setCharAt(i, '4');
		    		} else if (sb.charAt(i) == 'l') {
		    			sb.setCharAt(i, '5');
		    		} else if (sb.charAt(i) == 'n') {
		    			sb.setCharAt(i, '6');
		    		} else if (sb.charAt(i) == 's') {
		    			sb.setCharAt(i, '7');
		    		} else if (sb.charAt(i) == 't') {
		    			sb.setCharAt(i, '8');
		    		} else if (sb.charAt(i) == 'w') {
		    			sb.setCharAt(i, '9');
		    		}
		    	}
		    }
		    // A failed recognition returns 0, with the cache already reset.
		    if (CloudEngineManager.getInstance().kbEngine.recognizeT9(sb.toString()) == false) {
		    	return count;
		    }
			if (CloudEngineManager.getInstance().kbEngine.candidates.size() > 0) {
	    		// Rebuilds level 1 from the first result's symbols, one span per character with
	    		// start and end both set to its position, so the level-1 text read below equals
	    		// those symbols.
	    		int textLen = ((KbRecogResultItem) CloudEngineManager.getInstance().kbEngine.candidates.get(0)).getSymbols().length();
	    	    TextSpan ts[] = new TextSpan[textLen];
	    	    for (int i = 0; i < textLen; i++ ) {
	    	    	ts[i] = new TextSpan(String.valueOf(((KbRecogResultItem) CloudEngineManager.getInstance().kbEngine.candidates.get(0)).getSymbols().charAt(i)), i, i);
	    	    }
			    segments.clearLevel(1);
			    segments.setLevelSegments(1, ts);
			}
		} else {
		    // On this path level 1 is left as it was, and setInput reads it below.
		    if (CloudEngineManager.getInstance().kbEngine.recognizePinyin(sb.toString()) == false) {
		    	return count;
		    }
		}
	    // The count is the engine's total number of results, which can be larger than what
	    // getSelectedWord ends up returning once a refused entry stops the walk.
	    if (setInput(segments.getLevelText(1))) {
	    	count = CloudEngineManager.getInstance().kbEngine.candidates.size();
	    }
	    return count;
	}

    /**
     * Retrieves the next candidate from the list of possible candidates.
     *
     * @return              The current candidate, or null if none found
     */
	@Override
	public WordEntry getSelectedWord() {
		// On null, candidateIndex stays the same, so the next call retries the same index.
		WordEntry w = getCandidate(candidateIndex);
		if (w != null) {
			++candidateIndex;
		}
		return w;
	}

    /**
     * Runs a query command on the dictionary session.
     *
     * @param   command         the command
     * @return                  true if the command was handled
     */
	public boolean handleCommand(int command) {
	    boolean result = true;
	    
	    WordDictionary session = userDictionary;
	    
	    switch (command) {
	    case 1:
	        // The dictionary is enabled only for the duration of each clearing call and is
	        // disabled again afterwards.
	        session.setEnabled(true);
	        session.clearLearnDictionary();
	        session.setEnabled(false);
	        break;
	        
	    case 2:
	        session.setEnabled(true);
	        session.clearUserDictionary();
	        session.setEnabled(false);
	        break;
	        
	    default:
	        // Any other command value is reported as not handled.
	        result = false;
	    }
	    return result;
	}


	/**
	 * Deletes the word from the user dictionary; false when the dictionary does not hold it.
	 */
	public boolean deleteUserWord(WordEntry word) {
		return userDictionary.removeWord(word) > 0;
	}

	public void setFilter(CandidateFilter fil) {
		this.filter = fil;
	}

	@Override
	public void clear() {
	}

	@Override
	public void loadPreferences(SharedPreferences prefs) {
	}

	public boolean isValidIndex(int index) {
		return true;
	}

	@Override
	public boolean addWord(WordEntry word) {
		return true;
	}

	@Override
	public int removeAt(int index) {
		return 0;
	}

	/**
	 * Adds the word to the user dictionary and gives it to the keyboard engine, which offers it
	 * when its pinyin is typed. Negative when the dictionary already holds the word.
	 */
	public int addUserWord(WordEntry word) {
		int result = userDictionary.insertWord(word);
		// Only an insert that returns 0 or more is passed on to the engine.
		if (result >= 0) {
			CloudEngineManager.getInstance().kbEngine.commitUserWord(word.word);
		}
		return result;
	}

	@Override
	public void save() {
	}

	public void onStart() {
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public WordEntry[] getUserWords() {
	    WordDictionary session = userDictionary;
        // As in handleCommand, the dictionary is enabled only around the read.
        session.setEnabled(true);
        WordEntry[] result = session.getAllWords();
        session.setEnabled(false);
        return result;
	}	

}
