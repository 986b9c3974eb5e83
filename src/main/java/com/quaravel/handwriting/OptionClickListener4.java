package com.quaravel.handwriting;

import android.view.View;

class OptionClickListener4 implements View.OnClickListener {
    final HwrSettings settings;

	OptionClickListener4(HwrSettings hwrSettings) {
        settings = hwrSettings;
    }

	@Override
	public void onClick(View v) {
		settings.showOptionDialog(4);
	}
}
