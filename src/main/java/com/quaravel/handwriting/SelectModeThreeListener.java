package com.quaravel.handwriting;

import android.view.View;

/**
 * Opens the option dialog for option 3.
 */
class SelectModeThreeListener implements View.OnClickListener {
	final HwrSettings owner;

	SelectModeThreeListener(HwrSettings owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showOptionDialog(3);
	}
}
