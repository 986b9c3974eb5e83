/*
 * An adapter that cuts item images out of a single sheet bitmap decoded from sheetResId. It falls
 * back to drawing the label when no sheet is set or cropping returns null. The constructor turns
 * noBitmap off so that getView calls createImage.
 */
package com.quaravel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solnora.ime.yiwen.AppContext;

import java.util.ArrayList;

public class ScaledImageAdapter extends KeyboardImageAdapter {
    public ScaledImageAdapter(Context context, ArrayList labels, int[] keycodes, int count){
        super(context, labels, keycodes, count);
        setNoBitmap(false);
    }
    /**
     * Decoded once on first use and reused for every later cell. Changing sheetResId afterwards
     * does not reload it.
     */
    Bitmap sheetBitmap = null;
    @Override
    public Bitmap createImage(int i, int w, int h) {

        Bitmap bitmap = null;
        if (sheetResId > 0) {
            if (sheetBitmap == null) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // Turning inScaled off keeps the sheet at its stored pixel size, so cell positions
                // do not shift with screen density.
                opts.inScaled = false;
                sheetBitmap = BitmapFactory.decodeResource(AppContext.getContext().getResources(), sheetResId, opts);
                System.out.println("bitmap widht : " + sheetBitmap.getWidth() + " height : " + sheetBitmap.getHeight());
            }
            // cropBitmapCell cuts cell i, w by h pixels, from the sheet. A null result sends the
            // call on to the label drawing.
            bitmap = ImeUiController.cropBitmapCell(sheetBitmap, w,h, i);

        }
        if(bitmap != null){
            return bitmap;
        }
        else {
            return super.createImage(i, w, h);
        }

    }
}
