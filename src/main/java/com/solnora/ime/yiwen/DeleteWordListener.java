/*
 * Deletes the word selected in UserDictionaryActivity when the dialog is clicked, then reloads the
 * list and redraws the page, the word counter and the options menu; if deleteWord reports failure,
 * only a toast is shown and nothing else changes.
 */
package com.solnora.ime.yiwen;

import android.content.DialogInterface;
import android.widget.TextView;
import android.widget.Toast;

class DeleteWordListener implements DialogInterface.OnClickListener {

	final UserDictionaryActivity activity;

	DeleteWordListener(UserDictionaryActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {

		WordEntry entry = activity.readSelected();

		if (activity.deleteWord(entry)) {

			Toast.makeText(activity.getApplicationContext(),
					R.string.user_dictionary_delete_complete,
					Toast.LENGTH_LONG).show();

			activity.wordList = activity.loadWords();

			int size = activity.wordList.size();
			// If the deleted word was the only one on the last page, the start falls back one
			// 100-word page, never below 0; e.g. 200 words left with pageStart 200 gives 100, and
			// 0 words gives 0.
			if (size <= activity.pageStart) {
				activity.pageStart -= 100;
				activity.pageStart = activity.pageStart < 0 ? 0 : activity.pageStart;
			}

			activity.showPage();

			TextView tv = (TextView) activity
					.findViewById(R.id.user_dictionary_tools_list_title_words_count);
			tv.setText((new StringBuilder(String.valueOf(size))).append("/")
					.append(100)
					.toString());
			if (activity.menuCreated)
				activity.onCreateOptionsMenu(activity.optionsMenu);
		} else {
			Toast.makeText(activity.getApplicationContext(),
					R.string.user_dictionary_delete_fail, Toast.LENGTH_LONG)
					.show();
		}

	}
}
