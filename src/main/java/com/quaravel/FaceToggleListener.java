/*
 * Switches the face panel between the two grids held in ToolPanels static fields. It hides the
 * current grid, makes the other one current and visible, and changes the button background to
 * match. Nothing happens while smileyGrid is null.
 */
package com.quaravel;

import android.view.View;
import android.widget.Button;

import com.solnora.ime.yiwen.R;

class FaceToggleListener implements View.OnClickListener {
    private final Button face;

    FaceToggleListener(Button btn) {
        face = btn;
    }

    @Override
    public void onClick(View view) {
        if (ToolPanels.smileyGrid != null) {
            // Any state other than yanwenziGrid being current, including a null currentGrid,
            // switches to yanwenziGrid.
            if (ToolPanels.yanwenziGrid == ToolPanels.currentGrid) {
                ToolPanels.yanwenziGrid.setVisibility(View.GONE);
                ToolPanels.currentGrid = ToolPanels.smileyGrid;
                face.setBackgroundResource(R.drawable.wface1);
            } else {
                ToolPanels.smileyGrid.setVisibility(View.GONE);
                ToolPanels.currentGrid = ToolPanels.yanwenziGrid;
                face.setBackgroundResource(R.drawable.wface2);
            }
            ToolPanels.currentGrid.setVisibility(View.VISIBLE);
        }
    }
}
