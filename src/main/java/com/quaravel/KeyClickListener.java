/*
 * Forwards a click to the IME as a command carrying a fixed key code and the clicked view, after
 * refreshing the toolbar icons for that view's id.
 */
package com.quaravel;

import android.view.View;
import android.widget.ImageView;

import com.solnora.ime.yiwen.Command;
import com.solnora.ime.yiwen.OpenWnnZHCN;

class KeyClickListener
        implements View.OnClickListener
{
    private final int keyCode;

    KeyClickListener(int keyCode)
    {
        this.keyCode = keyCode;
    }

    public void onClick(View view)
    {
        // Clicks on views that are not shown are ignored.
        if (view.isShown())
        {
        	// The bound view must be an ImageView, or this cast throws.
        	ImageView img = (ImageView) view;
        	
        	ImeUiController
                   .updateToolbarIcons(img.getId());
        	
            OpenWnnZHCN.getInstance().onEvent(
                    new Command(keyCode, view));
        }
    }
}
