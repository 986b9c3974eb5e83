/*
 * Reads and writes single int and string values in one private preferences file that all four
 * methods share. Each write commits synchronously. A missing key reads as -1 for ints and as an
 * empty string for strings, so a stored -1 cannot be told apart from an absent key.
 */
package com.quaravel.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SharePreferencesUtil {
	public static final String SP_SETTING_FILE = "hwr_setting_file";

	public static void writeString(Context context,String key,String value){
		SharedPreferences sp = context.getSharedPreferences(SP_SETTING_FILE, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		// commit() writes to disk before returning, so the calling thread waits until the value is
		// saved.
		editor.putString(key, value).commit();
	}
	
	public static void writeInt(Context context, String key, int index) {
		SharedPreferences sp = context.getSharedPreferences(SP_SETTING_FILE, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt(key, index).commit();
	}
	
	public static int readInt(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(SP_SETTING_FILE, Context.MODE_PRIVATE);
		return sp.getInt(key, -1);
	}
	
	public static String readString(Context context,String key){
		SharedPreferences sp = context.getSharedPreferences(SP_SETTING_FILE, Context.MODE_PRIVATE);
		return sp.getString(key,"");
	}
}
