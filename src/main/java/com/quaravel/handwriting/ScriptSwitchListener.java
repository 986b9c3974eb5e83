package com.quaravel.handwriting;

import android.view.View;

import com.solnora.ime.yiwen.OpenWnnZHCN;
import com.solnora.ime.yiwen.ZH.ImeKeyboardSwitcher;

class ScriptSwitchListener implements View.OnClickListener {
    final HwrController owner;
    
    ScriptSwitchListener(HwrController hwrController) {
        owner = hwrController;
    }
	
	/**
	 * Picks the variant from the current pinyin state, so each click flips between variant 5 (the Uyghur layout) and
	 * variant 0; while pinyin is enabled it selects variant 0.
	 */
	public void onClick(View view) {
    	// The casts hold because OpenWnnZHCN.onCreate always creates an ImeKeyboardSwitcher.
    	// getInstance is null until that service is created.
    	boolean toUyghurLayout = !((ImeKeyboardSwitcher) (OpenWnnZHCN.getInstance().inputViewManager)).isPinyinEnabled();
     // switch the keyboard to variant 5 or back to variant 0
     if (toUyghurLayout) {
    	 ((ImeKeyboardSwitcher) OpenWnnZHCN.getInstance().inputViewManager).setKeyboardVariant(5);
     } else {
    	 ((ImeKeyboardSwitcher) OpenWnnZHCN.getInstance().inputViewManager).setKeyboardVariant(0);
     }
	}
}
