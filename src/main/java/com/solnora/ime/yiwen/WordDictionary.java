/*
 * Declares a word dictionary: lookups by a code range with a deepth or by index text, WordEntry
 * insert, removal, position and current entry, size, a full word array, user and learn clearing,
 * enabling and flushing.
 */
package com.solnora.ime.yiwen;

public interface WordDictionary {

    public void setEnabled(boolean enabled);

    public void flush();

    public int lookupByCodes(int from, int to, int deepth);
    
    public int lookupByText(int i, int j, String indexText);
    
    public boolean isLoaded(); 
    
    public int clearUserDictionary();
    
    public int clearLearnDictionary();

    public int indexOfWord(WordEntry entry);

    public int insertWord(WordEntry entry);

    public int removeWord(WordEntry entry);

    public int removeAt(int at);

    public int size();

    public WordEntry current();

    public WordEntry[] getAllWords();
}
