package com.quaravel.handwriting;

import android.view.View;

/**
 * Opens the settings choice dialog for option index 7, whose preference key is penw.
 */
class PenWidthOptionListener implements View.OnClickListener {
    final HwrSettings settings;

	PenWidthOptionListener(HwrSettings hwrSettings) {
        settings = hwrSettings;
    }

	@Override
	public void onClick(View v) {
		settings.showOptionDialog(7);
	}

}
