/*
 * Four input modes, each with a fixed code from 1 to 4.
 */
package com.quaravel;

public enum UyghurMode {
	CHINESE(1), UYGHUR(2), ENGLISH(3), NUMBER(4);

	// 成员变量
	private int code;

	// 构造方法
	private UyghurMode(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

}
