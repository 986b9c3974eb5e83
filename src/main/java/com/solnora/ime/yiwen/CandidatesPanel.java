package com.solnora.ime.yiwen;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The candidate bar: a row of words that the current DictionaryStore returns for the composing
 * text. A tapped word goes to the service to be committed. Hidden while it has no words.
 */
public class CandidatesPanel implements CandidateBar {
    /**
     * Caps the fetch loop in case the store keeps returning words.
     */
    private static final int MAX_CANDIDATES = 100;
    public boolean active = false;
    private DictionaryStore store = null;
    private final ArrayList<WordEntry> entries = new ArrayList<WordEntry>();
    private HorizontalScrollView view = null;
    private LinearLayout row = null;
    private int textColor;

    @Override
    public View getView() {
        return view;
    }

    @Override
    public View createCandidateView(AppContext appContext, int bgColor, int textColor) {
        this.textColor = textColor;
        view = new HorizontalScrollView(appContext);
        view.setBackgroundColor(bgColor);
        row = new LinearLayout(appContext);
        view.addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void setCandidateIndex(int i) {
        // Words are committed when tapped; there is no selection to move.
    }

    @Override
    public void applyPreferences(SharedPreferences prefs) {
        if (store != null) {
            store.loadPreferences(prefs);
        }
    }

    @Override
    public int getCandidateCount() {
        return entries.size();
    }

    @Override
    public void setDictionaryStore(DictionaryStore store) {
        this.store = store;
    }

    @Override
    public void reset() {
        if (store != null) {
            store.addSegments(null);
        }
        clearCandidates();
    }

    /** Asks the store for the words of the composing text and shows them. */
    public void update(SegmentTable composing) {
        entries.clear();
        // Words are fetched only when the store reports a positive count for the range starting at
        // segment 0.
        if (store != null && store.addSegmentsRange(composing, 0, 0) > 0) {
            WordEntry entry;
            while (entries.size() < MAX_CANDIDATES && (entry = store.getSelectedWord()) != null) {
                entries.add(entry);
            }
        }
        // Runs even with no words, so the bar hides.
        show();
    }

    public ArrayList<String> getWords() {
        ArrayList<String> words = new ArrayList<String>();
        for (WordEntry entry : entries) {
            words.add(entry.word);
        }
        return words;
    }

    public boolean hasCandidates() {
        return !entries.isEmpty();
    }

    /**
     * Takes the pending text into the composing text when the current mode composes it; text it
     * does not compose waits while words are showing, for the tapped word to go first. A space
     * (the key sets no pending text) commits the first word.
     */
    public boolean consumesInput() {
        OpenWnnZHCN ime = OpenWnnZHCN.getInstance();
        // Pending text that the mode composes is taken first and cleared, so it is never committed
        // twice.
        if (ime.pendingText != null && ime.appendComposing(ime.pendingText)) {
            ime.pendingText = null;
            return true;
        }
        // Only a key that sets no pending text commits the first word.
        if (ime.pendingText == null && hasCandidates()) {
            ime.commitCandidate(entries.get(0));
            return true;
        }
        // Pending text the mode does not compose is held while words show, and passed through when
        // there are none.
        return hasCandidates();
    }

    public void clearCandidates() {
        entries.clear();
        show();
    }

    private void show() {
        // Before createCandidateView only the list changes; nothing is drawn.
        if (row == null) {
            return;
        }
        row.removeAllViews();
        for (final WordEntry entry : entries) {
            TextView text = new TextView(row.getContext());
            text.setText(entry.word);
            text.setTextColor(textColor);
            text.setTextSize(22);
            text.setPadding(24, 8, 24, 8);
            // Each view keeps its own entry, so a tap commits that word.
            text.setOnClickListener(v -> OpenWnnZHCN.getInstance().commitCandidate(entry));
            row.addView(text);
        }
        view.setVisibility(entries.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
