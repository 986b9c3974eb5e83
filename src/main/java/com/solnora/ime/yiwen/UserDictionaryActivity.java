package com.solnora.ime.yiwen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Base of the user dictionary list screen: shows the user words 100 to a page, reading first, and
 * offers add, edit, delete and clear from the options menu. All dictionary work goes to the input
 * method through executeCommand.
 */
public abstract class UserDictionaryActivity extends Activity {
    /** Command codes of the user dictionary requests handled by OpenWnnZHCN.onEvent. */
    public static final int LIST_WORDS = -268435435;
    /**
     * The three codes are consecutive, so a new request code should not reuse one of them.
     */
    public static final int ADD_WORD = -268435434;
    public static final int DELETE_WORD = -268435433;
    /** Intent extras that hand the word being edited to the edit screen. */
    public static final String EXTRA_WORD = "word";
    public static final String EXTRA_CODE = "code";

    /** The selected cell and the other cell of its row. */
    static View selectedCell;
    static View pairedCell;
    /** Id of the selected cell: readings are 1-100, words 101-200. */
    int selectedCellId;
    List wordList = new ArrayList();
    /**
     * Index into wordList of the first row on screen, a multiple of 100 when the pager sets it.
     */
    int pageStart = 0;
    /**
     * Lets onResume rebuild a menu that already exists, so the enabled items follow the reloaded
     * list.
     */
    boolean menuCreated = false;
    Menu optionsMenu;
    View listContainer;
    protected String listClassName;
    protected String editClassName;
    protected String packageName;

    protected abstract Comparator createComparator();

    protected abstract UserDictionaryEditActivity createEditor(View list, View newLine);

    protected abstract boolean executeCommand(Command command);

    protected abstract void setupHeader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android refuses window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.user_dictionary_tools_list);
        setupHeader();
        listContainer = findViewById(R.id.user_dictionary_tools_list_body);
        findViewById(R.id.user_dictionary_tools_list_prev).setOnClickListener(new PreviousPageListener(this));
        findViewById(R.id.user_dictionary_tools_list_next).setOnClickListener(new NextPageListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        wordList = loadWords();
        // A shrunken list can leave pageStart past the end, for example at 100 with only 100 words
        // left, so it falls back to the first page.
        if (pageStart >= wordList.size()) {
            pageStart = 0;
        }
        showPage();
        ((TextView) findViewById(R.id.user_dictionary_tools_list_title_words_count))
                .setText(wordList.size() + "/" + 100);
        // The menu was built for the old list, so it is rebuilt to enable or disable edit, delete
        // and clear.
        if (menuCreated) {
            onCreateOptionsMenu(optionsMenu);
        }
    }

    /** Asks the input method for the user words and sorts them with the comparator. */
    List loadWords() {
        Command command = new Command(LIST_WORDS, new WordEntry());
        List list = new ArrayList();
        // A failed command or data of another type leaves the list empty instead of raising an
        // error.
        if (executeCommand(command) && command.data instanceof WordEntry[]) {
            list.addAll(Arrays.asList((WordEntry[]) command.data));
            Collections.sort(list, createComparator());
        }
        return list;
    }

    boolean deleteWord(WordEntry word) {
        return executeCommand(new Command(DELETE_WORD, word));
    }

    /** Rebuilds the rows of the page starting at pageStart; the cells of row i get ids i+1 and i+101. */
    void showPage() {
        ViewGroup body = (ViewGroup) listContainer;
        body.removeAllViews();
        // The selected views were just removed, so edit and delete do nothing until a new cell
        // takes focus.
        selectedCell = null;
        pairedCell = null;
        // With 250 words and pageStart 200 this shows rows 200 to 249, with cell ids 1-50 and
        // 101-150.
        int end = Math.min(pageStart + 100, wordList.size());
        for (int i = pageStart; i < end; i++) {
            WordEntry entry = (WordEntry) wordList.get(i);
            // Ids restart on every page so they stay within 1-100 and 101-200, which readSelected
            // depends on.
            PairTextView code = newCell(entry.code, i - pageStart + 1);
            PairTextView word = newCell(entry.word, i - pageStart + 101);
            code.setPairView(word);
            word.setPairView(code);
            LinearLayout row = new LinearLayout(this);
            // Zero width with weight 1 in both cells splits the row into two equal columns.
            row.addView(code, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(word, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            body.addView(row);
        }
    }

    private PairTextView newCell(String text, int id) {
        final PairTextView cell = new PairTextView(this);
        cell.setText(text);
        cell.setId(id);
        cell.setFocusable(true);
        // A tap has to give focus, because focus is the only thing that selects a cell.
        cell.setFocusableInTouchMode(true);
        cell.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    select(cell);
                }
            }
        });
        return cell;
    }

    private void select(PairTextView cell) {
        selectedCell = cell;
        pairedCell = cell.getPairView();
        selectedCellId = cell.getId();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // onResume calls this again on the same menu, so without the clear every item would be
        // added twice.
        menu.clear();
        boolean hasWords = !wordList.isEmpty();
        menu.add(0, 0, 0, R.string.user_dictionary_add);
        // Edit, delete and clear need at least one word; add is always enabled.
        menu.add(0, 1, 0, R.string.user_dictionary_edit).setEnabled(hasWords);
        menu.add(0, 2, 0, R.string.user_dictionary_delete).setEnabled(hasWords);
        menu.add(0, 3, 0, R.string.user_dictionary_init).setEnabled(hasWords);
        optionsMenu = menu;
        menuCreated = true;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                startEditor(null);
                return true;
            case 1:
                // With nothing selected the item is still consumed and nothing happens.
                if (selectedCell != null) {
                    startEditor(readSelected());
                }
                return true;
            case 2:
                if (selectedCell != null) {
                    new AlertDialog.Builder(this)
                            .setMessage(R.string.user_dictionary_delete_confirm)
                            .setPositiveButton(android.R.string.ok, new DeleteWordListener(this))
                            .setNegativeButton(android.R.string.cancel, null)
                            .show();
                }
                return true;
            case 3:
                new AlertDialog.Builder(this)
                        .setMessage(R.string.dialog_clear_user_dictionary_message)
                        .setPositiveButton(android.R.string.ok, new ClearDictionaryListener(this))
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The selected row as a word. Ids above 100 are word cells, whose paired cell holds the code;
     * otherwise the two cells are read crosswise.
     */
    WordEntry readSelected() {
        String selected = ((TextView) selectedCell).getText().toString();
        String pair = ((TextView) pairedCell).getText().toString();
        return selectedCellId > 100 ? new WordEntry(selected, pair) : new WordEntry(pair, selected);
    }

    /** Opens the edit screen by name; with a word it edits that word, without one it adds. */
    private void startEditor(WordEntry word) {
        Intent intent = new Intent();
        // The edit screen is started by explicit class name, so the subclass must set packageName
        // and editClassName.
        intent.setClassName(packageName, editClassName);
        if (word != null) {
            intent.putExtra(EXTRA_WORD, word.word);
            intent.putExtra(EXTRA_CODE, word.code);
        }
        startActivity(intent);
    }
}
