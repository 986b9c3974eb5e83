/*
 * Defines the keyboard subtypes and draws each subtype's label as a bitmap, caching one bitmap per
 * subtype after the first request.
 */
package com.quaravel;

import android.graphics.Bitmap;

import com.solnora.ime.yiwen.OpenWnn;
import com.solnora.ime.yiwen.R;

import java.util.EnumMap;

public class UyghurTools {
	public enum SubType {
		Uyghur27(0), Uyghur34(1), Uyghur45(2), Pinyin(3), KeyboardAdjust(4);
		// 成员变量
		private int code;

		// 构造方法
		private SubType(int code) {
			this.code = code;
		}

		// 普通方法
		public final int getCode() {
			return code;
		}
	}

	/**
	 * Indexed by SubType code, so this order must match the enum: code 3, Pinyin, maps to
	 * pinyin_keyboard.
	 */
	private static int[] mStrIDs = { R.string.uyghurqp_keyboard, R.string.uyghurjp_keyboard, R.string.uyghurbh_keyboard,
			R.string.pinyin_keyboard, R.string.keyboard_adjust };

	private static EnumMap<SubType, Bitmap> mBmpMap = new EnumMap<SubType, Bitmap>(SubType.class);

	public static Bitmap getBmp(SubType type) {
		Bitmap bmp = mBmpMap.get(type);
		if (bmp == null) {
			String str = OpenWnn.getAppContext().getString(mStrIDs[type.getCode()]);
			// Width is 64 pixels per character at a height of 64: a 5-character label gives a 320
			// by 64 bitmap.
			bmp = UyghurKeyboardView.getStrBitmap(str, str.length() * 64, 64);
			mBmpMap.put(type, bmp);
		}
		return bmp;
	}

}
