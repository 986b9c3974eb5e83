/*
 * Forwards an Enter key-down event to the input service as a command on each click, without
 * touching pendingText or the candidate list.
 */
package com.quaravel.handwriting;

import android.view.KeyEvent;
import android.view.View;

import com.solnora.ime.yiwen.Command;
import com.solnora.ime.yiwen.OpenWnnZHCN;

class EnterKeyListener implements View.OnClickListener {
    final HwrController owner;
    
    EnterKeyListener(HwrController hwrController) {
        owner = hwrController;
    }
	
	public void onClick(View view) {
		OpenWnnZHCN.getInstance().onEvent(
                new Command(-268435442, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
	}
}
