package com.quaravel.handwriting;

import android.view.KeyEvent;
import android.view.View;

import com.solnora.ime.yiwen.Command;
import com.solnora.ime.yiwen.OpenWnnZHCN;
import com.solnora.ime.yiwen.ZH.ImeKeyboardSwitcher;

class BracketButtonListener implements View.OnClickListener {
    final HwrController owner;
    
    BracketButtonListener(HwrController hwrController) {
        owner = hwrController;
    }
	
	/**
	 * Each click alternates between the opening and closing bracket, ASCII while pinyin is enabled
	 * and fullwidth otherwise. The shared openBracketNext flag flips even when the text only stays
	 * pending.
	 */
	public void onClick(View view) {
		String str = null;
		if(((ImeKeyboardSwitcher) (OpenWnnZHCN.getInstance().inputViewManager)).isPinyinEnabled()) {
			if(HwrController.openBracketNext) {
				str = new String(new char[] { '(' });
			} else {
				str = new String(new char[] { ')' });
			}
		} else {
			if(HwrController.openBracketNext) {
				str = new String(new char[] { '\uff08' });
			} else {
				str = new String(new char[] { '\uff09' });
			}
		}
		
		OpenWnnZHCN.getInstance().pendingText = str;
    	if (!OpenWnnZHCN.getInstance().candidatesViewManager.hasCandidates()) {
    		OpenWnnZHCN.getInstance().onEvent(
        		new Command(-268435450, str.toCharArray()));
    		OpenWnnZHCN.getInstance().onEvent(
                    new Command(-268435442, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
    		OpenWnnZHCN.getInstance().pendingText = null;
    	}
    	// Flips even if candidates deferred the insert, so the next click gives the other bracket.
    	HwrController.openBracketNext = !HwrController.openBracketNext;
	}
}
