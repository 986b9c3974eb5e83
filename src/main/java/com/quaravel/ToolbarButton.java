/*
 * Names the toolbar buttons, each with an integer code from zero to nine that getCode returns.
 */
package com.quaravel;

public enum ToolbarButton {
	Settings(0), Keyboards(1), Handwriting(2), AsrMic(3), English(4), Cursor(5), Symbols(6), Smiley(7), HideKeyboard(8), Number(9);
	
	private int code;
	
	ToolbarButton(int i) {
		this.code = i;
	}
	
	public final int getCode() {
		return code;
	}
}
