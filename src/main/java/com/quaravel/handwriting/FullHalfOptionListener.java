/*
 * Opens the settings choice dialog for option index 4, whose preference key is fullHalf.
 */
package com.quaravel.handwriting;

import android.view.View;

class FullHalfOptionListener implements View.OnClickListener {
    final HwrSettings settings;

	FullHalfOptionListener(HwrSettings hwrSettings) {
        settings = hwrSettings;
    }

	@Override
	public void onClick(View v) {
		settings.showOptionDialog(4);
	}
}
