/*
 * Holds a mutable string with start and end positions; each constructor that omits the positions
 * sets both to -1.
 */
package com.solnora.ime.yiwen;

public class TextSpan {
	public String text;
	public int start;
	public int end;

	public TextSpan() {
		this(null, -1, -1);
	}

	public TextSpan(final String text) {
		this(text, -1, -1);
	}

	public TextSpan(final String text, final int start, final int end) {
		this.text = text;
		this.start = start;
		this.end = end;
	}

	public TextSpan(char[] text) {
		this(new String(text), -1, -1);
	}
}
