/*
 * Runs recognition for messages posted to the handwriting controller. Code 1 calls recognize(true)
 * and then clears the drawing; code 2 calls recognize(false) only while pinyin is disabled.
 */
package com.quaravel.handwriting;

import android.os.Handler;
import android.os.Message;

import com.solnora.ime.yiwen.OpenWnnZHCN;
import com.solnora.ime.yiwen.ZH.ImeKeyboardSwitcher;

class HwrMessageHandler extends Handler {
	final HwrController owner;

	HwrMessageHandler(HwrController hwrController) {
		owner = hwrController;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			owner.recognize(true);
			owner.clearView();
			break;
		case 2:
			if(!((ImeKeyboardSwitcher) (OpenWnnZHCN.getInstance().inputViewManager)).isPinyinEnabled()) {
				owner.recognize(false);
			}
			break;
		// Any other message code falls back to the default Handler behavior.
		default:
			super.handleMessage(msg);
		}
	}

}
