package com.solnora.ime.yiwen;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The input method's settings screen: keyboard type, clearing the learned words and the user
 * dictionary, and the entry that opens the user dictionary.
 */
public class OpenWnnControlPanelZHCN extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.openwnn_pref_zhcn);
    }
}
