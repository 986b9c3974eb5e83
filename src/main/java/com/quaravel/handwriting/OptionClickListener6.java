package com.quaravel.handwriting;

import android.view.View;

class OptionClickListener6 implements View.OnClickListener {
    final HwrSettings settings;

	OptionClickListener6(HwrSettings hwrSettings) {
        settings = hwrSettings;
    }

	@Override
	public void onClick(View v) {
		settings.showOptionDialog(6);
	}

}
