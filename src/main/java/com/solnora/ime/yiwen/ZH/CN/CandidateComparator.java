/*
 * Orders word entries by their code strings, compared with String.compareTo, so the order is
 * case-sensitive and character by character; compare casts both arguments to WordEntry.
 */
package com.solnora.ime.yiwen.ZH.CN;

import com.solnora.ime.yiwen.WordEntry;

import java.util.Comparator;

public class CandidateComparator implements Comparator {
	final UserDictionaryToolsListZHCN list;

    protected CandidateComparator(UserDictionaryToolsListZHCN list) {
		super();
		this.list = list;
    }

	/**
	 * Example: code "ni" sorts before "nihao", and "Ni" sorts before "ni".
	 */
	public int compareByPinyin(WordEntry lhs, WordEntry rhs) {
        String key1 = lhs.code;
        String key2 = rhs.code;
        
        return key1.compareTo(key2);
    }
    
    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByPinyin((WordEntry) lhs, (WordEntry)rhs);
    }

}
