/*
 * Static checks of whether a string is a known pinyin syllable or initial. Both tests are exact,
 * case-sensitive key lookups in SyllableMap and InitialCapitalsMap.
 */
package com.solnora.ime.yiwen.ZH;

import java.util.HashMap;

/** 
 * Contains the lists of valid syllables and initials.
 *
 */
public class PinyinTables {
    private static final HashMap syllableMap = new SyllableMap();
    
    private static HashMap initialMap = new InitialCapitalsMap();

    public static final boolean isSyllable(String syllable) {
        return syllableMap.containsKey(syllable);
    }
    
    public static final boolean isInitial(String initial) {
        return initialMap.containsKey(initial);
    }
}
