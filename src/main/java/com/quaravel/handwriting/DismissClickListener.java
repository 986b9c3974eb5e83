/*
 * A dialog button handler that closes the clicked dialog, whatever button index it receives.
 */
package com.quaravel.handwriting;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final HwrSettings owner;

	DismissClickListener(HwrSettings owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}

}
