/*
 * Captures handwriting strokes: each touch is drawn as chained quadratic curves and also appended
 * as (x, y) shorts to a 4096-entry buffer, with (-1, 0) after each stroke and (-1, -1) added by
 * endStroke. A touch-down stops HwrController's timers and, when there is no session, notifies the
 * IME and starts one; a lift or cancel restarts the timers. getStroke returns the buffer and
 * freezes the view until clear. Finished strokes are kept as StrokeRecords and faded by age.
 */
package com.quaravel.handwriting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.solnora.ime.yiwen.Command;
import com.solnora.ime.yiwen.OpenWnnZHCN;
import com.quaravel.prefs.SettingsStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HwrHandwriteView extends View
{
  /**
   * Masks ANDed into an opaque stroke color by applyStrokeColors, with position 0 used for the
   * newest stroke.
   */
  private final int[] alphaColors = { -1, -285212673, -855638017, -1140850689, -1711276033, 1728053247, 1157627903, 587202559, 301989887, 100663295, 16777215 };
  private int curIndex;
  /**
   * Set by getStroke; while true, touches are ignored until clear resets it.
   */
  private boolean frozen;
  public long lastStrokeTime = 0L;
  /**
   * Midpoint where the last curve ended and where the next one starts.
   */
  private int lastX;
  private int lastY;
  private int curX;
  private int curY;
  public int penColor;
  public int penTimeout;
  public int hintColor;
  public int penWidth;
  private Paint paint = new Paint();
  private short[] strokeBuf = null; 
  private int pointCount = 0;
  private Path path = new Path();
  private Rect dirtyRect = new Rect();
  private Rect clipRect = new Rect();
  RectF pathBounds = new RectF();
  private List strokes = new ArrayList();
  private Map strokeMap = new HashMap();
  
  public HwrHandwriteView(Context context)
  {
    super(context);
    initView();
  }
  
  public HwrHandwriteView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initView();
  }
  
  public HwrHandwriteView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    initView();
  }
  
  /**
   * Curves from the previous midpoint through the control point to the midpoint of control and
   * next. Example: last (0, 0), control (10, 0), next (10, 11) ends at (10, 5) by integer
   * truncation, and that point becomes the next start.
   */
  private void addQuadSegment(int controlX, int controlY, int nextX, int nextY)
  {
    path.moveTo(lastX, lastY);
    path.quadTo(controlX, controlY, (controlX + nextX) / 2, (controlY + nextY) / 2);
    lastX = ((controlX + nextX) / 2);
    lastY = ((controlY + nextY) / 2);
  }
  
  /**
   * Returns false when a point is dropped, for a negative curX or curY or a full buffer. Pairs 0
   * to 2045 take points; the call that finds curIndex at 4092 writes (-1, 0) instead, leaving
   * 4094, and later calls drop everything, which keeps the last two slots for endStroke.
   */
  private boolean appendPoint(short x, short y)
  {
    lastStrokeTime = -1L;
    if ((curX < 0) || (curY < 0))
      return false;
    if (curIndex/ 2 < 2046)
    {
      strokeBuf[curIndex] = x;
      curIndex += 1;
      strokeBuf[curIndex] = y;
      curIndex += 1;
      return true;
    }
    if (curIndex / 2 == 2046)
    {
      strokeBuf[curIndex] = -1;
      curIndex += 1;
      strokeBuf[curIndex] = 0;
      curIndex += 1;
      return true;
    }
    return false;
  }
  
  private void initView()
  {
	  Log.i("HwrHandwriteView","HwrHandwriteView initView");
    // Loaded first because the paint below takes penWidth and penColor from the settings.
    loadSettings();
    paint.setAntiAlias(true);
    paint.setDither(true);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeCap(Paint.Cap.ROUND);
    paint.setStrokeJoin(Paint.Join.ROUND);
    paint.setStrokeWidth(penWidth);
    paint.setColor(penColor);
    strokeBuf = new short[4096];
    curIndex = 0;
    clear();
  }
  
  /**
   * Keeps the last two slots of the 4096-entry buffer for endStroke's (-1, -1); once the buffer is
   * full, appendPoint's own (-1, 0) has already closed the stroke.
   */
  private void addStrokeEnd(){
		  if (curIndex + 4 <= strokeBuf.length) {
		  strokeBuf[curIndex] = -1;
		  curIndex += 1;
		  strokeBuf[curIndex] = 0;
		  curIndex += 1;
		  }
		  Log.i("HwrHandwriteView","addStrokeEnd mCurIndex:"+curIndex);
		  HwrController.getInstance().startTimers();
  }
  
  private void resetStroke(){
	    this.strokeBuf = new short[4096];
	    this.curIndex = 0;
	    Log.i("HwrHandwriteView","resetStroke mCurIndex:"+curIndex);
	    this.lastStrokeTime = -1L;
  }
  
  /**
   * Covers at most the ten newest strokes, newest first. ORing in full alpha before masking makes
   * each alpha depend only on the stroke's current rank, not on earlier fades; older strokes keep
   * their last color. Bounds are merged into dirtyRect so the refaded strokes repaint.
   */
  private void applyStrokeColors()
  {
    int i = strokes.size() - 1;
    int n = strokes.size() - 10;
    if (n < 0) n = 0;
    int colorIndex = 0;
    while (i >= n)
    {
      StrokeRecord record = (StrokeRecord)strokes.get(i);
      record.color = ((0xFF000000 | record.color) & alphaColors[colorIndex]);
      dirtyRect.union(record.bounds);
      colorIndex++; i--;
    }
  }
  
  public void loadSettings()
  {
    penColor = -16777216;
    penWidth = 12;
    penTimeout = 300;
    hintColor = -3084295;
    // A missing key reads as -1, so an unset color falls back to index 0 of HwrOptions' color
    // list.
    int colorIndex = SettingsStore.getInt(getContext(), "penc");
    if (colorIndex < 0)
      colorIndex = 0;
    penColor = Integer.parseInt(HwrOptions.getParamValues(null, 6)[colorIndex]);
    int pos = SettingsStore.getInt(getContext(), "penw");
    if (pos < 0)
      pos = 12;
    HwrOptions.getParamValues(null, 7);
    // the stored pen width is used directly as the stroke width
    penWidth = pos;
    pos = SettingsStore.getInt(getContext(), "pent");
    // "pent" holds the pen-time seek bar step p, meaning (p*5+10)*10 ms; the default step 4 is 300 ms.
    if (pos < 0)
      pos = 4;
    penTimeout = (pos * 5 + 10) * 10;
  }
  
  /**
   * Also re-enables touch input after getStroke froze it.
   */
  public void clear()
  {
    path.reset();
    strokes.clear();
    dirtyRect.setEmpty();
    invalidate();
    resetStroke();
    frozen = false;
  }
  
  /**
   * Appends (-1, -1) unless the buffer already ends with it, so repeated calls add it only once;
   * with fewer than two entries nothing is written.
   */
  public void endStroke()
  {
    if (curIndex < 2)
      return;
    if ((strokeBuf[(curIndex - 1)] != -1) || (strokeBuf[(curIndex - 2)] != -1))
    {
      strokeBuf[curIndex] = -1;
      curIndex += 1;
      strokeBuf[curIndex] = -1;
      curIndex += 1;
    }
  }
  
  /**
   * Copies and rewinds like getStroke but adds no terminator and does not freeze the view; returns
   * null when the buffer is empty.
   */
  public short[] getCurStroke()
  {
    if (curIndex <= 0){
    	Log.i("HwrHandwriteView","getCurStroke mCurIndex 0");
      return null;
    }
    
    short[] result = new short[curIndex];
    if( result == null )
    	Log.i("HwrHandwriteView","stroke:null");
    System.arraycopy(strokeBuf, 0, result, 0, curIndex);
    curIndex = 0;
    return result;
  }
  
  public int getCurrIndex(){
	  return curIndex;
  }
  
  /**
   * Freezes the view even when it returns null.
   */
  public short[] getStroke()
  {
    frozen = true;
    if (curIndex <= 0)
      return null;
    endStroke();
    short[] result = new short[curIndex];
    System.arraycopy(strokeBuf, 0, result, 0, curIndex);
    curIndex = 0;
    return result;
  }
  
  @Override
  protected void onDraw(Canvas canvas)
  {
    // Each stored stroke takes its faded color when its bounds meet the clip; the live path is
    // drawn last, in the pen color.
    canvas.getClipBounds(clipRect);
    paint.setStrokeWidth(penWidth);
    for (int i = 0; i < strokes.size(); ++i)
    {
      StrokeRecord record = (StrokeRecord)strokes.get(i);
      if (Rect.intersects(clipRect, record.bounds))
        paint.setColor(record.color);
      canvas.drawPath(record.path, paint);
    }
    paint.setColor(penColor);
    canvas.drawPath(path, paint);
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    if (frozen)
      return false;
    switch(event.getAction())
    {
      case MotionEvent.ACTION_DOWN:
    	  // Timers stay stopped while the pen is down; addStrokeEnd restarts them on lift.
    	  HwrController.getInstance().stopTimers();
    	  curX =(int)event.getX();
		  curY =(int)event.getY();
		  lastX=curX;
		  lastY=curY;
		  path = new Path();
		  path.moveTo(curX, curY);
    	  
    	  // no recognition session yet: notify the IME and open one
    	  if( HwrController.getInstance().session==null ){
    		  OpenWnnZHCN.getInstance().candidatesViewManager.active=true;
    		  OpenWnnZHCN.getInstance().onEvent(new Command(-268435440));
    		  HwrController.getInstance().startSession();
    	  }
    	  
    	  appendPoint((short)curX,(short)curY);
    	  
    	  return true;
      // Move, up, cancel and any other action share this path, which also opens a session if none
      // exists yet.
      default:
          if( HwrController.getInstance().session==null ){
        	  OpenWnnZHCN.getInstance().candidatesViewManager.active=true;
    		  OpenWnnZHCN.getInstance().onEvent(new Command(-268435440));
        	  HwrController.getInstance().startSession();
          }
          // Historical samples are replayed in order so each becomes its own segment and buffered
          // point before the current position is handled.
          int historySize = event.getHistorySize();
          for (int i = 0; i < historySize; i++) {
              int historicalX = (int) event.getHistoricalX(i);
              int historicalY = (int) event.getHistoricalY(i);
              addQuadSegment(curX, curY, historicalX, historicalY);
              curX=historicalX;
 			  curY=historicalY;
 			  
 			  appendPoint((short)curX,(short)curY);

          }
          
    	  int remainX = (int) event.getX();
          int remainY = (int) event.getY();
          addQuadSegment(curX, curY, remainX, remainY);
          curX=remainX;
		  curY=remainY;
		  
		  appendPoint((short)curX,(short)curY);
		 
         if(event.getAction()==MotionEvent.ACTION_MOVE) {
           
        	  path.computeBounds(pathBounds, true);
              // The repaint area is the whole current path's bounds grown by the pen width on
              // every side.
              dirtyRect.set((int)pathBounds.left - penWidth, (int)pathBounds.top - penWidth, (int)pathBounds.right + penWidth, (int)pathBounds.bottom + penWidth);
            
         } else if(event.getAction()==MotionEvent.ACTION_UP||event.getAction()==MotionEvent.ACTION_CANCEL){
        	// Terminates the stroke in the buffer, stores it with its bounds and refades older
        	// strokes, widening dirtyRect to cover them.
        	addStrokeEnd();
	        path.computeBounds(pathBounds, true);
            dirtyRect.set((int)pathBounds.left - penWidth, (int)pathBounds.top - penWidth, (int)pathBounds.right + penWidth, (int)pathBounds.bottom + penWidth);
        	
        	StrokeRecord stroke = new StrokeRecord(this, path, dirtyRect);
        	strokes.add(stroke);
        	applyStrokeColors();
        	curX = -1;
		    curY = 0;
        }
        break;
    }
    invalidate(dirtyRect);
    return true;
  }
}
