/*
 * Moves UserDictionaryActivity one 100-word page forward only if words remain there, e.g. 250
 * words at start 200 stays put, then redraws and focuses view id 1.
 */
package com.solnora.ime.yiwen;

import android.view.View;

class NextPageListener implements View.OnClickListener {
	
	final UserDictionaryActivity activity;
	
	NextPageListener(UserDictionaryActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View view) {
		int start = activity.pageStart + 100;
		if (start < activity.wordList.size())
		{
			activity.pageStart = start;
			activity.showPage();
			activity.listContainer.findViewById(1)
					.requestFocus();
		}
	}
}
