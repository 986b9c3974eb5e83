/*
 * Scrolls ToolPanels.currentGrid back by about one visible page.
 */
package com.quaravel;

import android.view.View;

class ScrollUpCandidateListener implements  View.OnClickListener {
    @Override
    public void onClick(View view) {
        if(ToolPanels.currentGrid != null) {
            int first = ToolPanels.currentGrid.getFirstVisiblePosition();
            int last = ToolPanels.currentGrid.getLastVisiblePosition();
            // Example: with items 20 to 29 visible, the target is 40 − 29 = 11. A negative result
            // is clamped to 0.
            int target  = first * 2 - last;
            if(target < 0){
                target = 0;
            }
            ToolPanels.currentGrid.smoothScrollToPositionFromTop(target, 0);
        }

    }
}
