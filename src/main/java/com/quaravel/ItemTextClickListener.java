/*
 * Handles a click on an item label in a CandidateAdapter grid. A key code at this position takes
 * priority and is sent as a command to the input method. Only when no key code applies is the
 * label passed to the callback (if commitOnClick is set), with the keyboard panel restored if
 * closeOnClick is set.
 */
package com.quaravel;

import android.view.View;

import com.solnora.ime.yiwen.Command;
import com.solnora.ime.yiwen.OpenWnnZHCN;

class ItemTextClickListener implements  View.OnClickListener {
    private final int position;
    final CandidateAdapter adapter;
    ItemTextClickListener(CandidateAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Both conditions bound the position separately, since keyCodes and labels need not be the
        // same length.
        if(adapter.keyCodes != null && position < adapter.keyCodes.length && position >= 0) {
            OpenWnnZHCN.getInstance().onEvent(
                    new Command(adapter.keyCodes[position]));
        }
        else if(adapter.labels != null && position >= 0 && position < adapter.labels.size()) {

           if(adapter.callback != null && adapter.commitOnClick) {
                adapter.callback.onResult((String)adapter.labels.get(position));
            }
            if(adapter.closeOnClick) {
                ImeUiController.showPanel(PanelType.Keyboard);
            }
        }
    }
}
