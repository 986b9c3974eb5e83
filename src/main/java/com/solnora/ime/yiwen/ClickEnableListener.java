/*
 * Re-enables the owner activity's add and cancel buttons when any dialog button is clicked,
 * whichever button it was.
 */
package com.solnora.ime.yiwen;

import android.content.DialogInterface;

class ClickEnableListener implements DialogInterface.OnClickListener {
	final UserDictionaryEditActivity owner;
	
	ClickEnableListener(UserDictionaryEditActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
    	this.owner.addButton.setEnabled(true);
    	this.owner.cancelButton.setEnabled(true);
	}

}
