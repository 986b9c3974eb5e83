/*
 * A view click handler that asks its HwrSettings owner to open option dialog 2.
 */
package com.quaravel.handwriting;

import android.view.View;

class OpenSlantOptionListener implements View.OnClickListener {
	final HwrSettings owner;

	OpenSlantOptionListener(HwrSettings owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showOptionDialog(2);
	}
}
