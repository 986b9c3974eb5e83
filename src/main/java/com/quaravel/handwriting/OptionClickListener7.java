package com.quaravel.handwriting;

import android.view.View;

class OptionClickListener7 implements View.OnClickListener {
    final HwrSettings settings;

	OptionClickListener7(HwrSettings hwrSettings) {
        settings = hwrSettings;
    }

	@Override
	public void onClick(View v) {
		settings.showOptionDialog(7);
	}

}
