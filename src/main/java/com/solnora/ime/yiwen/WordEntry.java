/*
 * Public mutable record of one word with its code, kind, static frequency, flags and a WordStats;
 * the shorter constructors set kind and flags to 0, frequency to 0 unless given, and give each
 * entry its own new WordStats.
 */
package com.solnora.ime.yiwen;

public class WordEntry {
    public int kind;
    public String code;
    public String word;
    
    /*static word frequency**/
    public int frequency;
    public WordStats stats;
    public int flags;
    /**
     * The indexText argument is stored in the code field.
     */
    public WordEntry(int kind, String word, String indexText, WordStats stats, int frequency, int flags) {
        this.kind = kind;
        this.word = word;
        this.code = indexText;
        this.frequency = frequency;
        this.stats  = stats;
        this.flags  = flags;
    }
    public WordEntry(String word, String code) {
        this(0, word, code, new WordStats(), 0, 0);
    }
    
    public WordEntry(String word, String code, int frequency) {
        this(0, word, code, new WordStats(), frequency, 0);
    }
    
    public WordEntry(){
    	this(0, "", "", new WordStats(), 0, 0);
    }
    
}
