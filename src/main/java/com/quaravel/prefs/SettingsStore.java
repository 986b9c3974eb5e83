/*
 * Static helpers that read and write ints and strings in the private SharedPreferences file
 * hwr_setting_file, opened afresh on each call. Missing ints read as -1 and missing strings as an
 * empty string; writes use commit, which stores synchronously.
 */
package com.quaravel.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsStore {
  public static int getInt(Context context, String key) 
  {
      SharedPreferences preferences = context.getSharedPreferences("hwr_setting_file", Context.MODE_PRIVATE);
      // HwrHandwriteView.loadSettings treats this -1 as unset and substitutes its defaults.
      return preferences.getInt(key, -1);
  }
  
  public static void putInt(Context context, String key, int value) 
  {
      SharedPreferences preferences = context.getSharedPreferences("hwr_setting_file", Context.MODE_PRIVATE);
      preferences.edit().putInt(key, value).commit();
  }
  
  public static void putString(Context context, String key, String value) 
  {
      SharedPreferences preferences = context.getSharedPreferences("hwr_setting_file", Context.MODE_PRIVATE);
      preferences.edit().putString(key, value).commit();
  }
  
  public static String getString(Context context, String key) 
  {
      SharedPreferences preferences = context.getSharedPreferences("hwr_setting_file", Context.MODE_PRIVATE);
      return preferences.getString(key, "");
  }
}
