/*
 * Flips the static full-width flag in ToolPanels, updates the button background and rebuilds the
 * symbol list with the new flag value.
 */
package com.quaravel;

import android.view.View;
import android.widget.Button;

import com.solnora.ime.yiwen.AppContext;
import com.solnora.ime.yiwen.R;

class FullHalfToggleListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        // The button is looked up inside the clicked view, so the listener has to be attached to
        // that button or to a view containing it.
        Button fullbtn = (Button) v.findViewById(R.id.sym_btn_full);
        // The image is picked from the old flag value, so it matches the value after the flip.
        if(!ToolPanels.fullWidth) {
            fullbtn.setBackgroundResource(R.drawable.wfull);
        }
        else{
            fullbtn.setBackgroundResource(R.drawable.whalf);
        }
        ToolPanels.fullWidth = !ToolPanels.fullWidth;
        ToolPanels.refreshSymbolList(AppContext.getContext(), ToolPanels.fullWidth);

    }
}
