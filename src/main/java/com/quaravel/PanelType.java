/*
 * Names the tool panels, each carrying a fixed integer code from zero.
 */
package com.quaravel;

public enum PanelType {
	Keyboard(0), HandWriting(1), Settings(2),  Cursor(3), Symbols(4), Smiley(5), Keyboards(6);
	
	private int code;
	
	PanelType(int i) {
		this.code = i;
	}
}
