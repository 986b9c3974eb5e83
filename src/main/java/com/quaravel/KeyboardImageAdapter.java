/*
 * An adapter that draws each item image from its label using UyghurKeyboardView.drawLabelBitmap,
 * with the adapter's highlight flag.
 */
package com.quaravel;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;

public class KeyboardImageAdapter extends CandidateAdapter {
    public KeyboardImageAdapter(Context context, ArrayList labels, int[] keycodes, int count){
        super(context, labels, keycodes, count);

    }



    @Override
    public Bitmap createImage(int i, int w, int h){
        // Returns null for a missing or out-of-range label, so getView falls back to resource ids,
        // the sheet or the icon.
        if(labels == null || i < 0 || i >= labels.size() || labels.get(i) == null){
            return  null;
        }
        return UyghurKeyboardView.drawLabelBitmap((String)labels.get(i), w, h, highlight);
    }

}
