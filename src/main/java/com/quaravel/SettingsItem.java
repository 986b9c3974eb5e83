/*
 * Names the settings entries, each carrying a fixed integer code from zero to six.
 */
package com.quaravel;

public enum SettingsItem {
	DefaultChineseIM(0), DefaultUyghurIM(1), UyghurKeyboard(2),IMSettings(3), KeyboardSettings(4),VoiceInputSettings(5),  HandwritingSettings(6);
	
	private int code;
	
	SettingsItem(int i) {
		this.code = i;
	}
}
