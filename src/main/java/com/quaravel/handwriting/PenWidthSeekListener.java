/*
 * Applies the pen width seek bar. The progress, clamped to at least 1, becomes the shared stroke
 * view's penWidth in pixels, is saved under option 7's preference key and is shown in the width
 * label. If no controller instance exists, one is created and initialized on the handwriting panel
 * before the width is set.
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

class PenWidthSeekListener implements SeekBar.OnSeekBarChangeListener {
	final HwrSettings owner;

	PenWidthSeekListener(HwrSettings owner) {
		this.owner = owner;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int values, boolean fromTouch) {
		Log.d("HwrSettingActivity", "seekid:" + seekBar.getId() + ", progess" + values);
		// The value list is fetched only for logging; the width comes from the progress itself.
		String[] szValuesSet = HwrOptions.getParamValues(owner.hwrCapKey, 7);
		if (szValuesSet != null) {
			String value = String.valueOf(values);
			Log.i("HwrSettingActivity", "getParamValues: " + value);
		}

		// Progress 0 gives width 1, and progress 6 gives 6.
		int penWidth = values > 1 ? values : 1;
		if (HwrController.instance == null) {
			HwrController controller = HwrController.getInstance();
			OpenWnnZHCN.getInstance();
			controller.init(OpenWnnZHCN.getContext(), (ViewGroup) ImeUiController.getPanelView(PanelType.HandWriting));
		}

		// If the controller's init returned early, strokeView is null and the catch skips the
		// assignment, but the preference is still saved.
		try {
			HwrHandwriteView handWriteView = HwrController.getInstance().strokeView;
			handWriteView.penWidth = penWidth;
		} catch (Exception e) {
		}
		String key = owner.getPrefKey(7);
		SettingsStore.putInt(owner.context, key, penWidth);
		owner.saveConfig();

		TextView textView = (TextView) owner.rootView.findViewById(R.id.hwr_setting_penwidetext);
		String tips = owner.rootView.getResources().getString(R.string.hwr_setting_penwide);
		textView.setText(tips + " : " + String.valueOf(penWidth) + "px");
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

}
