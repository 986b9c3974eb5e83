/*
 * Handles the line/overlap toggle in the handwriting panel. It flips splitMode in the stored
 * recognition config string, updates the button's highlight, and rebuilds the owner's engine and
 * config from the new string. The recogRange used by the engine follows the current pinyin state,
 * but that value is not written back to storage.
 */
package com.quaravel.handwriting;

import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.solnora.ime.yiwen.OpenWnnZHCN;
import com.solnora.ime.yiwen.R;
import com.solnora.ime.yiwen.ZH.ImeKeyboardSwitcher;
import com.quaravel.prefs.SettingsStore;
import com.velvalia.hcicloudsdk.common.hwr.HwrConfig;

class SplitModeToggleListener implements View.OnClickListener {
    final HwrController owner;
    
    SplitModeToggleListener(HwrController hwrController) {
        owner = hwrController;
    }
	
	/**
	 * Toggles the stored splitMode between line and overlap. The engine is released and rebuilt
	 * from the new config with the current mode's recogRange; a nonzero init result is only logged.
	 */
	public void onClick(View mView) {
		Log.i("ASR", "mHwr_buttonright_overlap");
        // The toggle button is looked up under the clicked view, so the click must come from that
        // button or from a view that contains it.
        Button mHwr_overlap = (Button)mView.findViewById(R.id.hwr_buttonright_overlap);
        // The old engine is released before HwrEngine.getInstance() is assigned, and a fresh
        // HwrConfig replaces the owner's config.
        owner.hwrEngine.release();
        owner.hwrEngine = HwrEngine.getInstance();
        owner.hwrConfig = new HwrConfig();
        boolean isLine = false;
        String hwrConfig = SettingsStore.getString(owner.context, "hwr_recog_config");
        
        if (hwrConfig != null) {
        	hwrConfig = hwrConfig.trim();
        }
        
        // Line mode is detected by a plain substring match on "line" anywhere in the stored
        // string; a null or blank config counts as overlap mode, so the first click switches to
        // line.
        if (hwrConfig != null && hwrConfig.length() > 0 && hwrConfig.indexOf("line") != -1) {
        	isLine = true;
        }
        
        if (isLine) {
        	hwrConfig = owner.replaceConfigValue(hwrConfig, "splitMode", "overlap");
        } else {
        	hwrConfig = owner.replaceConfigValue(hwrConfig, "splitMode", "line");
        }
        
        SettingsStore.putString(owner.context, "hwr_recog_config", hwrConfig);
        // After a switch to line mode, the first character turns green; after a switch to overlap
        // mode, the second one does.
        if (!isLine) {
            mHwr_overlap.setText(Html.fromHtml("<font color='green'>行</font><font color='black'>叠</font>"));
        } else {
            mHwr_overlap.setText(Html.fromHtml("<font color='black'>行</font><font color='green'>叠</font>"));
        }
        boolean isYiMode = ((ImeKeyboardSwitcher) OpenWnnZHCN.getInstance().inputViewManager).isPinyinEnabled();
        // recogRange is set to "yi" while pinyin is enabled and to "gbk+alnum" otherwise, only in
        // the parsed config.
        owner.hwrConfig.parseStringConfig(owner.replaceConfigValue(hwrConfig, "recogRange", isYiMode ? "yi" : "gbk+alnum"));
        // A nonzero result from init is only logged, and the new engine stays assigned to the
        // owner.
        int nRet = owner.hwrEngine.init(owner.context);
        if(nRet != 0)
        {
           Log.e(HwrController.TAG, "hci init error, error code = " + nRet );
        }
	}

}
