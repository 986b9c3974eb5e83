package com.quaravel.handwriting;

import android.view.View;

class OptionClickListener8 implements View.OnClickListener {
    final HwrSettings settings;

	OptionClickListener8(HwrSettings hwrSettings) {
        settings = hwrSettings;
    }

	@Override
	public void onClick(View v) {
		settings.showOptionDialog(8);
	}

}
