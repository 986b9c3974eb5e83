/*
 * Handles a choice in option dialog number option. It shows the chosen label on that option's
 * button, saves the chosen index under the option's preference key and closes the dialog. For
 * options 6 to 8 it also parses the matching value into the shared controller's stroke view, first
 * creating and initializing the controller on the handwriting panel if none exists, and then calls
 * saveConfig.
 */
package com.quaravel.handwriting;

import android.content.DialogInterface;
import android.util.Log;
import android.view.ViewGroup;

import com.solnora.ime.yiwen.OpenWnnZHCN;
import com.quaravel.ImeUiController;
import com.quaravel.PanelType;
import com.quaravel.prefs.SettingsStore;

class OptionClickListener implements DialogInterface.OnClickListener {
	final HwrSettings owner;
	private final int option;

	OptionClickListener(HwrSettings owner, int id) {
		this.owner = owner;
		this.option = id;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String[] szLabelSet = HwrOptions.getParamLabels(owner.hwrCapKey, this.option);
		String key = owner.getPrefKey(option);

		owner.findOptionButton(option).setText(szLabelSet[which]);
		SettingsStore.putInt(owner.context, key, which);
		dialog.dismiss();

		// 6: 笔颜色, 7: 笔宽, 8: 笔画超时
		if (option == 6 || option == 7 || option == 8) {
			String[] szValuesSet = HwrOptions.getParamValues(owner.hwrCapKey, this.option);
			if (szValuesSet != null) {
				String value = szValuesSet[which];
				Log.i("HwrSettingActivity", "getParamValues: " + value);
			}
			if (HwrController.instance == null) {
				HwrController controller = HwrController.getInstance();
				OpenWnnZHCN.getInstance();
				controller.init(OpenWnnZHCN.getContext(), (ViewGroup) ImeUiController.getPanelView(PanelType.HandWriting));
			}

			// A missing value list, a non-numeric value or a null strokeView is swallowed by the
			// catch, so the pen setting stays unchanged while the index is already saved.
			try {
				if (option == 6) {
					HwrController.getInstance().strokeView.penColor = Integer.parseInt(szValuesSet[which]);
				} else if (option == 7) {
					HwrController.getInstance().strokeView.penWidth = Integer.parseInt(szValuesSet[which]);
				} else {
					HwrController.getInstance().strokeView.penTimeout = Integer.parseInt(szValuesSet[which]);
				}
			} catch (Exception e) {
			}

			owner.saveConfig();

		}
	}

}
