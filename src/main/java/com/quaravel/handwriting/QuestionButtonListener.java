/*
 * Inserts a fullwidth question mark on click, using the input service's shared pendingText and its
 * command events.
 */
package com.quaravel.handwriting;

import android.view.KeyEvent;
import android.view.View;

import com.solnora.ime.yiwen.Command;
import com.solnora.ime.yiwen.OpenWnnZHCN;

class QuestionButtonListener implements View.OnClickListener {
    final HwrController owner;
    
    QuestionButtonListener(HwrController hwrController) {
        owner = hwrController;
    }
	
	public void onClick(View view) {
		String str = new String(new char[] { '\uff1f' });
		OpenWnnZHCN.getInstance().pendingText = str;
    	// The question mark is sent only when no candidates are shown, as a character command and
    	// then an Enter key-down command, after which pendingText is cleared; otherwise nothing is
    	// sent.
    	if (!OpenWnnZHCN.getInstance().candidatesViewManager.hasCandidates()) {
    		OpenWnnZHCN.getInstance().onEvent(
        		new Command(-268435450, str.toCharArray()));
    		OpenWnnZHCN.getInstance().onEvent(
                    new Command(-268435442, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
    		OpenWnnZHCN.getInstance().pendingText = null;
    	}
	}
}
