/*
 * Applies the pen timeout seek bar. The progress, clamped to at least 1, sets the shared stroke
 * view's penTimeout, is stored under option 8's preference key and is shown in seconds in the
 * label. If no controller instance exists, one is created and initialized on the handwriting panel
 * first.
 */
package com.quaravel.handwriting;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solnora.ime.yiwen.OpenWnnZHCN;
import com.solnora.ime.yiwen.R;
import com.quaravel.ImeUiController;
import com.quaravel.PanelType;
import com.quaravel.prefs.SettingsStore;

class PenTimeSeekListener implements SeekBar.OnSeekBarChangeListener {
	final HwrSettings owner;

	PenTimeSeekListener(HwrSettings owner) {
		this.owner = owner;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int values, boolean fromTouch) {
		Log.d("HwrSettingActivity", "seekid:" + seekBar.getId() + ", progess" + values);
		String[] szValuesSet = HwrOptions.getParamValues(owner.hwrCapKey, 8);
		if (szValuesSet != null) {
			String value = String.valueOf(values);
			Log.i("HwrSettingActivity", "getParamValues: " + value);
		}

		// Progress 0 is treated as 1, so the shortest timeout is 150 ms.
		if (values < 1) {
			values = 1;
		}
		if (HwrController.instance == null) {
			HwrController controller = HwrController.getInstance();
			OpenWnnZHCN.getInstance();
			controller.init(OpenWnnZHCN.getContext(), (ViewGroup) ImeUiController.getPanelView(PanelType.HandWriting));
		}

		try {
			HwrHandwriteView handWriteView = HwrController.getInstance().strokeView;
			// Progress p maps to (p*5+10)*10 ms, so 1 gives 150 and 20 gives 1100. The preference
			// stores the clamped progress, not milliseconds.
			handWriteView.penTimeout = (values * 5 + 10) * 10;
		} catch (Exception e) {
		}

		String key = owner.getPrefKey(8);
		SettingsStore.putInt(owner.context, key, values);
		owner.saveConfig();

		TextView textView = (TextView) owner.rootView.findViewById(R.id.hwr_setting_pentimetext);
		// The label splits this value into whole and fractional parts; 15 shows as "0.15", 105 as
		// "1.05" and 150 as "1.50".
		int hundredths = values * 5 + 10;
		String tips = owner.rootView.getResources().getString(R.string.hwr_setting_pentime);
		String trailTip = owner.rootView.getResources().getString(R.string.hwr_setting_second);
		textView.setText(tips + " : " + String.valueOf(hundredths / 100) + "." + String.valueOf(hundredths % 100 / 10) + String.valueOf(hundredths % 10)
				+ trailTip);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
