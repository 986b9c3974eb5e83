/*
 * A TextView carrying a link to one other TextView, which users set and read; it is null until
 * setPairView is called.
 */
package com.solnora.ime.yiwen;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class PairTextView extends TextView {
	private TextView pairView = null;

	public PairTextView(Context context) {
		super(context);
	}

	public View getPairView() {
		return pairView;
	}

	public void setPairView(TextView pairView) {
		this.pairView = pairView;
	}

}
