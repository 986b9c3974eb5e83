/*
 * Supplies English word candidates from a native word dictionary for the input typed so far.
 * addSegmentsRange resets the cache, reads the input and starts the engine lookups.
 * getSelectedWord then hands out candidates one by one, and ensureCandidate fills them lazily from
 * the engine with the letter case changed to match the input's capitalization. Typed-text
 * fallbacks are added once the engine runs dry. Word learning, user-word edits and dictionary
 * clearing each switch the engine on for the call and off again afterwards.
 */
package com.solnora.ime.yiwen.EN;

import android.content.SharedPreferences;

import com.solnora.ime.yiwen.CandidateFilter;
import com.solnora.ime.yiwen.DictionaryStore;
import com.solnora.ime.yiwen.NativeDictionary;
import com.solnora.ime.yiwen.SegmentTable;
import com.solnora.ime.yiwen.WordDictionary;
import com.solnora.ime.yiwen.WordEntry;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class supports English Dictionary engine.
 * 
 */
public class EnglishDictionary implements DictionaryStore {
	private WordDictionary engine;

	/**
	 * Input exactly as typed; it is offered as the first fallback candidate.
	 */
	private String inputText;

	/**
	 * Capitalization of the input as set by setInput: 0 means a lowercase first letter, 3 a
	 * capital followed by a lowercase letter or nothing, and 1 two leading capitals.
	 */
	private int capsMode;

	private CandidateFilter filter = null;

	/**
	 * Candidate cache filled in order by ensureCandidate; engine results stop once it reaches 300
	 * entries.
	 */
	private ArrayList candidates = new ArrayList();

	/**
	 * Maps each cached word to its entry so the same spelling is cached only once.
	 */
	private HashMap seen = new HashMap();

	/**
	 * Lowercased input; null means no query is active, and getSelectedWord then returns null.
	 */
	private String lowerInput = null;

	/**
	 * Index of the next candidate getSelectedWord will return.
	 */
	private int cursor = 0;

	public EnglishDictionary(String dictPath) {
		// Loads the engine from the app's own library directory first and falls back to the system
		// library directory when that load fails.
		engine = new NativeDictionary("/data/data/com.solnora.ime.yiwen/lib/libWnnEngDic.so", dictPath);
		if (! engine.isLoaded()) {
            engine = new NativeDictionary("/system/lib/libWnnEngDic.so", dictPath);
		}
		// Runs the same lookup setup that addSegmentsRange uses, then removes entry 2 and leaves
		// the engine disabled until a query or word operation enables it.
		engine.size();
		engine.lookupByCodes(0, 400, 550);
		engine.lookupByCodes(1, 400, 550);
		engine.lookupByCodes(2, 400, 550);
		engine.lookupByCodes(-1, 500, 500);
		engine.lookupByCodes(-2, 600, 600);
		engine.removeAt(2);
		engine.setEnabled(false);
	}

	/**
	 * Returns false for empty input and leaves every field unchanged. Examples: "hello" gives
	 * capsMode 0, "Hello" or "H" gives 3, and "HEllo" gives 1.
	 */
	private boolean setInput(String input) {
		boolean hasInput = false;
		if (input.length() != 0) {
			inputText = input;
			lowerInput = input.toLowerCase();
			if (Character.isUpperCase(input.charAt(0))) {
				if (input.length() <= 1 || !Character.isUpperCase(input.charAt(1))) {
					capsMode = 3;
				} else {
					capsMode = 1;
				}
			} else {
				capsMode = 0;
			}
			hasInput = true;
		}
		return hasInput;
	}

	// 特定の順番の候補の内容をキャシュする
	private WordEntry ensureCandidate(int index) {
		WordEntry entry;

		// Pulls engine entries only until the requested index is cached or the 300-entry cap is
		// hit.
		outer:
		while ((candidates.size() < 300) && (index >= candidates.size())) {
			while (true) {
				entry = engine.current();
				if (entry != null) {
					char ch = entry.word.charAt(0);
					// For lowercase input, words whose first letter is not lowercase are skipped
					// and the engine is asked again. For input like "Hello" only the first letter
					// is raised, and for two leading capitals the whole word is uppercased.
					if (capsMode == 0) {
						if (!Character.isLowerCase(ch)) {
							continue;
						}
					} else if (capsMode == 3) {
						if (Character.isLowerCase(ch)) {
							ch = Character.toUpperCase(ch);
							entry.word = Character.toString(ch) + entry.word.substring(1);
						}
					} else {
						entry.word = entry.word.toUpperCase();
					}
				}

				if (entry == null) {
					break outer;
				}
				addCandidate(entry);
				continue outer;
			}
		}
		// Once the engine is exhausted, adds the typed text, a capitalized form and an all-caps
		// form. For "hello" these are "hello", "Hello" and "HELLO". A one-letter input gets no
		// capitalized form, and any form already cached is dropped by addCandidate.
		if (index >= candidates.size()) {
			addCandidate(new WordEntry(inputText, lowerInput));
			if (lowerInput.length() > 1) {
				addCandidate(new WordEntry(
						lowerInput.substring(0, 1).toUpperCase()
								+ lowerInput.substring(1), lowerInput));
			}
			addCandidate(new WordEntry(lowerInput.toUpperCase(), lowerInput));
		}
		if (index < candidates.size()) {
			return (WordEntry) candidates.get(index);
		}
		return null;
	}

	/**
	 * Rejects null words, duplicate spellings and entries the optional filter refuses, and returns
	 * whether the entry was cached.
	 */
	private boolean addCandidate(WordEntry entry) {
		boolean accepted = false;
		if (entry.word != null && !seen.containsKey(entry.word)) {
			if (filter == null || filter.accept(entry)) {
				seen.put(entry.word, entry);
				candidates.add(entry);
				accepted = true;
			}
		}
		return accepted;
	}

	/**
	 * Empties the cache and clears lowerInput, so no candidates come back until a new query
	 * succeeds.
	 */
	private void reset() {
		candidates.clear();
		seen.clear();
		cursor = 0;
		lowerInput = null;
	}

	@Override
	public int addSegments(SegmentTable segments) {
		reset();
		return 0;
	}

	@Override
	public int addSegmentsRange(SegmentTable segments, int fromLevel,
			int toLevel) {
		int result = 0;
		reset();
		if (segments != null) {
			// Only the level-2 text of the segments is used as the query. The second and third
			// code lookups run only when the input is longer than one or two characters.
			String input = segments.getLevelText(2);

			if (setInput(input)) {
				WordDictionary engine = this.engine;
				engine.setEnabled(true);
				engine.size();
				engine.lookupByCodes(0, 400, 550);
				if (input.length() > 1) {
					engine.lookupByCodes(1, 400, 550);
				}
				if (input.length() > 2) {
					engine.lookupByCodes(2, 400, 550);
				}
				engine.lookupByCodes(-1, 500, 500);
				engine.lookupByCodes(-2, 600, 600);
				engine.lookupByText(1, 0, lowerInput);
				// Returns 1 only when a non-empty input started a lookup, otherwise 0 with the
				// cache left empty.
				result = 1;
			}
		}
		return result;
	}

	@Override
	public void clear() {
	}

	@Override
	public void loadPreferences(SharedPreferences preferences) {
	}

	public void setFilter(CandidateFilter filter) {
		this.filter = filter;
	}

	/**
	 * Always flushes the engine; mode 1 also removes entry 2 afterwards. The return value is
	 * always true.
	 */
	public boolean setLearnMode(int mode) {
		if (mode == 1) {
			engine.flush();
			engine.removeAt(2);
		} else {
			engine.flush();
		}
		return true;
	}

	@Override
	public boolean addWord(WordEntry entry) {
		engine.setEnabled(true);
		// Reports success when the engine's insert result is zero or greater.
		boolean added = engine.insertWord(entry) >= 0;
		engine.setEnabled(false);
		return added;
	}

	@Override
	public int removeAt(int index) {
		return 0;
	}

	@Override
	public void save() {
	}

	/**
	 * Same insert as addWord, but the engine's result is ignored and 0 is returned.
	 */
	public int learnWord(WordEntry entry) {
		engine.setEnabled(true);
		engine.insertWord(entry);
		engine.setEnabled(false);
		return 0;
	}

	@Override
	public WordEntry getSelectedWord() {
		WordEntry entry = null;
		if (lowerInput == null) {
			entry = null;
		} else {
			entry = ensureCandidate(cursor);
			if (entry != null) {
				cursor++;
			}
		}
		return entry;
	}

    public void release() { 
    }
    
    private static final int OPTTYPE_CLOSEDICTSET = 1;

    private static final int OPTTYPE_REMAINED = 2;

    /**
     * Code 1 clears the learn dictionary and code 2 the user dictionary, each with the engine
     * enabled only for the call. Any other code changes nothing and returns false.
     */
    public boolean applyOption(int optionCode) {
        boolean result = true;

        final WordDictionary dictSet = engine;
        switch (optionCode) {
        case OPTTYPE_CLOSEDICTSET:
            dictSet.setEnabled(true);
            dictSet.clearLearnDictionary();
            dictSet.setEnabled(false);
            break;

        case OPTTYPE_REMAINED:
            dictSet.setEnabled(true);
            dictSet.clearUserDictionary();
            dictSet.setEnabled(false);
            break;

        default:
            result = false;
            break;
        }

        return result;
    }

    /**
     * Returns every word the engine holds, reading them with the engine enabled.
     */
    public WordEntry[] getAllCandidates() {
        final WordDictionary dictSet = engine;
        dictSet.setEnabled(true);
        WordEntry[] entries = dictSet.getAllWords();
        dictSet.setEnabled(false);
        return entries;
    }

    public boolean forgetWord(WordEntry word) {
        boolean result = false;
        final WordDictionary dictSet = engine;
        dictSet.setEnabled(true);
        dictSet.deleteWord(word);
        dictSet.setEnabled(false);
        return result;
    }    
}
