/*
 * Stores keyboard settings in a single-row SQLite table, row ID 1, with one integer column per
 * setting. onCreate builds the table and seeds that row from the current static values in
 * UyghurToolBar. onUpgrade drops and rebuilds the table, so stored settings go back to those
 * values. Every typed getter and setter goes through getField or setField with the matching column
 * name.
 */
package com.quaravel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UyghurDbOpenHelper extends SQLiteOpenHelper {

	public static final int DATABASE_VERSION = 1;
	public static final String DATABASE_NAME = "uyghur.db";

	public static final String uyghurIMField = "def_uyghur_im";
	public static final String chineseIMField = "def_chinese_im";
	public static final String keySoundField = "keySound";
	public static final String keyVibrateField = "keyVibrate";
	public static final String keyNumberField = "keyNumber";

	public UyghurDbOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + "settings (ID INTEGER PRIMARY KEY, "
				+ uyghurIMField + " INTEGER, " + chineseIMField + " INTEGER,  "
				+ keySoundField + " INTEGER, " + keyVibrateField + " INTEGER, "
				+ keyNumberField + " INTEGER)");
		// The column list is in a different order from the CREATE statement; values follow this
		// list, so keyNumber gets numberKeyboardIndex and keySound gets keySound.
		db.execSQL("INSERT INTO "
				+ "settings (ID, def_uyghur_im, def_chinese_im,  keyNumber, keySound, keyVibrate) "
				+ " VALUES (1, " + UyghurToolBar.defUyghurIMIndex + ", "
				+ UyghurToolBar.defChineseIMIndex + ", "
				+ UyghurToolBar.numberKeyboardIndex + ", "
				+ UyghurToolBar.keySound + ", " + UyghurToolBar.keyVibration
				+ ")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS settings");
		onCreate(db);
	}

	// Dao接口（脱离sql语句操作数据库）
	public int setField(String fieldName, int n) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(fieldName, n);
		// Matches the seeded row with ID 1; update returns the number of rows changed, so 0 means
		// that row is absent.
		String whereClause = "ID LIKE ?";
		String[] whereArgs = { 1 + "" };
		return db.update("settings", values, whereClause, whereArgs);
	}

	public int getField(String fieldName) {
		SQLiteDatabase db = this.getReadableDatabase();
		String[] columns = { fieldName };
		String selection = "ID LIKE ?";
		String[] selectionArgs = { 1 + "" };
		Cursor cur = db.query("settings", columns, selection, selectionArgs,
				null, null, null);
		// Assumes the row exists.
		cur.moveToFirst();
		// getColumnIndexOrThrow throws if fieldName is not a column of settings.
		int id = cur.getInt(cur.getColumnIndexOrThrow(fieldName));
		cur.close();
		return id;
	}

	public int setDefUyghurIM(int n) {
		return setField(uyghurIMField, n);
	}

	public int getDefUyghurIM() {
		return getField(uyghurIMField);
	}


	public int setDefChineseIM(int n) {
		return setField(chineseIMField, n);
	}

	public int getDefChineseIM() {
		return getField(chineseIMField);
	}

	public int setKeySound(int n) {
		return setField(keySoundField, n);
	}

	public int getKeySound() {
		return getField(keySoundField);
	}

	public int setKeyVibrate(int n) {
		return setField(keyVibrateField, n);
	}

	public int getKeyVibrate() {
		return getField(keyVibrateField);
	}

	public int setKeyNumber(int n) {
		return setField(keyNumberField, n);
	}

	public int getKeyNumber() {
		return getField(keyNumberField);
	}

}
