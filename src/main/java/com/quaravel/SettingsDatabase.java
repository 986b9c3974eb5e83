/*
 * Keeps integer settings in a single-row table named settings in uyghur.db, where the row has ID
 * 1. The named getters and setters pass a column name to readSetting or writeSetting, which read
 * or update only that row. onCreate builds the table and seeds the row from the values of
 * ImeUiController's static indices and flags at that moment. onUpgrade drops and rebuilds the
 * table, so stored values return to those current static values.
 */
package com.quaravel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SettingsDatabase extends SQLiteOpenHelper {
    public SettingsDatabase(Context context) {
        super(context, "uyghur.db", null, 1);
    }
    
    public int getUyghurIm() {
    	return readSetting("def_uyghur_im");
    }
    
    public int setUyghurIm(int value) {
    	return writeSetting("def_uyghur_im", value);
    }

    /**
     * Reads one integer column from row 1. The name becomes part of the query as given, so it must
     * be one of the table's columns. If the row is missing, moveToFirst returns false and getInt
     * throws.
     */
    public int readSetting(String name) {
        Cursor cursor = this.getReadableDatabase().query(
                "settings", 
                new String[]{name}, 
                "ID LIKE ?", 
                new String[]{"1"}, 
                null, 
                null, 
                null);
        cursor.moveToFirst();
        
        int value = cursor.getInt(cursor.getColumnIndexOrThrow(name));
        cursor.close();
        return value;
    }
    
    /**
     * Returns the number of rows changed: 1 when row 1 exists, 0 otherwise. No row is inserted.
     */
    public int writeSetting(String name, int value) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(name, Integer.valueOf(value));

        return db.update(
        		"settings",
                values,
                "ID LIKE ?",
                new String[]{"1"});
    }
    
    public int getChineseIm() {
    	return readSetting("def_chinese_im");
    }
    
    public int setChineseIm(int value) {
    	return writeSetting("def_chinese_im",value);
    }
    
    
    public int getKeyNumber() {
    	return readSetting("keyNumber");
    }
    
    public int setKeyNumber(int value) {
    	return writeSetting("keyNumber",value);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE settings (ID INTEGER PRIMARY KEY, def_uyghur_im INTEGER, def_chinese_im INTEGER,  keySound INTEGER, keyVibrate INTEGER, keyNumber INTEGER)");
        db.execSQL("INSERT INTO settings (ID, def_uyghur_im, def_chinese_im,  keyNumber, keySound, keyVibrate)  VALUES (1, " + ImeUiController.uyghurKeyboardIndex+ ", " + ImeUiController.chineseKeyboardIndex + ", " + ImeUiController.numberKeyboardIndex + ", " + ImeUiController.keySound + ", " + ImeUiController.keyVibrate + ")");
    }



    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS settings");
        this.onCreate(db);
    }
}
