/*
 * Declares a word store that takes all segments or a segment range from a SegmentTable, adds and
 * removes words, clears, saves and returns the selected word.
 */
package com.solnora.ime.yiwen;

import android.content.SharedPreferences;

public interface DictionaryStore {
    public void loadPreferences(SharedPreferences prefs);

    public int addSegments(SegmentTable table);

    public int addSegmentsRange(SegmentTable segmentTable, int startSegment, int endSegment);

    public boolean addWord(WordEntry entry);
    
    public void clear();

    public void save();
    
    public int removeAt(int at);
    
    public WordEntry getSelectedWord();
}
