/*
 * Handles the reset button: it sends a Delete key-down command, clears the candidate list, and
 * then clears the owner's drawing view.
 */
package com.quaravel.handwriting;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.solnora.ime.yiwen.Command;
import com.solnora.ime.yiwen.OpenWnnZHCN;

class ResetButtonListener implements View.OnClickListener {
    final HwrController owner;
    
    ResetButtonListener(HwrController hwrController) {
        owner = hwrController;
    }
	
	public void onClick(View view) {
    	OpenWnnZHCN.getInstance().onEvent(new Command(-268435442, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)));
        Log.i("ASR", "mResetButton");
        OpenWnnZHCN.getInstance().candidatesViewManager.clearCandidates();
        owner.clearView();
	}

}
