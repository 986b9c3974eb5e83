package com.solnora.ime.yiwen;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;

import com.quaravel.SettingsDatabase;

/**
 * The input method's settings screen: keyboard type, clearing the learned words and the user
 * dictionary, and the entry that opens the user dictionary.
 */
public class OpenWnnControlPanelZHCN extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences must be inflated first; findPreference returns null before that.
        addPreferencesFromResource(R.xml.openwnn_pref_zhcn);
        // The keyboard type list shows the Chinese keyboard stored in the settings database.
        ((ListPreference) findPreference("keyboard_type_zhcn")).setValue(String.valueOf(new SettingsDatabase(this).getChineseIm()));
    }
}
