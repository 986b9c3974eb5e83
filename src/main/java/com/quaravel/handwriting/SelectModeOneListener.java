package com.quaravel.handwriting;

import android.view.View;

/**
 * Opens the option dialog for option 1.
 */
class SelectModeOneListener implements View.OnClickListener {
	final HwrSettings owner;

	SelectModeOneListener(HwrSettings owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showOptionDialog(1);
	}
}
