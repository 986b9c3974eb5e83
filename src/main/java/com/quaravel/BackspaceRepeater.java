/*
 * Each run pushes one delete key-down command into the IME, clears its candidate list, then
 * reposts the owner's repeatRunnable on the owner's handler after 100 ms, so deletes repeat while
 * that runnable stays posted.
 */
package com.quaravel;

import android.view.KeyEvent;

import com.solnora.ime.yiwen.Command;
import com.solnora.ime.yiwen.OpenWnnZHCN;

class BackspaceRepeater implements Runnable {
    final RepeatTouchListener owner;

    BackspaceRepeater(RepeatTouchListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        // send a backspace key-down to the IME, then schedule the next repeat
        OpenWnnZHCN.getInstance().onEvent(new Command(-268435442, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)));
        OpenWnnZHCN.getInstance().candidatesViewManager.clearCandidates();
        owner.handler.postDelayed(owner.repeatRunnable, 100);
    }
}
