/*
 * A view click handler that asks its HwrSettings owner to open option dialog 1.
 */
package com.quaravel.handwriting;

import android.view.View;

class RecogRangeOptionListener implements View.OnClickListener {
	final HwrSettings owner;

	RecogRangeOptionListener(HwrSettings owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showOptionDialog(1);
	}
}
