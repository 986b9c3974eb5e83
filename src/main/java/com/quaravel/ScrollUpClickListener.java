/*
 * Scrolls the symbols grid back by roughly one visible page.
 */
package com.quaravel;

import android.view.View;

class ScrollUpClickListener implements  View.OnClickListener {
    @Override
    public void onClick(View view) {
        if(ToolPanels.symbolsGrid != null) {
            int first = ToolPanels.symbolsGrid.getFirstVisiblePosition();
            int last = ToolPanels.symbolsGrid.getLastVisiblePosition();
            // Example: with first 5 and last 14, the result is −4, which is clamped to 0.
            int target  = first * 2 - last;
            if(target < 0){
                target = 0;
            }
            ToolPanels.symbolsGrid.smoothScrollToPositionFromTop(target, 0);
        }

    }
}
