package com.solnora.ime.yiwen;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The user dictionary: words with their reading, kept in a database of the app. Each word and
 * reading pair is stored once. Learned words are not kept here.
 */
public class UserWordDictionary extends SQLiteOpenHelper implements WordDictionary {

    public UserWordDictionary(Context context) {
        // Version 1, and onUpgrade does nothing, so a higher version would keep the existing table
        // unchanged.
        super(context, "userdic.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The key on both columns makes a second insert of the same pair fail instead of storing
        // it twice.
        db.execSQL("CREATE TABLE user_words (word TEXT NOT NULL, code TEXT NOT NULL, PRIMARY KEY (word, code))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Opens the database while in use and closes it afterwards. */
    public void setEnabled(boolean enabled) {
        if (enabled) {
            // Opens or creates the database file and runs onCreate on first use.
            getWritableDatabase();
        } else {
            close();
        }
    }

    /** Every change is written at once, so there is nothing to flush. */
    public void flush() {
    }

    public int lookupByCodes(int from, int to, int deepth) {
        throw new UnsupportedOperationException();
    }

    public int lookupByText(int i, int j, String indexText) {
        throw new UnsupportedOperationException();
    }

    public boolean isLoaded() {
        return true;
    }

    /** Clears the user dictionary (PinyinCandidateProvider.handleCommand(2)); returns the number of words removed. */
    public int clearUserDictionary() {
        // A null where clause matches every row.
        return getWritableDatabase().delete("user_words", null, null);
    }

    /** Clears the learned words (handleCommand(1)); none are kept here, so the user words stay and 0 is returned. */
    public int clearLearnDictionary() {
        return 0;
    }

    public int indexOfWord(WordEntry entry) {
        throw new UnsupportedOperationException();
    }

    /** Returns the new row number, or -1 when the pair is already stored. */
    public int insertWord(WordEntry entry) {
        ContentValues values = new ContentValues();
        values.put("word", entry.word);
        values.put("code", entry.code);
        // SQLiteDatabase.insert returns -1 when the insert fails, which covers the duplicate-pair
        // conflict.
        return (int) getWritableDatabase().insert("user_words", null, values);
    }

    /** Returns the number of words removed: 0 when the pair is not stored. */
    public int removeWord(WordEntry entry) {
        // Bound arguments match the texts literally, so quotes in a word or reading need no
        // escaping.
        return getWritableDatabase().delete("user_words", "word = ? AND code = ?",
                new String[] { entry.word, entry.code });
    }

    public int removeAt(int at) {
        throw new UnsupportedOperationException();
    }

    public int size() {
        // Reads every row on each call.
        return getAllWords().length;
    }

    public WordEntry current() {
        throw new UnsupportedOperationException();
    }

    public WordEntry[] getAllWords() {
        ArrayList<WordEntry> words = new ArrayList<WordEntry>();
        // No ORDER BY, so the rows come in database order; the list screen sorts them itself.
        Cursor cursor = getReadableDatabase().query("user_words", new String[] { "word", "code" },
                null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                words.add(new WordEntry(cursor.getString(0), cursor.getString(1)));
            }
        } finally {
            // The cursor is closed even when reading a row throws.
            cursor.close();
        }
        return words.toArray(new WordEntry[words.size()]);
    }
}
