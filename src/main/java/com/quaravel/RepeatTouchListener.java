/*
 * Schedules a delayed repeat task when a view is pressed and removes it on release or cancel.
 * Returning false leaves normal click handling to the view.
 */
package com.quaravel;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class RepeatTouchListener
        implements View.OnTouchListener
{
    Handler handler = new Handler();
    Runnable repeatRunnable = new BackspaceRepeater(this);

    public boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            {
                handler.removeCallbacks(repeatRunnable);
                // Any pending post of the same task is removed first, so a second press never
                // leaves two queued; the first run comes 400 ms after the press.
                handler.postDelayed(repeatRunnable, 400L);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            {
                handler.removeCallbacks(repeatRunnable);
            }
        }
        return false;
    }
}
