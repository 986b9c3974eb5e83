/*
 * Opens the settings choice dialog for option index 5, whose preference key is splitMode.
 */
package com.quaravel.handwriting;

import android.view.View;

class SplitModeOptionListener implements View.OnClickListener {
    final HwrSettings settings;

	SplitModeOptionListener(HwrSettings hwrSettings) {
        settings = hwrSettings;
    }

	@Override
	public void onClick(View v) {
		settings.showOptionDialog(5);
	}

}
