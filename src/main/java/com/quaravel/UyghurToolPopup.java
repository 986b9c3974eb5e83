/*
 * A popup window with a horizontally scrolling row of image buttons, one for each entry in mTypes,
 * built in the constructor from the application context. Each button shows the label bitmap from
 * UyghurTools.getBmp and is stored in a map keyed by subtype.
 */
package com.quaravel;

import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solnora.ime.yiwen.OpenWnn;
import com.quaravel.UyghurTools.SubType;

import java.util.EnumMap;

public class UyghurToolPopup extends android.widget.PopupWindow {
	private HorizontalScrollView mScrollView;

	/**
	 * Static, so a newly built popup replaces the earlier popup's buttons under the same keys.
	 */
	private static EnumMap<SubType,ImageView> mBtnMap = new EnumMap<SubType,ImageView>(SubType.class);
	
	/**
	 * Uyghur45 is not listed, so it gets no button.
	 */
	SubType[] mTypes = {SubType.Uyghur27,SubType.Uyghur34,SubType.Pinyin,SubType.KeyboardAdjust};
	public UyghurToolPopup() {
		super(OpenWnn.getAppContext());
		init();
	}

	private void init() {
		mScrollView = new HorizontalScrollView(OpenWnn.getAppContext());
		setContentView(mScrollView);
		
		LinearLayout layout = new LinearLayout(OpenWnn.getAppContext());
		layout.setGravity(Gravity.FILL);
		mScrollView.addView(layout);
		
		
		for (SubType type : mTypes) {
			ImageView btn = new ImageView(OpenWnn.getAppContext());
			btn.setImageBitmap(UyghurTools.getBmp(type));
			mBtnMap.put(type, btn);
			layout.addView(btn);
		}
		
	}

}
