/*
 * On a click, wraps an enter key-down event in a command for the input method instance and
 * afterwards empties its candidate list.
 */
package com.quaravel;

import android.view.KeyEvent;
import android.view.View;

import com.solnora.ime.yiwen.Command;
import com.solnora.ime.yiwen.OpenWnnZHCN;

class EnterKeyListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        Command cmd = new Command(-268435442, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        OpenWnnZHCN.getInstance().onEvent(cmd);
        OpenWnnZHCN openWnnZHCN = OpenWnnZHCN.getInstance();
        openWnnZHCN.candidatesViewManager.clearCandidates();
    }
}
