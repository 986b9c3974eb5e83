/*
 * Moves UserDictionaryActivity one 100-word page back only if the start stays at 0 or above, then
 * redraws and focuses the list view with id 1.
 */
package com.solnora.ime.yiwen;

import android.view.View;

class PreviousPageListener implements View.OnClickListener {

	final UserDictionaryActivity activity;

	PreviousPageListener(UserDictionaryActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		int start = activity.pageStart - 100;
		if (start >= 0) {
			activity.pageStart = start;
			activity.showPage();
			activity.listContainer.findViewById(1).requestFocus();
		}
	}
}
