/*
 * Scrolls ToolPanels.currentGrid forward by moving the last visible item to the top. For example,
 * with items 10 to 19 visible, item 19 becomes the first row.
 */
package com.quaravel;

import android.view.View;

class ScrollDownCandidateListener implements  View.OnClickListener {
    @Override
    public void onClick(View view) {
        if(ToolPanels.currentGrid != null) {
            int first = ToolPanels.currentGrid.getFirstVisiblePosition();
            int last = ToolPanels.currentGrid.getLastVisiblePosition();
            int target  = last;
            // The target is capped at the adapter's item count.
            if(target > ToolPanels.currentGrid.getAdapter().getCount()){
                target = ToolPanels.currentGrid.getAdapter().getCount();
            }
            ToolPanels.currentGrid.smoothScrollToPositionFromTop(target, 0);
        }

    }
}
