/*
 * A view click handler that asks its HwrSettings owner to open option dialog 0.
 */
package com.quaravel.handwriting;

import android.view.View;

class CandNumOptionListener implements View.OnClickListener {
	final HwrSettings owner;

	CandNumOptionListener(HwrSettings owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showOptionDialog(0);
	}

}
