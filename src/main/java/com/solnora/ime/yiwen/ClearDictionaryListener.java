/*
 * When the dialog click arrives, passes a fixed-code Command with an empty WordEntry to
 * UserDictionaryActivity.executeCommand, shows a toast, and then returns the activity's list,
 * page, counter and options menu to an empty first-page state.
 */
package com.solnora.ime.yiwen;

import android.content.DialogInterface;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

class ClearDictionaryListener implements DialogInterface.OnClickListener {

	final UserDictionaryActivity activity;

	ClearDictionaryListener(UserDictionaryActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {

		Command command = new Command(-268435437, new WordEntry());
		activity.executeCommand(command);

		Toast.makeText(activity.getApplicationContext(),
				R.string.dialog_clear_user_dictionary_done, Toast.LENGTH_LONG)
				.show();

		// The list is replaced instead of reloaded, so the page and the counter show 0 words
		// without another read.
		activity.wordList = new ArrayList();
		activity.pageStart = 0;

		activity.showPage();

		TextView tv = (TextView) activity
				.findViewById(R.id.user_dictionary_tools_list_title_words_count);
		tv.setText((new StringBuilder(String.valueOf(activity.wordList.size())))
				.append("/").append(100)
				.toString());
		if (activity.menuCreated)
			activity.onCreateOptionsMenu(activity.optionsMenu);
	}
}
