/*
 * Inserts a fullwidth semicolon on click, with the same pending-or-send steps as the other
 * punctuation buttons.
 */
package com.quaravel.handwriting;

import android.view.KeyEvent;
import android.view.View;

import com.solnora.ime.yiwen.Command;
import com.solnora.ime.yiwen.OpenWnnZHCN;
import com.solnora.ime.yiwen.ZH.ImeKeyboardSwitcher;

class SemicolonButtonListener implements View.OnClickListener {
    final HwrController owner;
    
    SemicolonButtonListener(HwrController hwrController) {
        owner = hwrController;
    }
	
	public void onClick(View view) {
		String str = null;
		// Both branches build the same fullwidth semicolon, so the pinyin state does not change
		// what is inserted.
		if(((ImeKeyboardSwitcher) (OpenWnnZHCN.getInstance().inputViewManager)).isPinyinEnabled()) {
			str = new String(new char[] { '\uff1b' });
		} else {
			str = new String(new char[] { '\uff1b' });
		}
		
		OpenWnnZHCN.getInstance().pendingText = str;
    	// While candidates are shown, the semicolon stays only in pendingText. Otherwise it is
    	// sent as a character command followed by an Enter key-down command, and pendingText is
    	// cleared.
    	if (!OpenWnnZHCN.getInstance().candidatesViewManager.hasCandidates()) {
    		OpenWnnZHCN.getInstance().onEvent(
        		new Command(-268435450, str.toCharArray()));
    		OpenWnnZHCN.getInstance().onEvent(
                    new Command(-268435442, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
    		OpenWnnZHCN.getInstance().pendingText = null;
    	}
	}
}
