/*
 * Scrolls the symbols grid forward so the last visible item moves to the top. For example, with
 * items 0 to 11 visible, item 11 lands at the top.
 */
package com.quaravel;

import android.view.View;

class ScrollDownClickListener implements  View.OnClickListener {
    @Override
    public void onClick(View view) {
        if(ToolPanels.symbolsGrid != null) {
            int first = ToolPanels.symbolsGrid.getFirstVisiblePosition();
            int last = ToolPanels.symbolsGrid.getLastVisiblePosition();

            int target  = last;
            int listCount = ToolPanels.symbolsGrid.getAdapter().getCount();
            // The adapter's current count is the upper bound for the target.
            if(target > listCount){
                target = listCount;
            }
            ToolPanels.symbolsGrid.smoothScrollToPositionFromTop(target, 0);
        }

    }
}
