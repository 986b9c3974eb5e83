package com.solnora.ime.yiwen;

/**
 * Decides whether a word may be offered as a candidate.
 */
public interface CandidateFilter {
    /**
     * Return false to keep the word out of the candidates.
     */
    public boolean accept(WordEntry entry);
}
