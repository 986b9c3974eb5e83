/*
 * A dictionary that loads word lists from UTF-16 text assets and answers prefix lookups.
 * addSegmentsRange resets the lookup state and takes the level-1 text of the segment table. It
 * then collects the entries whose code starts with that text into filteredEntries and records the
 * input. getSelectedWord then returns candidates one at a time, with duplicate words removed and
 * the optional filter applied. Once the matches run out, the typed text is added in its
 * letter-case forms. Which list is loaded depends on currentType, and selectDictionary replaces
 * it. Adding, removing and saving words do nothing here. handleCommand clears learned or user
 * words in a separate user dictionary.
 */
package com.solnora.ime.yiwen.dictionary;

import android.content.Context;
import android.content.SharedPreferences;

import com.solnora.ime.yiwen.AppContext;
import com.solnora.ime.yiwen.DictionaryStore;
import com.solnora.ime.yiwen.CandidateFilter;
import com.solnora.ime.yiwen.SegmentTable;
import com.solnora.ime.yiwen.UserWordDictionary;
import com.solnora.ime.yiwen.WordDictionary;
import com.solnora.ime.yiwen.WordEntry;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

public class AssetDictionary implements DictionaryStore {
    private String currentInput;
    /**
     * Set from the input's letter case: 0 for a lower-case first letter, 1 when the first two
     * letters are upper case, and 3 for a single leading capital.
     */
    private int inputCase;
    private CandidateFilter filter = null;
    /**
     * 1 loads y1.txt, 2 loads y2.txt, and any other value loads y3.txt.
     */
    public int currentType = 1;
    /**
     * Candidates in the order they are handed out, built up lazily by getCandidate.
     */
    private ArrayList matchedCandidates = new ArrayList();
    /**
     * Every entry of the loaded asset, in file order. filterEntries expects entries that share a
     * code prefix to sit next to each other.
     */
    private ArrayList entries = new ArrayList();
    private ArrayList words = new ArrayList();
    public ArrayList filteredEntries = new ArrayList();
    /**
     * Maps each word to its entry, so a word is offered only once per lookup.
     */
    private HashMap candidateKeys = new HashMap();
    private String lowerInput = null;
    /**
     * Index of the candidate the next getSelectedWord call returns.
     */
    private int cursor = 0;
    /**
     * Index of the next filteredEntries element getCandidate will examine.
     */
    private int nextEntry = 0;

    /**
     * The name is ignored. Entries are loaded on the first lookup instead.
     */
    public AssetDictionary(String writableDictionaryName) {
    }

    /**
     * Rejects null words, words already offered and entries the filter refuses, and returns
     * whether the entry was added.
     */
    private boolean addCandidate(WordEntry wordEntry) {
        boolean flag = false;
        if (wordEntry.word != null && !this.candidateKeys.containsKey(wordEntry.word) && (this.filter == null || this.filter.accept(wordEntry))) {
            this.candidateKeys.put(wordEntry.word, wordEntry);
            this.matchedCandidates.add(wordEntry);
            flag = true;
        }
        return flag;
    }

    /**
     * Empty input returns false and keeps the earlier values. Examples: "ab" gives case 0, "Ab"
     * and "A" give 3, and "AB" gives 1.
     */
    private boolean setInput(String str) {
        boolean result = true;
        if (str.length() == 0) {
            result = false;
        } else {
            this.currentInput = str;
            this.lowerInput = str.toLowerCase();
            if (Character.isUpperCase(str.charAt(0))) {
                if (str.length() <= 1 || !Character.isUpperCase(str.charAt(1))) {
                    this.inputCase = 3;
                } else {
                    this.inputCase = 1;
                }
            } else {
                this.inputCase = 0;
            }
        }
        return result;
    }

    /**
     * Fills matchedCandidates only as far as index i. For example, five filtered entries that
     * contain two repeated words give three candidates, and asking for index 3 adds the typed-text
     * forms. An index at or past the number of filtered entries returns null before any fallback
     * is tried.
     */
    private WordEntry getCandidate(int i) {
        if (filteredEntries == null) {
            return null;
        }
        if(filteredEntries.size() == 0){
            return null;
        }
        if(i >= filteredEntries.size()){
            return null;
        }
        // Entries that addCandidate rejects are passed over for the next unread one.
        while (this.matchedCandidates.size() < 300 && i >= this.matchedCandidates.size() && this.nextEntry < filteredEntries.size()) {
            // Stops once 300 candidates are collected. Past that point, only the typed-text forms
            // below can extend the list.
            addCandidate((WordEntry) filteredEntries.get(this.nextEntry++));
        }

        // Fall back to the typed text in its original, capitalized and upper-case forms.
        if (i >= this.matchedCandidates.size()) {
            addCandidate(new WordEntry(this.currentInput, this.lowerInput));
            // A one-letter input skips the capitalized form, since it would equal the upper-case
            // form added next. For example, "abc" offers "abc", "Abc" and "ABC" unless those words
            // were already offered.
            if(this.lowerInput.length() > 1) {
                addCandidate(new WordEntry(this.lowerInput.substring(0, 1).toUpperCase() + this.lowerInput.substring(1), this.lowerInput));
            }
            addCandidate(new WordEntry(this.lowerInput.toUpperCase(), this.lowerInput));
        }
        return  i >= this.matchedCandidates.size() ? null : (WordEntry) this.matchedCandidates.get(i);
    }

    /**
     * Clears per-lookup state only. The loaded entries, filteredEntries, currentInput and
     * inputCase are kept.
     */
    private void reset() {
        this.matchedCandidates.clear();
        this.candidateKeys.clear();
        this.cursor = 0;
        this.nextEntry = 0;
        this.lowerInput = null;
    }

    @Override
    public int addSegments(SegmentTable segmentTable) {
        reset();
        return 0;
    }

    @Override
    public int addSegmentsRange(SegmentTable segmentTable, int startSegment, int endSegment) {
        int count = 0;
        reset();
        if (segmentTable != null) {
            String text = segmentTable.getLevelText(1);
            // The count is the number of prefix matches before duplicates are removed and the
            // filter is applied. filterEntries always returns true, so the result depends only on
            // the text being non-empty.
            if (text.length() != 0 && filterEntries(text) && setInput(segmentTable.getLevelText(1))) {
                count = this.filteredEntries.size();
            }
        }
        return count;
    }

    @Override
    public void clear() {

    }

    public void close() {

    }

    @Override
    public void loadPreferences(SharedPreferences sharedPreferences) {

    }

    public void setFilter(CandidateFilter entryFilter) {
        this.filter = entryFilter;
    }


    /**
     * Appends to entries and words without clearing them, so selectDictionary clears entries
     * before calling this. A line is stored only once its word field is non-empty. A frequency
     * that is not an integer throws NumberFormatException, which is not caught here.
     */
    public void loadEntries(String dictionaryPath){
        Context context = AppContext.getContext();
        InputStream dictionaryStream = null;
        try {
            dictionaryStream =
                    context.getResources().getAssets().open(dictionaryPath);
            if (null != dictionaryStream) {
                // With the UTF-16 charset, a byte-order mark in the file decides the byte order,
                // and big-endian is used when there is none.
                InputStreamReader wordsTextReader = new InputStreamReader(dictionaryStream, "utf-16");
                BufferedReader wordsTextBufferReader = new BufferedReader(wordsTextReader);
                StringBuffer codeText = new StringBuffer();
                StringBuffer frequencyText = new StringBuffer();
                StringBuffer wordText = new StringBuffer();
                int readIndex = 0;
                // Each line holds three fields separated by U+25A0; the second one is numeric.
                while (true) {
                    int c;
                    // The end of the file also ends an unfinished last line.
                    if ((c = wordsTextBufferReader.read()) != -1 || wordText.length() > 0) {
                        // Treating end of file as a newline stores the last line. On the next pass
                        // wordText is empty, so the loop ends.
                        char readChar = c == -1 ? '\n' : (char) c;
                        if (0x25a0 == readChar) {
                            readIndex++;
                        } else if ('\r' == readChar || '\n' == readChar) {
                            if (wordText.length() > 0) {
                                // Example: a line with "ab", U+25A0, "12", U+25A0, "word" becomes
                                // code "ab", frequency 12 and word "word".
                                WordEntry entry = new WordEntry(wordText.toString(), codeText.toString(), Integer.parseInt(frequencyText.toString()));
                                words.add(codeText.toString());
                                entries.add(entry);
                                codeText.setLength(0);
                                frequencyText.setLength(0);
                                wordText.setLength(0);
                                readIndex = 0;
                            }
                        } else {
                            // Characters after a third separator match no field and are dropped.
                            if (0 == readIndex) {
                                codeText.append(readChar);
                            } else if (1 == readIndex) {
                                frequencyText.append(readChar);
                            } else if (2 == readIndex) {
                                wordText.append(readChar);
                            }

                        }
                    } else {
                        break;
                    }
                }

            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (dictionaryStream != null) {
                try {
                    dictionaryStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }


    /**
     * Created along with this object, using the application context.
     */
    private WordDictionary userDictionary = new UserWordDictionary(AppContext.getContext());
    /**
     * Command 1 clears learned words and command 2 clears user words. The dictionary is enabled
     * only for the clear and is left disabled afterwards. Any other command returns false.
     */
    public boolean handleCommand(int command) {
        boolean handled = true;
        WordDictionary dictionary = userDictionary;

        switch (command) {
            case 1:
                dictionary.setEnabled(true);
                dictionary.clearLearnDictionary();
                dictionary.setEnabled(false);
                break;
            case 2:
                dictionary.setEnabled(true);
                dictionary.clearUserDictionary();
                dictionary.setEnabled(false);
                break;

            default:
                handled = false;
                break;
        }


        return handled;
    }

    @Override
    public boolean addWord(WordEntry wordEntry) {
        return true;
    }

    @Override
    public int removeAt(int i) {
        return 0;
    }

    @Override
    public void save() {

    }


    public boolean filterEntries(String input) {
        // The dictionary for currentType is loaded on the first lookup.
        if(entries.size() == 0){
            selectDictionary(currentType);
        }

        filteredEntries.clear();
        int loaded = 0;
        for(int n = 0; n < entries.size(); n++){
            WordEntry entry = (WordEntry) entries.get(n);
            // The scan stops at the first non-matching entry after a match. For example, codes a,
            // ab, b, ac with input a give a and ab, and ac is not reached.
            if(entry.code.startsWith(input)){
                filteredEntries.add(entry);
                loaded = 1;
            }
            else {
                if(loaded == 1){
                    break;
                }

            }

        }

        return true;
    }

    @Override
    public WordEntry getSelectedWord() {
        // The cursor advances only when a candidate exists, so calls walk through the candidates
        // in order and return null once they run out, until the next reset.
        WordEntry candidate = getCandidate(cursor);
        if(candidate != null) {
            cursor++;
        }

        return candidate;
    }

    public void selectDictionary(int type){
        // Reloads only when the type changes or nothing is loaded yet. The list is cleared first
        // because loadEntries appends.
        if(currentType != type || entries.size() == 0) {
            currentType = type;
            entries.clear();
            if(currentType == 1) {
                loadEntries("y1.txt");
            }
            else if(currentType == 2){
                loadEntries("y2.txt");
            }
            else {
                loadEntries("y3.txt");
            }
        }
    }
}
