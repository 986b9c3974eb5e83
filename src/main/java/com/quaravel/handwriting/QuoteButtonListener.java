/*
 * Inserts curly double quotes, alternating between opening and closing, through the input
 * service's pendingText and command events. The toggle state is a static flag on HwrController, so
 * every instance of this listener shares it.
 */
package com.quaravel.handwriting;

import android.view.KeyEvent;
import android.view.View;

import com.solnora.ime.yiwen.Command;
import com.solnora.ime.yiwen.OpenWnnZHCN;
import com.solnora.ime.yiwen.ZH.ImeKeyboardSwitcher;

class QuoteButtonListener implements View.OnClickListener {
    final HwrController owner;
    
    QuoteButtonListener(HwrController hwrController) {
        owner = hwrController;
    }
	
	/**
	 * Alternates between the opening and closing curly quote on each click; both branches give the
	 * same characters. The shared openQuoteNext flag decides which one comes next.
	 */
	public void onClick(View view) {
		String str = null;
		if(((ImeKeyboardSwitcher) (OpenWnnZHCN.getInstance().inputViewManager)).isPinyinEnabled()) {
			if(HwrController.openQuoteNext) {
				str = new String(new char[] { '\u201c' });
			} else {
				str = new String(new char[] { '\u201d' });
			}
		} else {
			if (HwrController.openQuoteNext) {
				str = new String(new char[] { '\u201c' });
			} else {
				str = new String(new char[] { '\u201d' });
			}
		}
		
		// The quote always goes into pendingText first. It is sent as a character command plus an
		// Enter key-down command only when no candidates are shown, and pendingText is cleared
		// after sending.
		OpenWnnZHCN.getInstance().pendingText = str;
    	if (!OpenWnnZHCN.getInstance().candidatesViewManager.hasCandidates()) {
    		OpenWnnZHCN.getInstance().onEvent(
        		new Command(-268435450, str.toCharArray()));
    		OpenWnnZHCN.getInstance().onEvent(
                    new Command(-268435442, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
    		OpenWnnZHCN.getInstance().pendingText = null;
    	}
    	// The flag flips even when the quote was only left pending. Two clicks made while
    	// candidates are shown therefore still move on to the next quote, as in opening, closing,
    	// opening.
    	HwrController.openQuoteNext = !HwrController.openQuoteNext;
	}
}
