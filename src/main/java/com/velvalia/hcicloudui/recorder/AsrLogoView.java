/*
 * A FrameLayout that hosts the recorder content as a child and paints a logo, a title line and a
 * subtitle line over it, taking all three from an AdCache. loadLogo feeds the cache a bundled gray
 * logo and default texts, then invalidates so dispatchDraw repaints. It runs at construction and
 * again each time LogoRefreshHandler handles a message, and stopRefresh removes that handler's
 * pending message 1.
 */
package com.velvalia.hcicloudui.recorder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

/**
 * LOGO刷新
 */
final class AsrLogoView extends FrameLayout {

	/**
	 * These sizes pass through Utils.dip2px before dispatchDraw uses them.
	 */
	private int logoWidth = 24;
	private int logoHeight = 24;
	private int topMargin = 15;
	private int bottomMargin = 60;
	private int spacing = 0;
	private int baselineOffset = 1;
	private int textSize = 14;
	private int textColor = 0xff8e8a95;
	
	/**
	 * LOGO and广告消息卡
	 */
	private AdCache adCache;
	private Handler refreshHandler; 
	
	public AsrLogoView(Context context) {
		super(context);
		this.refreshHandler = new LogoRefreshHandler(this);
		this.adCache = new AdCache();
		
		this.loadLogo();
	}
	
	final void loadLogo() {		
		//加载广告
		Bitmap logo = BitmapFactory.decodeResource(getResources(), Utils.getDrawableIdByName(getContext(), "hcicloud_asr_logo_gray"));
		adCache.loadAd(logo, "慧声科技 源自清华 服务全球", 
				"语音识别技术由慧声提供", getContext());
		this.invalidate();
	}
	
	/**
     * 停止刷新
     */
    public final void stopRefresh() {
        if (refreshHandler != null) {
            refreshHandler.removeMessages(1);
        }
    }
    
    public final void addContent(View child) {
        this.addView(child);
    }
    
    @Override
    protected final void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the logo and texts paint over the hosted content.
        super.dispatchDraw(canvas);

        //计算若干尺寸
        int h = this.getHeight();
        int w = this.getWidth();
        int logoW = Utils.dip2px(getContext(), logoWidth);
        int logoH = Utils.dip2px(getContext(), logoHeight);
        int textSize = Utils.dip2px(getContext(), this.textSize);
        int top = Utils.dip2px(getContext(), topMargin);
        int bottom = Utils.dip2px(getContext(), bottomMargin);
        int gap = Utils.dip2px(getContext(), 0);
        int baseline = Utils.dip2px(getContext(), baselineOffset);

        //准备画笔
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        int title1W = (int)paint.measureText(this.adCache.getTitle());
        int title2W = (int)paint.measureText(this.adCache.getSubtitle());
        
        //计算位置并刷新
        int logoX = (w - logoW - textSize - title1W - gap) / 2;
        int title1X = logoX + logoW;
        // Puts the title baseline at top plus half of logoH+textSize, which centres the text on
        // the logo. With top=15, logoH=24, textSize=14 and baseline=1 this gives 15+19-1=33.
        int titleY = top + (logoH + textSize) / 2 - baseline;
        int title2X = (w - title2W - gap) / 2;
        // The subtitle is centred on its own width and placed up from the bottom edge by bottom
        // plus half the difference between logo and text heights.
        int title2Y = h - bottom - (logoH - textSize) / 2 - baseline;
        // The whole bitmap is scaled into a logoW by logoH box at (logoX, top).
        canvas.drawBitmap(this.adCache.getLogo(),
                new Rect(0, 0, this.adCache.getLogo().getWidth(), this.adCache.getLogo().getHeight()),
                new Rect(logoX, top, logoX + logoW, top + logoH), null);
		canvas.drawText(this.adCache.getTitle(), title1X + textSize, titleY, paint);
        canvas.drawText(this.adCache.getSubtitle(), title2X, title2Y, paint);
    }
}
