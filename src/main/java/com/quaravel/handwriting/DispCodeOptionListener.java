/*
 * A view click handler that asks its HwrSettings owner to open option dialog 3.
 */
package com.quaravel.handwriting;

import android.view.View;

class DispCodeOptionListener implements View.OnClickListener {
	final HwrSettings owner;

	DispCodeOptionListener(HwrSettings owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showOptionDialog(3);
	}
}
