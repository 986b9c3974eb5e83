/*
 * Handles the settings back button: it saves the handwriting config, hides the handwriting
 * settings view and shows the general settings panel.
 */
package com.quaravel.handwriting;

import android.view.View;

import com.solnora.ime.yiwen.OpenWnnZHCN;
import com.solnora.ime.yiwen.ZH.ImeKeyboardSwitcher;
import com.quaravel.ImeUiController;
import com.quaravel.PanelType;

class SettingsDoneListener implements View.OnClickListener {
    final HwrSettings settings;

	SettingsDoneListener(HwrSettings hwrSettings) {
        settings = hwrSettings;
    }

	public void onClick(View v) {
		// Saving happens before the view is hidden, so the stored config already reflects the
		// panel's choices when the next panel appears.
		settings.saveConfig();
		((ImeKeyboardSwitcher)OpenWnnZHCN.getInstance().inputViewManager).hwrSettingsView.setVisibility(View.GONE);
		ImeUiController.showPanel(PanelType.Settings);
	}
}
