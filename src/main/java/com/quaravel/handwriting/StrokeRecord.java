package com.quaravel.handwriting;

import android.graphics.Path;
import android.graphics.Rect;

/**
 * One drawn stroke. The bounds are copied from the given rect, and color takes the view's
 * penColor at creation time.
 */
class StrokeRecord {
	final HwrHandwriteView owner;
    Path path;
    Rect bounds;
    int color;
    
    public StrokeRecord(HwrHandwriteView ownerview, Path p, Rect rect) {
        owner = ownerview;
        path = p;
        bounds = new Rect(rect);
        color = owner.penColor;
    }
}
