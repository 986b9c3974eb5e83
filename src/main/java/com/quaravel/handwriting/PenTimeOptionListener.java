package com.quaravel.handwriting;

import android.view.View;

/**
 * Opens the settings choice dialog for option index 8, whose preference key is pent.
 */
class PenTimeOptionListener implements View.OnClickListener {
    final HwrSettings settings;

	PenTimeOptionListener(HwrSettings hwrSettings) {
        settings = hwrSettings;
    }

	@Override
	public void onClick(View v) {
		settings.showOptionDialog(8);
	}

}
