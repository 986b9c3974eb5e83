package com.quaravel.handwriting;

import android.view.View;

/**
 * Opens the settings choice dialog for option index 6, whose preference key is penc.
 */
class PenColorOptionListener implements View.OnClickListener {
    final HwrSettings settings;

	PenColorOptionListener(HwrSettings hwrSettings) {
        settings = hwrSettings;
    }

	@Override
	public void onClick(View v) {
		settings.showOptionDialog(6);
	}

}
