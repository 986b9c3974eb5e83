/*
 * Lists the keyboard input languages, each tagged with a fixed integer code.
 */
package com.quaravel;

public enum KeyboardLanguage {
	CHINESE(1), UYGHUR(2), ENGLISH(3), NUMBER(4);
	
	private int code;
	
	KeyboardLanguage(int i) {
		this.code = i;
	}
}
