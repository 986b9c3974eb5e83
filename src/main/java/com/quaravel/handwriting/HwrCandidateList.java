/*
 * Serves handwriting candidates through the DictionaryStore interface. addSegmentsRange resets the
 * read state, records the level-1 input text and returns the size of the public candidates list,
 * which this class only reads. getSelectedWord then hands candidates out one at a time, wrapping
 * each string in a WordEntry on demand and dropping duplicates and filtered entries. runCommand
 * clears the learned or user data of a word dictionary; the other interface methods do nothing or
 * return fixed values.
 */
package com.quaravel.handwriting;

import android.content.SharedPreferences;

import com.solnora.ime.yiwen.CandidateFilter;
import com.solnora.ime.yiwen.DictionaryStore;
import com.solnora.ime.yiwen.OpenWnnZHCN;
import com.solnora.ime.yiwen.SegmentTable;
import com.solnora.ime.yiwen.UserWordDictionary;
import com.solnora.ime.yiwen.WordDictionary;
import com.solnora.ime.yiwen.WordEntry;

import java.util.ArrayList;
import java.util.HashMap;

public class HwrCandidateList implements DictionaryStore {

	private static final int MAX_CACHED_CANDIDATE = 300;
	public ArrayList candidates;
	private CandidateFilter matcher = null;

	private ArrayList candidateCache = new ArrayList();
	private HashMap candidateMap = new HashMap();
	private String lowerInput = null;
	private String input;
	private int cursor = 0;
	private int readIndex = 0;
	private WordDictionary engine = null;
	private int inputType;

	/**
	 * The engine is a UserWordDictionary on the IME's context and is only touched by runCommand.
	 */
	public HwrCandidateList(String fileName) {
		engine = new UserWordDictionary(OpenWnnZHCN.getContext());
	}

	/**
	 * Classifies case from the first two characters: "AB" gives inputType 1, "Ab" or "A" gives 3,
	 * and "ab" or "1a" gives 0. Empty text returns false and changes nothing.
	 */
	private boolean setInput(String text) {
		if (text.length() == 0) {
			return false;
		}
		input = text;
		lowerInput = text.toLowerCase();
		if (Character.isUpperCase(text.charAt(0))) {
			if (text.length() > 1 && Character.isUpperCase(text.charAt(1))) {
				inputType = 1;
			} else {
				inputType = 3;
			}
		} else {
			inputType = 0;
		}
		return true;
	}

	/**
	 * The map checks for duplicates and the list keeps the order, so an accepted entry must go
	 * into both.
	 */
	private boolean addCandidate(WordEntry wd) {
		if (wd.word == null || candidateMap.containsKey(wd.word)) {
			return false;
		}
		if (matcher != null && !matcher.accept(wd)) {
			return false;
		}
		candidateMap.put(wd.word, wd);
		candidateCache.add(wd);
		return true;
	}

	private WordEntry getCandidate(int index) {
		if (candidates == null || index >= candidates.size()) {
			return null;
		}

		// The cache is capped at 300; the source list is read in order from readIndex, and a
		// rejected entry (duplicate, null or filtered) is skipped for the next one.
		while (candidateCache.size() < MAX_CACHED_CANDIDATE && index >= candidateCache.size()
				&& readIndex < candidates.size()) {

			WordEntry entry = new WordEntry((String) candidates.get(readIndex++), lowerInput);
			if (entry == null) {
				break;
			}
			addCandidate(entry);
		}
		// The loop can stop short at the 300 cap or at the end of the source, so index 300 or more
		// always yields null.
		if (index >= candidateCache.size()) {
			return null;
		}
		return (WordEntry) candidateCache.get(index);
	}

	/**
	 * Resets the read state so the next lookup rebuilds the cache from the first raw string;
	 * matcher and candidates are kept.
	 */
	private void clearCandidates() {
		candidateCache.clear();
		candidateMap.clear();
		cursor = 0;
		readIndex = 0;
		lowerInput = null;
	}

	@Override
	public int addSegments(SegmentTable segTab) {
		return 0;
	}

	@Override
	public void save() {
	}

	@Override
	public int addSegmentsRange(SegmentTable segTab, int start, int end) {
		int n = 0;
		clearCandidates();
		if (segTab != null) {
			String input = segTab.getLevelText(1);
			// Only non-empty level-1 text reports a count; otherwise 0 is returned, though the
			// read state has still been reset.
			if (input != null && input.length() != 0 && setInput(segTab.getLevelText(1))) {
				n = candidates.size();
			}
		}
		return n;
	}

	@Override
	public int removeAt(int offset) {
		return 0;
	}

	@Override
	public void loadPreferences(SharedPreferences sharedPreferences) {

	}

	@Override
	public void clear() {
	}

	@Override
	public WordEntry getSelectedWord() {
		// The cursor advances only on a hit, so after the last candidate every call returns null
		// until addSegmentsRange resets it.
		WordEntry entry = getCandidate(cursor);
		if (entry != null) {
			cursor++;
		}
		return entry;
	}

	/**
	 * Command 1 clears the learned dictionary and 2 the user dictionary, each with the engine
	 * enabled only for the call; any other value returns false.
	 */
	public boolean runCommand(int command) {
		boolean result = true;
		WordDictionary engine = this.engine;
		switch (command) {
		case 1: {
			engine.setEnabled(true);
			engine.clearLearnDictionary();
			engine.setEnabled(false);
			break;
		}
		case 2: {
			engine.setEnabled(true);
			engine.clearUserDictionary();
			engine.setEnabled(false);
			break;
		}
		default:
			result = false;
			break;
		}
		return result;
	}

	@Override
	public boolean addWord(WordEntry entry) {
		return true;
	}
}
