package com.quaravel.handwriting;

import android.view.View;

class OptionClickListener5 implements View.OnClickListener {
    final HwrSettings settings;

	OptionClickListener5(HwrSettings hwrSettings) {
        settings = hwrSettings;
    }

	@Override
	public void onClick(View v) {
		settings.showOptionDialog(5);
	}

}
