/*
 * Sends a single space as a character command when no candidates are shown. Unlike the punctuation
 * buttons, it sends no Enter afterwards and never leaves text in pendingText.
 */
package com.quaravel.handwriting;

import android.view.View;

import com.solnora.ime.yiwen.Command;
import com.solnora.ime.yiwen.OpenWnnZHCN;

class SpaceButtonListener implements View.OnClickListener {
    final HwrController owner;
    
    SpaceButtonListener(HwrController hwrController) {
        owner = hwrController;
    }
	
	public void onClick(View view) {
		OpenWnnZHCN.getInstance().pendingText = null;
    	if (!OpenWnnZHCN.getInstance().candidatesViewManager.hasCandidates()) {
    		OpenWnnZHCN.getInstance().onEvent(
        		new Command(-268435450, " ".toCharArray()));
    		OpenWnnZHCN.getInstance().pendingText = null;
    	}
	}
}
