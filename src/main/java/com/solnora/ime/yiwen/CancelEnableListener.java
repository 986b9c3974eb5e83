/*
 * Re-enables the owner activity's add and cancel buttons when a dialog is cancelled, so the
 * buttons become usable again.
 */
package com.solnora.ime.yiwen;

import android.content.DialogInterface;

class CancelEnableListener implements DialogInterface.OnCancelListener {
	final UserDictionaryEditActivity owner;
	
	CancelEnableListener(UserDictionaryEditActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
    	this.owner.addButton.setEnabled(true);
    	this.owner.cancelButton.setEnabled(true);
		
	}

}
