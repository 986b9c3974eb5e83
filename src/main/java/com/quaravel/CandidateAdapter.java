/*
 * A grid adapter that builds one item view per position, with a text label and an image, and
 * caches each view so later calls return the same object. Subclasses supply createImage, and
 * getView tries it first, then image resource ids, then a sheet-based image, and finally a default
 * icon. The label and image listeners keep a reference to this adapter. They read keyCodes,
 * labels, callback and the commit and close flags only when clicked, so setters called after the
 * views exist still change what a click does.
 */
package com.quaravel;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnora.ime.yiwen.R;

import java.util.ArrayList;

public abstract class CandidateAdapter extends BaseAdapter {

    /**
     * The constructor replaces this with null, and only setImageResources fills it again.
     */
    protected int[] imageResIds = new int[2];
    /**
     * width and height are passed to createImage only on the sheet path in getView. This class
     * never assigns them.
     */
    protected int width = 0;
    protected int height = 0;
    /**
     * Any value above zero turns on the sheet path for positions that have no resource id.
     */
    protected int sheetResId = -1;
    protected int[] keyCodes;
    protected int itemCount = 0;
    protected ArrayList labels;
    /**
     * Built views indexed by position. It stays null when the constructor count is zero or less,
     * and getCount then returns that count, so getView is not asked for a view.
     */
    protected View[] itemViews = null;
    protected Context context;
    protected int columns = 0;
    protected boolean showImages = true;
    protected boolean showText = true;
    protected ResultCallback callback = null;
    protected boolean noBitmap = true;
    protected boolean highlight = false;
    /**
     * The inflated layout may contain views with the ids text and image. Either one may be
     * missing, and getView skips it.
     */
    protected int itemLayout = R.layout.uyghur_tools_panel_item;
    protected boolean commitOnClick = false;
    protected boolean closeOnClick = false;

    /**
     * No views are built here. The cache array is only sized to count.
     */
    public CandidateAdapter(Context context, ArrayList labels, int[] keycodes, int count) {
        this.imageResIds = null;
        this.context = context;
        this.labels = labels;
        this.keyCodes = keycodes;
        itemCount = count;
        if (count > 0) {
            itemViews = new View[count];
        }


    }

    public void setItemLayout(int layout){
        this.itemLayout = layout;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public void setCommitOnClick(boolean commit) {
        this.commitOnClick = commit;
    }

    public void setCloseOnClick(boolean close) {
        this.closeOnClick = close;
    }

    /**
     * Starts a fresh view cache, so the next getView call rebuilds every item from the new data.
     * With a count of zero or less, the old cache array is kept.
     */
    public void setData(ArrayList labels, int[] keycodes, int count) {

        this.labels = labels;
        this.keyCodes = keycodes;
        this.itemCount = count;
        if (count > 0) {
            itemViews = new View[count];
        }

    }

    public void setHighlight(boolean enabled) {
        this.highlight = enabled;
    }

    /**
     * Passing noBitmap as true makes getView skip the first createImage call and go straight to
     * the resource ids.
     */
    public void configureImages(boolean noBitmap, int[] resIds) {
        this.noBitmap = noBitmap;
        this.setImageResources(resIds);
    }


    /**
     * Copies the ids into a new array. Null or empty input leaves the previous array, or null, in
     * place.
     */
    public void setImageResources(int[] resIds) {
        if (resIds != null && resIds.length > 0) {
            this.imageResIds = new int[resIds.length];
            for (int i = 0; i < resIds.length; i++) {
                imageResIds[i] = resIds[i];
            }
        }
    }

    public void setNoBitmap(boolean status) {
        this.noBitmap = status;
    }


    public void setShowImages(boolean showImages) {
        this.showImages = showImages;
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
    }

    @Override
    public int getCount() {
        return this.itemCount;
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed as objects. Clicks use labels and keyCodes by position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public abstract Bitmap createImage(int i, int w, int h);

    /**
     * convertView is ignored, and the per-position cache in itemViews is used in its place.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only the first call for a position builds its view. Later calls return the cached view
        // even if showText, showImages or the data changed since, until setData resets the cache.
        if (this.itemViews[position] == null) {
            View inflatedView = layoutInflater.inflate(itemLayout, null);

            TextView textView = (TextView) inflatedView.findViewById(R.id.text);
            if (textView != null) {
                // The label and its click listener are attached only when text is enabled and a
                // label exists at this position. Otherwise the text view is hidden.
                if (showText && labels != null && position < labels.size()) {
                    textView.setText((CharSequence) labels.get(position));
                    textView.setVisibility(View.VISIBLE);
                    textView.setOnClickListener(new ItemTextClickListener(this, position));
                } else {
                    textView.setVisibility(View.GONE);
                }

            }
            ImageView imageView = (ImageView) inflatedView.findViewById(R.id.image);
            if (imageView != null) {
                if (showImages) {
                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                    Bitmap bitmap;
                    // The first attempt asks createImage for a fixed 56 by 56 image.
                    if(noBitmap){
                        bitmap = null;
                    }
                    else{
                         bitmap = createImage(position, 56, 56);
                    }
                    if (bitmap == null) {
                        // Example: with noBitmap true and three resource ids, position 1 shows
                        // imageResIds[1]. Position 5 takes the sheet path if sheetResId is above
                        // zero, and otherwise shows the default icon.
                        if (imageResIds != null && position < imageResIds.length) {
                            imageView.setImageResource(imageResIds[position]);
                        } else {
                            if(sheetResId > 0){
                                // This second createImage call uses the width and height fields
                                // rather than 56 by 56.
                                bitmap = createImage(position,width,height);
                                imageView.setImageBitmap(bitmap);
                            }
                            else{
                                imageView.setImageResource(R.drawable.icon);
                            }
                        }
                    } else {
                        imageView.setImageBitmap(bitmap);
                    }
                    imageView.setVisibility(View.VISIBLE);
                    // The image gets its own listener, which acts the same way as the label's
                    // listener.
                    imageView.setOnClickListener(new ItemImageClickListener(this, position));
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }
            this.itemViews[position] = inflatedView;
        }

        return this.itemViews[position];
    }


}
