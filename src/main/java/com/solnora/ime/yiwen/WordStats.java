/*
 * Two public int counters, shownCount and selectedCount, both starting at zero, that each
 * WordEntry carries.
 */
package com.solnora.ime.yiwen;

public class WordStats {
    public int shownCount = 0;
    public int selectedCount = 0;
}
