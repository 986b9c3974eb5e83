/*
 * Draws a soft keyboard by painting every key into an offscreen bitmap, and passes key events on
 * to an outside listener. A static mode number (0 to 7) indexes eight preloaded Keyboard layouts.
 * Together with inputMode it decides which layout setKeyboard installs, how drawKey colours and
 * labels each key, and how charToInput turns a pressed character into text. Key labels come from
 * static HashMaps built once by initCharMaps, from which buildKeyChars picks a main and a small
 * top character. Press, release, text and swipe callbacks set the dirty flag or invalidate keys,
 * and onDraw then rebuilds the whole bitmap and draws it. Modes 4 and 5 also read or write
 * lastChar on the ImeKeyboardSwitcher reached through OpenWnnZHCN.getInstance().
 */
package com.quaravel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.Keyboard.Key;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.solnora.ime.yiwen.AppContext;
import com.solnora.ime.yiwen.Command;
import com.solnora.ime.yiwen.OpenWnnZHCN;
import com.solnora.ime.yiwen.R;
import com.solnora.ime.yiwen.ZH.ImeKeyboardSwitcher;
import com.solnora.ime.yiwen.ZH.PinyinTables;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Receives its own KeyboardView key callbacks and touch events, updates highlight and redraw
 * state, and then passes each key callback to actionListener.
 */
public class UyghurKeyboardView extends KeyboardView implements
		KeyboardView.OnKeyboardActionListener, View.OnTouchListener {
	/**
	 * Shifted on each onPress, so both the old key and the new key can be invalidated.
	 */
	private int previousKeyCode; // last pressed key
	private int currentKeyCode; // currently pressed key
	/**
	 * Set by onPress and consumed by drawKey: the first key drawn with currentKeyCode clears it,
	 * so the highlight lasts only until the next full repaint.
	 */
	private boolean keyPressed;

	/**
	 * Target of every forwarded key callback. onKey, onPress, onRelease, onText and the swipes
	 * dereference it, so it must be set before any key is used.
	 */
	private OnKeyboardActionListener actionListener = null;
	private OnTouchListener touchListener = null;
	/**
	 * Static and shared by all instances: indexes keyboards in setKeyboard and selects the drawing
	 * and character rules; setNumericLayout uses 6 and 7.
	 */
	public static int mode = 0;
	/**
	 * Holds the last mode that switchLayout set for cases 0 to 5, or 3 after setChineseMode; modes
	 * 6 and 7 leave it unchanged.
	 */
	public static int savedMode;
	/**
	 * Each long press on a key whose top label is "(" (or "[") flips the matching flag, so
	 * successive long presses alternate the opening and closing character.
	 */
	public static boolean parenOpen = true;
	public static boolean bracketOpen = true;

	/**
	 * Code of a held key meant to repeat: onPress sets it for -100 and -214, and onTouch resets it
	 * to -1 on ACTION_UP.
	 */
	public int repeatKeyCode = -1;

	private Keyboard keyboard = null;

	/**
	 * When true, the next onDraw repaints every key into offscreenBitmap; otherwise the cached
	 * bitmap is drawn as it is.
	 */
	private boolean dirty = true;
	
	private static Typeface typeface;
	/**
	 * One Paint shared by all instances and by drawLabelBitmap, so each drawing path sets size,
	 * colour and alignment before it draws.
	 */
	private static final Paint paint = new Paint();
	/**
	 * Text sizes in pixels. initialize raises them on displays larger than 2000 pixels, and
	 * because they are static the change applies to every instance.
	 */
	private static int keyTextSize = 45;
	private static int  symbolTextSize = 60;
	private static int  labelTextSize = 55;
	private static int bitmapTextSize = 32;
	private static int wideTextSize = 70;
	private static int spaceLabelTextSize = 24;
	
	/**
	 * Image of the whole keyboard. drawKeys recreates it when the view size changes, and
	 * onSizeChanged drops it.
	 */
	private Bitmap offscreenBitmap = null;
	private Canvas offscreenCanvas = null;
	/**
	 * The last key found by invalidateKey; drawKeys clears it after a full repaint.
	 */
	private Key invalidatedKey = null;

	/**
	 * Bounds of the last invalidated key, widened to the whole view by setKeyboard, onSizeChanged
	 * and invalidateAllKeys. drawKeys empties dirtyRect after painting.
	 */
	private final Rect invalidKeyRect = new Rect();
	private final Rect dirtyRect = new Rect();

	/**
	 * Combined with mode, chooses the keyboard, the character map and the label rules.
	 */
	private KeyboardLanguage inputMode = KeyboardLanguage.UYGHUR;
	/**
	 * Created on first request and never cleared in this class, so a later setBitmapSize does not
	 * resize them.
	 */
	private static Bitmap symbolBitmap = null;
	private static Bitmap handwriteBitmap = null;
	private static Bitmap englishBitmap = null;
	private static Bitmap numberBitmap = null;

	/**
	 * The superclass method showKey(Integer), looked up reflectively in initialize; if the lookup
	 * fails it stays null and callShowKey does nothing.
	 */
	private Method showKeyMethod = null;

	/**
	 * Eight layouts indexed by mode, built once by reloadKeyboards.
	 */
	private Keyboard[] keyboards = null;

	public UyghurKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public UyghurKeyboardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	/**
	 * Moves the canvas so the drawable's bounds can start at 0,0, then moves it back, leaving the
	 * canvas as the caller had it.
	 */
	private static void drawIcon(Canvas canvas, Drawable drawable, int x,
			int y, int dw, int dh) {
		canvas.translate(x, y);
		drawable.setBounds(0, 0, dw, dh);
		drawable.draw(canvas);
		canvas.translate(-x, -y);
	}

	
	/**
	 * Mode 4 finals indexed by pressKey - '0' for keys '0' to 'L' (29 entries, indices 0 to 28).
	 * '0' gives "ai", '@' (16) gives "ua", 'H' (24) gives "ong", and 'I' to 'K' give "zh", "ch",
	 * "sh".
	 */
	private static final String[] pinyinFinals = {"ai", "ao", "an", "ang",
		"ei", "er", "en", "eng", "ia", "ie", "in", "ing", "iao", "iu", "ian", "iang",
		"ua", "ui", "un", "uang", "uai", "uo", "uan", "ou", "ong",
		"zh", "ch", "sh","\u2019 "};
	
	/**
	 * Mode 5 main labels indexed by digit - '1', so "2" shows "abc" and "9" shows "wxyz".
	 */
	private static final String[] t9Letters = {"'","abc","def","ghi","jkl","mno","pqrs","tuv","wxyz"};
	/**
	 * Mode 5 input for digits '2' to '9' through pressKey - 50, so '2' types "b" and '9' types
	 * "w".
	 */
	private static final String[] consonantKeys =  {"b","d","h","l","n","s","t","w"};
	
	/**
	 * Maps a key label to {key char, letter, symbol} for every inputMode except UYGHUR. Its
	 * emptiness also decides whether initCharMaps runs.
	 */
	private static HashMap defaultCharMap = new HashMap();
	/**
	 * Reused as the result of every buildKeyChars call, so each call overwrites it and callers
	 * read the characters at once.
	 */
	private  char[] pairBuffer = {' ',' '};
	private static boolean mapsLoaded = false;
	/**
	 * UYGHUR-mode maps for mode 0, mode 1 and every other mode. Each value is {key char,
	 * symbolLayout[i][0], symbolLayout[i][1]}.
	 */
	private static final HashMap layoutZeroMap = new HashMap();
	private static final HashMap layoutOneMap = new HashMap();
	private static final HashMap layoutOtherMap = new HashMap();

	/**
	 * Pairs in latinKeys order. In UYGHUR mode, [0] becomes the key's small top character and [1]
	 * its main character. The last four keys have a blank top character.
	 */
	private static final char[][]  symbolLayoutA ={
		{'1','q'},{'2','w'},{'3','e'},
		{'4','r'},{'5','t'},{'6','y'},
		{'7','u'},{'8','i'},{'9','o'},{'0','p'},
		{'@','a'},{'\u00b7','s'},{'%','d'},{'&','f'},
		{'+','g'},{'-','h'},{'*','j'},{'(','k'},
		{'[','l'},{'~','z'},{'$','x'},{'=','c'},
		{':','v'},{';','b'},{'/','n'},{'\\','m'},{' ','!'},{' ',','},{' ','.'},{' ','?'}};
	private static final char[][]  symbolLayoutB ={
		{'1','q'},{'2','w'},{'3','e'},
		{'4','r'},{'5','t'},{'6','y'},
		{'7','u'},{'8','i'},{'9','o'},{'0','p'},
		{'@','a'},{'\u00b7','s'},{'%','d'},{'&','f'},
		{'+','g'},{'-','h'},{'*','j'},{'(','k'},
		{'[','l'},{'~','z'},{'$','x'},{'=','c'},
		{':','v'},{';','b'},{'/','n'},{'\\','m'},{' ','!'},{' ',','},{' ','.'},{' ','?'}};
	private static final char[][]  symbolLayoutC ={
		{'1','q'},{'2','w'},{'3','e'},
		{'4','r'},{'5','t'},{'6','y'},
		{'7','u'},{'8','i'},{'9','o'},{'0','p'},
		{'@','a'},{'\u00b7','s'},{'%','d'},{'&','f'},
		{'+','g'},{'-','h'},{'*','j'},{'(','k'},
		{'[','l'},{'~','z'},{'$','x'},{'=','c'},
		{':','v'},{';','b'},{'/','n'},{'\\','m'},{' ','!'},{' ',','},{' ','.'},{' ','?'}};

	/**
	 * Map keys, paired index by index with symbolLayoutA, B and C.
	 */
	private static final String[]  latinKeysA ={
		"q","w","e","r","t","y","u","i","o","p",
		"a","s","d","f","g","h","j","k","l","z",
		"x","c","v","b","n","m","!",",",".","?"};
	private static final String[]  latinKeysB =
	{"q","w","e","r","t","y","u","i","o","p",
		"a","s","d","f","g","h","j","k","l","z",
		"x","c","v","b","n","m","!",",",".","?"};
	private static final String []  latinKeysC =
	{"q","w","e","r","t","y","u","i","o","p",
		"a","s","d","f","g","h","j","k","l","z",
		"x","c","v","b","n","m","!",",",".","?"};

	/**
	 * 33 letters. The first 30 are paired with latinLower, and the first 26 with latinUpper, as
	 * the second entry of defaultCharMap values.
	 */
	private static final char[]  uyghurLetters ={
		'\u06cb','\u06af','\u0648','\u062e','\u0643','\u0633','\u062a','\u0642',
		'\u0634','\u067e','\u06d5','\u06d0','\u0627',
		'\u0649','\u06c7','\u064a','\u0644',
		'\u0646','\u0631','\u0626','\u0698',
		'\u060c','\u06c8','\u0686','\u0628','\u062f',
		'\u0632','\u062c','\u063a','\u0641',
		'\u06be','\u06ad','\u0645'};

	
	/**
	 * Paired by index with latinLower and latinUpper as the third entry of defaultCharMap values;
	 * for example "a" (index 10) gets '@'.
	 */
	private static final char[] symbolChars =
{'1','2','3','4','5','6','7','8','9','0','@','\u00b7','%','&','+','-','*','(','[','~','$','=',':',';','/','\\','!',',','.','?'};

	private static final String[] latinLower =
{"q","w","e","r","t","y","u","i","o","p",
	"a","s","d","f","g","h","j","k","l","z",
	"x","c","v","b","n","m","!",",",".","?"};
	/**
	 * 26 capitals. initCharMaps gives each one the same second and third characters as the
	 * lowercase key at the same index.
	 */
	private static final String[] latinUpper = {"Q","W","E","R","T","Y","U","I","O","P",
		"A","S","D","F","G","H","J","K","L","Z",
		"X","C","V","B","N","M"};
	
	/**
	 * Cut into three-byte slices by initialize to form the label strings below.
	 */
	private final static byte[] labelBytes = {-26,-79,-119,-27,-67,-99,-25,-84,-90,-26,-119,-117,-24,-117,-79,
		-29,-128,-118,-29,-128,-117,-30,-128,-90,-17,-68,-116};
	 /**
	  * Filled from labelBytes by initialize, so they stay empty until the first view is
	  * constructed.
	  */
	 private static String primaryLabel = "";
	 private static String secondaryLabel = "";
	 private static String symbolLabel = "";
	 private static String handwriteLabel = "";
	 private static String englishLabel = "";
	 
	 
	
    private static String leftGuillemet = "";	//«
    private static String rightGuillemet = "";	// »
    private static String numberLabel = "";
    /**
     * Set from char codes the first time initialize runs, and null before that.
     */
    private static String arabicLabelA = null,arabicLabelB = null;
	
    private static String extraLabel = null;
    
	private static int bitmapHeight=64;// 默认值
	private static int bitmapWidth=64;// 默认值
	
	/**
	 * Affects only bitmaps that createLabelBitmap makes afterwards; the cached toolbar bitmaps
	 * keep the size of their first call.
	 */
	public static void setBitmapSize(int width, int height) {
		bitmapWidth = width;
		bitmapHeight = height;
	}
	
	public static Bitmap createLabelBitmap(String label) {
		return createSizedLabelBitmap(label, bitmapWidth, bitmapHeight);
	}

	public static Bitmap createSizedLabelBitmap(String label, int width,
			int height) {
		return drawLabelBitmap(label, width, height, false);
	}
	/**
	 * function: 把文字画成位图
	 * @param hasLongPressLable 是否绘制圆角背景
	 */
	public static Bitmap drawLabelBitmap(String label, int bitmapWidth,
			int bitmapHeight, boolean hasLongPressLable) {
		float labelWidthCenter = bitmapWidth * 0.5f;
		float labelHeightCenter = bitmapHeight * 0.5f;

		// Each call allocates a new ARGB bitmap, which is returned to the caller.
		Bitmap dest = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(dest);
		// With CLEAR mode, every pixel becomes transparent whatever colour is passed.
		canvas.drawColor(0xffd5e3e9, PorterDuff.Mode.CLEAR);// 清空背景。

		// 文字越长，字号越小
		if (label.length() <= 1)
			paint.setTextSize(bitmapTextSize);
		else if (label.length() <= 2)
			paint.setTextSize(bitmapTextSize * 2 / 3);
		else if (label.length() <= 7)
			paint.setTextSize(bitmapTextSize / 2);
		else
			paint.setTextSize(bitmapTextSize / 3);

		// The metrics follow the size just chosen. At the default bitmapTextSize of 32, that is 32
		// for one character, 21 for two, 16 for three to seven, and 10 beyond.
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		float topOffset=Math.abs(fontMetrics.ascent); //ascent是个基线的距离负数
		float bottomOffset=Math.abs(fontMetrics.descent);
		float gapTopOffset=Math.abs(fontMetrics.top);
		float gapBottomOffset=Math.abs(fontMetrics.bottom); 
		float gapTextOffSet=topOffset+bottomOffset;
		
		// The rounded background is drawn before the text colour is set, so the label lands on top
		// of it.
		if (hasLongPressLable) {
			RectF backRoundf = new RectF(2, 2, bitmapWidth, bitmapHeight);
			paint.setColor(0xffecf1f9);
			canvas.drawRoundRect(backRoundf, 10, 10, paint);
		}
		
		paint.setColor(0xff000000);
		paint.setTypeface(typeface);
		paint.setTextAlign(Paint.Align.CENTER);

		// The baseline is the centre plus a quarter of ascent and descent; for example, ascent -30
		// and descent 8 put it 9.5 pixels below the centre.
		canvas.drawText(label, 0, label.length(), labelWidthCenter,
				labelHeightCenter + gapTextOffSet / 4, paint);

    	return dest;
	}

	/**
	 * Builds the bitmap on the first call from whatever symbolLabel holds then, and returns the
	 * same bitmap afterwards.
	 */
	public static Bitmap getSymbolBitmap() {
		if (UyghurKeyboardView.symbolBitmap == null) {
			UyghurKeyboardView.symbolBitmap = UyghurKeyboardView.createLabelBitmap(UyghurKeyboardView.symbolLabel);
		}
		return UyghurKeyboardView.symbolBitmap;
	}

	public static Bitmap getHandwriteBitmap() {
		if (UyghurKeyboardView.handwriteBitmap == null) {
			UyghurKeyboardView.handwriteBitmap = UyghurKeyboardView.createLabelBitmap(UyghurKeyboardView.handwriteLabel);
		}
		return UyghurKeyboardView.handwriteBitmap;
	}

	public static Bitmap getEnglishBitmap() {
		if (UyghurKeyboardView.englishBitmap == null) {
			UyghurKeyboardView.englishBitmap = UyghurKeyboardView.createLabelBitmap(UyghurKeyboardView.englishLabel);
		}
		return UyghurKeyboardView.englishBitmap;
	}
	
	public static Bitmap getNumberBitmap() {
		if (UyghurKeyboardView.numberBitmap == null) {
			// Unlike the other three getters, takes its text from a string resource rather than
			// from labelBytes.
			UyghurKeyboardView.numberBitmap = UyghurKeyboardView.createLabelBitmap(AppContext.getContext().getString(R.string.toolbar_number));
		}
		return UyghurKeyboardView.numberBitmap;
	}
	
	/**
	 * Paints every key of the current keyboard into offscreenBitmap; the canvas argument is not
	 * drawn on, because onDraw draws the finished bitmap.
	 */
	private void drawKeys(Canvas canvas){

    int width=this.getWidth(), height=this.getHeight();
    // Before the view has a size there is nothing to allocate, so the method returns and the
    // bitmap stays as it was.
    if(width==0||height==0) return;
    
    // Reallocates only when the size differs; the old bitmap is recycled first, and the existing
    // canvas is pointed at the new one.
    if(offscreenBitmap==null||width!=offscreenBitmap.getWidth()||height!=offscreenBitmap.getHeight()){     // update offscreen bitmap
      if(offscreenBitmap!=null) offscreenBitmap.recycle();
      offscreenBitmap=Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      
      if(offscreenCanvas!=null) offscreenCanvas.setBitmap(offscreenBitmap);
      else offscreenCanvas=new Canvas(offscreenBitmap);
    }
    // Starts each repaint from a fully transparent image.
    offscreenCanvas.drawColor(0xffb0b1b5,PorterDuff.Mode.CLEAR);
    // Reads the shift state once and passes it to every drawKey.
    boolean shifted=keyboard.isShifted();
    for(Key key:keyboard.getKeys()) drawKey(key, keyboard, offscreenCanvas, paint, shifted);
    invalidatedKey=null;
    
    dirtyRect.setEmpty();
  }
  /**
   * Draws one key in key-local coordinates: background colour by code and mode, the pressed
   * highlight, then the two labels of key -114, or a main and top label, or an icon. Every exit
   * must undo the starting translation, because all keys share one canvas.
   */
  private void drawKey(Key key, Keyboard keyboard,Canvas canvas, Paint paint, boolean isUppercase) {
	
    int xTrans = key.x+getPaddingLeft();
    int yTrans = key.y+getPaddingTop();
    
	  canvas.translate(xTrans, yTrans);
	  
	   // Taking 4 pixels off width and height, with the background starting at 2,2, leaves a gap
	   // between neighbouring keys.
	   int width = key.width-4;
	   int height = key.height-4;
	   float labelWidthCenter = width * 0.5f;
	   float labelHeightCenter = height * 0.5f;
	   // 按键背景色
	   if (-101 == key.codes[0]
			   || -114  == key.codes[0]
			   || 	-100 == key.codes[0]
			   || Keyboard.KEYCODE_SHIFT == key.codes[0] )
	   {
		   paint.setColor(0xff789ec7);
	   }
	   else if(4 == mode)
	   {
		   // In mode 4, 'a', 'e', 'i', 'o', 'u', 'v' and '0' to 'H' (the pinyinFinals entries "ai"
		   // to "ong") share one shade. Other lowercase letters and 'I' to 'L' (the last four
		   // entries) share another.
		   if(key.codes[0]==97||key.codes[0]==101||key.codes[0]==105||key.codes[0]==111||key.codes[0]==117||key.codes[0]==118)
		   {
			   paint.setColor(0xffcfced4);
		   }
		   else if(key.codes[0]>97&&key.codes[0]<=122)
		   {
			   paint.setColor(0xffd4ecec);
			   
		   }
		   else if(key.codes[0]>=73&&key.codes[0]<=76)
		   {
			   paint.setColor(0xffd4ecec);
		   }
		   else if (key.codes[0]>=48&&key.codes[0]<=72)
		   {
			   paint.setColor(0xffcfced4);
		   }
		   else{
			   paint.setColor(0xffecf1f9);
		   }
	   }
	   else 
	   {
		   paint.setColor(0xffecf1f9);
	   }
	 
	    int textColor;	// 文字颜色


	// 按下的键高亮
	if (keyPressed == true && currentKeyCode==key.codes[0])
	{
		// Clearing the flag here means only the first key with currentKeyCode is highlighted, and
		// a later full repaint draws it unpressed.
		keyPressed = false;
		paint.setColor(0xff0000ff);
		textColor=0xffffffff;
	}
	else
	{
		textColor=0xff000000;
	}

	RectF backRound= new RectF(2, 2, width,height);

	canvas.drawRoundRect(backRound, 10, 10, paint);

	  // 绘制顶部标签的区域
	   RectF TopRect  = new RectF(2, 12, width, height / 3);
	   // The top third holds the small label. The main label goes from a third plus 7 pixels down
	   // to 10 pixels above the bottom.
	   RectF BottomRect = new RectF(2, height / 3+2+5, width, height-10);
	   
	   Drawable icon = key.icon;
	   if(-114 == key.codes[0])// 符号键
	   {
		   paint.setTextSize(symbolTextSize);
	   	   Paint.FontMetrics fontMetrics = paint.getFontMetrics(); 
	   	   float topOffset=Math.abs(fontMetrics.ascent); //ascent是个基线的距离负数
		   float bottomOffset=Math.abs(fontMetrics.descent);
		   float gapTopOffset=Math.abs(fontMetrics.top);
		   float gapBottomOffset=Math.abs(fontMetrics.bottom); 
		   float gapTextOffSet=gapTopOffset+gapBottomOffset;
		   int top_color = textColor;
		   int bottom_color = textColor;
		   paint.setColor(0xff00ff00);
	   	  // Outside modes 6 and 7, the label of the active language is tinted (the left one for
	   	  // CHINESE, the right one for UYGHUR); otherwise both use the text colour.
	   	  if (7 != mode && 6 != mode)
	   	  {
	   		  if (KeyboardLanguage.CHINESE == this.inputMode)//Chinese
	   		  {
	   			  top_color = 0xff00ff00;
	   		  } else if (KeyboardLanguage.UYGHUR == this.inputMode)//Uyghur
	   		  {
	   			  bottom_color = 0xff00ff00;
	   		  }
	   	  }
	   	  paint.setColor(top_color);
	   	  // Both labels share one baseline, centred from the font's top and bottom metrics, and
	   	  // sit at one quarter and three quarters of the key width.
	   	  canvas.drawText(primaryLabel, 0, primaryLabel.length(), labelWidthCenter / 2,
					labelHeightCenter - gapTextOffSet / 2 + topOffset, paint);//ascent的距离是负数，所以是加号
	   	  paint.setColor(bottom_color);
	   	  canvas.drawText(secondaryLabel, 0, secondaryLabel.length(), labelWidthCenter * 1.5f,
					labelHeightCenter - gapTextOffSet / 2 + topOffset, paint);//ascent的距离是负数，所以是加号
	   }else if(key.label != null)
	   {//双标签
		   // Ulabel is the main character and TopLabel the small one above it, both found through
		   // the current mode's rules; "(" and "[" are shown as pairs.
		   String Ulabel = displayLabel(key.label.toString());
		   String TopLabel = getKeyLabelText(key.label.toString());
		   if (TopLabel.equalsIgnoreCase("("))
			{
				TopLabel = "()";
			} else if (TopLabel.equalsIgnoreCase("["))
			{
				TopLabel = "[]";
			}
		   if (4 == mode) {
			   // 能和上一个键拼成音节的键换色
			   char lastChar = ((ImeKeyboardSwitcher)OpenWnnZHCN.getInstance().inputViewManager).lastChar ;
		    	// charToPinyin turns both the last character and this key into pinyin. The key
		    	// gets its own text colour when the last one is an initial and the two together
		    	// form a syllable according to PinyinTables.
		    	if (lastChar!='\0'&&PinyinTables.isInitial(charToPinyin(lastChar)) && PinyinTables.isSyllable
		    			(charToPinyin(lastChar)+charToPinyin((char)(key.codes[0]))))
		    		textColor=0xffff00d4;
			} 
		   
		   
		   paint.setTypeface(typeface);
		   paint.setTextAlign(Paint.Align.CENTER);
		   paint.setColor(textColor);
		   paint.setTextSize(keyTextSize);

			   
			Paint.FontMetrics fontMetrics = paint.getFontMetrics();
			   
			Rect bounds = new Rect(0,0,0,0);
			   
				// Measures only the first character; the length check skips empty labels.
				if (TopLabel != null && TopLabel.length() > 0) {
					try {
						  paint.getTextBounds(TopLabel, 0, 1, bounds);
						  } catch (Exception e) {
							  e.printStackTrace();
						  }
				}
			   
			   // Centres the text box (fontMetrics.top to bottom, with top negative) in TopRect:
			   // the baseline is rect top plus half of (rect height minus text height), minus
			   // metrics top.
			   int baseline = (int) (TopRect.top + (TopRect.bottom - TopRect.top
					   - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top);
			   
			   if (KeyboardLanguage.CHINESE == this.inputMode || KeyboardLanguage.UYGHUR == this.inputMode || KeyboardLanguage.ENGLISH == this.inputMode)
				{
					canvas.drawText(TopLabel, TopRect.centerX(), baseline, paint);
					
					
					// labelTextSize differs from 55 only after the large-screen branch of
					// initialize, where mode 4 then uses 110 - 15 = 95.
					if (4 == mode && labelTextSize != 55) {
						paint.setTextSize(labelTextSize - 15);
					}
					else {
						paint.setTextSize(labelTextSize);
					}
					
				}else {
					 canvas.drawText(TopLabel,TopRect.centerX(), baseline, paint);
					 
					 // In other languages, mode 7 sizes the main label with wideTextSize and every
					 // other mode uses symbolTextSize.
					 if(7 == mode)
						 paint.setTextSize(wideTextSize);
					else{
						paint.setTextSize(symbolTextSize);
					 }
				}
				
				
				paint.setColor(textColor);

				Paint.FontMetrics tfontMetrics = paint.getFontMetrics();
				Rect tbounds = new Rect();
				// The catch lets drawing go on when the bounds query throws.
				try {
					paint.getTextBounds(Ulabel, 0, 1, tbounds);
				} catch (Exception e) {
					e.printStackTrace();
				}

				float topOffset=Math.abs(tfontMetrics.ascent); //ascent是个基线的距离负数
				float bottomOffset=Math.abs(tfontMetrics.descent);
				float gapTopOffset=Math.abs(tfontMetrics.top);
				float gapBottomOffset=Math.abs(tfontMetrics.bottom); 
				float tgapTextOffSet=gapTopOffset+gapBottomOffset;

				// The same centring formula, applied to BottomRect and moved 4 pixels lower.
				baseline = (int) (BottomRect.top + (BottomRect.bottom - BottomRect.top
						- tfontMetrics.bottom + tfontMetrics.top) / 2 - tfontMetrics.top) +4;

				// Mode 4 draws only the main label, centred over the span from the top of TopRect
				// to the bottom of BottomRect and lowered by wideTextSize / 5 (14 pixels at the
				// default 70).
				if (4 == mode) {
					baseline = (int) (TopRect.top
							+ (BottomRect.bottom - TopRect.top
									- tfontMetrics.bottom + tfontMetrics.top) / 2 - tfontMetrics.top)
							+ wideTextSize / 5;

					canvas.drawText(Ulabel, BottomRect.centerX(), baseline,
							paint);
					// Each early return undoes the translation itself, because the restore at the
					// end of the method is skipped.
					canvas.translate(-xTrans, -yTrans);
					return;
				}

				// For these three languages the main label goes in BottomRect, and the icon code
				// below is not reached.
				if (KeyboardLanguage.CHINESE == this.inputMode || KeyboardLanguage.UYGHUR == this.inputMode || KeyboardLanguage.ENGLISH == this.inputMode)
				{
					canvas.drawText(Ulabel, BottomRect.centerX(), baseline, paint);
					canvas.translate(-xTrans, -yTrans);
	           		return;
				}else {
					// Modes 7 and 6 centre the label over the whole key, as mode 4 does; any other
					// mode falls through to the icon code.
					if (7 == mode) {
						baseline = (int) (TopRect.top
								+ (BottomRect.bottom - TopRect.top
										- tfontMetrics.bottom + tfontMetrics.top) / 2 - tfontMetrics.top)
								+ wideTextSize / 5;
						canvas.drawText(Ulabel, BottomRect.centerX(), baseline,
								paint);
						canvas.translate(-xTrans, -yTrans);
						return;
					} 
					else if (6 == mode) {
						baseline = (int) (TopRect.top
								+ (BottomRect.bottom - TopRect.top
										- tfontMetrics.bottom + tfontMetrics.top) / 2 - tfontMetrics.top)
								+ wideTextSize / 5;
						canvas.drawText(Ulabel, BottomRect.centerX(), baseline,
								paint);
						canvas.translate(-xTrans, -yTrans);
						return;
					}
					
					
				}


	   }


		// Key -114 draws its own labels, so its icon is never drawn; other icons are centred at
		// their intrinsic size.
		if (icon != null && -114 != key.codes[0])
		{
			
			int drawablePadding_w=(width-icon.getIntrinsicWidth()) / 2;
			int drawablePadding_h=(height-icon.getIntrinsicHeight()) / 2;

			// 绘制Key图标
			drawIcon(canvas, icon, drawablePadding_w,drawablePadding_h, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
			// The space key also gets a grey label from resources, except in mode 7; its baseline
			// sits half the font's top-to-bottom span above the key centre.
			if (32 == key.codes[0]
				  && 7 != mode
				  ) 
			{	// 空格键上的文字标签
				String spaceText = AppContext.getContext().getString(R.string.openwnn_chinese) ;
				paint.setTextSize(spaceLabelTextSize);
					paint.setTypeface(typeface);
					paint.setTextAlign(Paint.Align.CENTER);
					paint.setColor(0xff808080);//normal
					Paint.FontMetrics tfontMetrics = paint.getFontMetrics();
					
					float topOffset1=Math.abs(tfontMetrics.ascent); //ascent是个基线的距离负数
					float bottomOffset1=Math.abs(tfontMetrics.descent);
					float gapTopOffset1=Math.abs(tfontMetrics.top);
					float gapBottomOffset1=Math.abs(tfontMetrics.bottom); 
					float tgapTextOffSet1=gapTopOffset1+gapBottomOffset1;
					
					float texWidth = paint.measureText(spaceText);

					canvas.drawText(spaceText, 0, spaceText.length(), labelWidthCenter, labelHeightCenter
								-tgapTextOffSet1/2, paint);
			}
		}

	// 还原画布位置。
	  canvas.translate(-xTrans, -yTrans);
  }

	public KeyboardLanguage getInputMode() {
		return inputMode;
	}
	/**
	 * function：把英文键转换成汉语拼音
	 * @param pressKey 转换成 汉语拼音
	 * @return
	 */
	public String charToPinyin(char pressKey) {
		// Outside mode 4, every key maps to an empty string.
		if (4 == mode) {
			String s="";
	    	if (pressKey >= '0' &&
	    			pressKey < 'M'
				) {
	    		
			    // Reads lastChar without changing it, unlike charToInput, so drawKey can call this
			    // for every key.
			    char lastChar = ((ImeKeyboardSwitcher)OpenWnnZHCN.getInstance().inputViewManager).lastChar ;
	    		if (lastChar!='\0') {
		    		// After 'j', 'q' or 'x', key 'H' gives "iong" instead of "ong". After 'n',
		    		// 'l', 'j', 'q', 'x' or 'y', '@' gives "ue" instead of "ua".
		    		if (pressKey == 'H')
					if (lastChar=='j' || lastChar=='q' || lastChar=='x')
					{
						return "iong";
					}
					
					
					if (pressKey=='@' && (lastChar=='n'||lastChar=='l' || lastChar=='j' || lastChar=='q' || lastChar=='x' || lastChar=='y'))
						return "ue";
	    		}
	    		
	    		// pressKey < 'M' keeps the index at 28 or below, the last entry; for example 'A' -
	    		// '0' = 17 gives "ui".
	    		s=UyghurKeyboardView.pinyinFinals[pressKey - '0'];
	    	}
	    	else if (pressKey == ',') {
	    		s="\uff0c";
	    	}
	    	else if (pressKey == '.') {
	    		s="\u3002";
	    	}
	    	else{
	    		// Letters and other keys outside the finals range are their own pinyin.
	    		s=String.valueOf(pressKey);
	    	}
			return s;
		}
		return "";
	}
	
	/**
	 * function：切换键盘布局并设置对应的输入语言
	 */
	public void switchLayout(int newMode,Keyboard keyboard) 
	{
		// Cases 0 to 2, 6 and 7 fall through to the UYGHUR applyInputMode after the switch; cases
		// 3 to 5 apply CHINESE and return early. An unknown value becomes mode 3 under UYGHUR.
		// Modes 6 and 7 leave savedMode unchanged and highlight the number toolbar item.
		switch (newMode) {
		case 0:
			ImeUiController.updateToolbarIcons(R.id.keyboards);
			mode = 0; savedMode = 0;
			break;

		case 1:
			ImeUiController.updateToolbarIcons(R.id.keyboards);
			mode = 1; savedMode = 1;
			break;
		case 2:
			ImeUiController.updateToolbarIcons(R.id.keyboards);
			mode = 2; savedMode = 2;
			break;
		case 3:
			ImeUiController.updateToolbarIcons(R.id.keyboards);
			mode = 3; savedMode = 3;
			applyInputMode(KeyboardLanguage.CHINESE, keyboard);
			return;
		case 4:
			ImeUiController.updateToolbarIcons(R.id.keyboards);
			mode = 4; savedMode = 4;
			applyInputMode(KeyboardLanguage.CHINESE, keyboard);
			return;
		case 5:
			ImeUiController.updateToolbarIcons(R.id.keyboards);
			mode = 5; savedMode = 5;
			applyInputMode(KeyboardLanguage.CHINESE, keyboard);
			return;
			
			
		case 6:
			ImeUiController.updateToolbarIcons(R.id.number);
			mode = 6;
			break;
		case 7:
			ImeUiController.updateToolbarIcons(R.id.number);
			mode = 7;
			break;
			
		default:
			mode = 3;
			break;
		}
		// setKeyboard, reached from here, swaps the given keyboard for keyboards[mode] while in
		// UYGHUR. So switchLayout(1, k) shows the layout loaded from default_cn_qwerty_34.
		applyInputMode(KeyboardLanguage.UYGHUR, keyboard);
	}

	
	/**
	 * inputMode becomes NUMBER only after switchLayout has installed keyboards[6] or [7] under
	 * UYGHUR. The keyboard choice and the symbol list refresh therefore see UYGHUR, while the
	 * labels drawn afterwards see NUMBER.
	 */
	public void setNumericLayout(int type){
		
		switch(type) {
		case 0:
			reloadLayout(6);			
			break;
			
		case 1:
			reloadLayout(7);
			break;
			
		default:
			reloadLayout(6);
			break;
		}
		inputMode = KeyboardLanguage.NUMBER;
	}
	public void reloadLayout(int newMode) {
		switchLayout(newMode,keyboard);
	}
	
	/**
	 * Only sets state: nothing switches keyboard or redraws until the next setKeyboard or
	 * invalidation.
	 */
	public void setEnglishMode() {
		this.inputMode = KeyboardLanguage.ENGLISH;
		mode = 3;
	}

	public Keyboard getCurrentKeyboard()
	{
		return keyboard;
	}

	/**
	 * savedMode is set to 3 whatever newMode is, and, as in setEnglishMode, nothing is redrawn.
	 */
	public void setChineseMode(int newMode) {
		inputMode = KeyboardLanguage.CHINESE;
		mode = newMode;
		savedMode = 3;
	}

	/**
	 * The parameter hides the static mode field inside this method. The symbol list is refreshed,
	 * as CHINESE or not, after the keyboard is installed.
	 */
	public void applyInputMode(KeyboardLanguage mode, Keyboard keyboard) {
		this.inputMode = mode;
		setKeyboard(keyboard);
		ToolPanels.refreshSymbolList(AppContext.getContext(), (KeyboardLanguage.CHINESE == this.inputMode));
	}
	/**
	 * 把键盘上的按键字符转换成要输入的文字
	 * @param pressKey	按键字符
	 * @return			要输入的文字
	 */
	public String charToInput(char pressKey) {
		// Mode 4 both reads and records lastChar: the previous key decides the "iong" and "ue"
		// swaps, and the current key becomes the previous one for the next call. For example, 'j'
		// then 'H' types "iong", and 'A' types "ui".
		if (4 == mode) {
		    char lastChar = ((ImeKeyboardSwitcher) OpenWnnZHCN.getInstance().inputViewManager).lastChar;
		    ((ImeKeyboardSwitcher) OpenWnnZHCN.getInstance().inputViewManager).lastChar = pressKey;
			if (pressKey >= '0' && pressKey < 'M')
			{
				if (lastChar != '\0') {
					if (pressKey == 'H'){
						if (lastChar == 'j' || lastChar == 'q' || lastChar == 'x') {
							return "iong";
						}
					}
					if (pressKey == '@' && (lastChar == 'n' || lastChar == 'l' || lastChar == 'j' || lastChar == 'q' || lastChar == 'x' || lastChar == 'y')) {
						return "ue";
					}
				}
				return pinyinFinals[pressKey - '0'];
			} else if (pressKey == ',') {
				return "\uff0c";
			} else if (pressKey == '.') {
				return "\u3002";
			} 
		} else if (5 == mode) {// t9 keyboard 处理

			((ImeKeyboardSwitcher) OpenWnnZHCN.getInstance().inputViewManager).lastChar = '\0';
			// Mode 5 maps the punctuation keys to replacement strings, '1' to an apostrophe, '2'
			// to '9' to consonantKeys ('3' gives "d"), and any other key to itself.
			return (pressKey == '*' ? "\uff1f" : (pressKey == ',') ? "\uff0c"
					: (pressKey == '.') ? "\u3002" : (pressKey == '+') ? "\uff01"
							: (pressKey == '-') ? "\u3001" : (pressKey == '/') ? "\uff1a"
									: (pressKey == '1') ? "'"
                                    : (pressKey >= '2' && pressKey < ':' ) ? consonantKeys[pressKey- 50] //'b,d,h,l,n,s,t,w'
     										: String.valueOf(pressKey));
									
		} else {
			((ImeKeyboardSwitcher) OpenWnnZHCN.getInstance().inputViewManager).lastChar = '\0';
		}
		// Reached by mode-4 keys outside the handled cases and by every mode other than 4 and 5;
		// in mode 4 displayLabel returns the key unchanged.
		String s = "";
		try {
			char newKey[] = { pressKey };
			s = new String(newKey);
		} catch (NullPointerException e) {
		} catch (IndexOutOfBoundsException e) {
		}
		// In other modes the result is the key's main character from the current map; for example,
		// CHINESE with shift on turns 'q' into 'Q'.
		return displayLabel(s);
	}
	
	/**
	 * Registers this view with the superclass as touch listener, and keeps listener as the target
	 * of every forwarded key callback.
	 */
	@Override
	public void setOnKeyboardActionListener(OnKeyboardActionListener listener) {
		super.setOnTouchListener(this);
		actionListener = listener;
	}
	
	/**
	 * Registers this view with the superclass as key listener; the listener argument is only
	 * stored.
	 */
	@Override
	public void setOnTouchListener(OnTouchListener listener) {
		super.setOnKeyboardActionListener(this);
		touchListener = listener;
	}
	
	/**
	 * function:
	 * @param keyCode 按键的label
	 * @return 按键上方要显示的文字
	 */
	private String getKeyLabelText(String keyCode) {
		String s = keyCode;
		// Mode 4 gives a top label only to "ong" and "ua" (as "iong" and "ue"), and mode 5 only to
		// keys labelled 1 to 9. Other modes take pair[1] from buildKeyChars, or "" if the label
		// has no map entry or the mode is 6 or 7. For example, UYGHUR mode 0 key "a" gives "@".
		if (4 == mode){
			if (s.compareToIgnoreCase("ong") == 0)
				s = "iong";
			else if (s.compareToIgnoreCase("ua") == 0)
				s = "ue";
			else
				s = " ";
			
		} else if (5 == mode) {
			if (s.charAt(0) < '1' || s.charAt(0) > '9')
				s = " ";
		} else {
				 char[] pair = buildKeyChars(s);
			 	 s="";
				if (pair != null) {
					s+=pair[1];
				}
		}

		return s;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

        // getAction also carries pointer-index bits, so only a plain ACTION_UP value matches the
        // case below.
        int action = event.getAction();
        
        switch (action) {

            case MotionEvent.ACTION_UP:
            if (repeatKeyCode != -1){	
		    	Log.i("TAG","Repeatable key released: " + repeatKeyCode);
		    	repeatKeyCode = -1;
            }

            break;
        }

        // Returning false lets KeyboardView handle the same event as well.
        return false;  // Pass on the touch
    }
	
	

	/**
	 * function:上屏按键
	 * @param primaryCode
	 *            ASCII编码。
	 * @param keyCodes
	 *            Key codes associated with this key.
	 */
	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		// Marks the view dirty and invalidates the key before forwarding, so a repaint follows the
		// listener's work.
		dirty = true;
		invalidateKey(primaryCode);
		actionListener.onKey(primaryCode, keyCodes);
	}
	
	/**
	 * Invalidates the key with the given code so that it is redrawn.
	 * @param KeyCode
	 */
	@Override
	public void invalidateKey(int KeyCode) {
		// Takes the first key whose primary code matches; a code that is not on the current
		// keyboard changes nothing.
		Key found = null;
		for (Key k : keyboard.getKeys())
			if (KeyCode == k.codes[0]) {
				found = k;
				break;
			}
		if (found != null) {
			invalidatedKey = found;
			int xTrans = found.x + getPaddingLeft();
			int yTrans = found.y + getPaddingTop();
			invalidKeyRect.set(xTrans, yTrans, found.width + xTrans, found.height + yTrans);
			dirtyRect.set(xTrans, yTrans, found.width + xTrans, found.height
					+ yTrans);
			dirty = true;
			// invalidate() asks for a redraw of the whole view, and drawKeys then repaints every
			// key, not only this one.
			invalidate();
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Repaints into offscreenBitmap only when something marked the view dirty or no bitmap
		// exists yet, then draws the cached image.
		if (keyboard != null && (dirty || offscreenBitmap==null)) {
	    dirty=false; drawKeys(canvas);
		}
		canvas.drawBitmap(offscreenBitmap, 0, 0, null);
		
	}

	/**
	 * Boxes the code as Integer to match the reflected signature; any reflection failure is
	 * swallowed, so a long press still goes on.
	 */
	private void callShowKey(int Code) {
		if (showKeyMethod != null)
			try {
				showKeyMethod.invoke(this, new Integer(Code));
			} catch (IllegalAccessException e) {
			} catch (IllegalArgumentException e) {
			} catch (InvocationTargetException e) {
			} catch (NullPointerException e) {
			} catch (ExceptionInInitializerError e) {
			}
	}

	/**
	 * function: 把按键的label转换成按键上显示的主字符
	 * @param s 按键的label
	 * @return 按键上显示的字符
	 */
	private String displayLabel(String s) {
		// Mode 4 returns labels as they are, and mode 5 turns digit labels into letter groups ("2"
		// to "abc"). Other modes take pair[0], keeping the label when it has no map entry.
		if (4 != mode) {
			if (5 == mode) {
				if (s.charAt(0) >= '1' && s.charAt(0) <= '9')
					s = t9Letters[s.charAt(0) - '1'];
			} else {
				char[] pair = buildKeyChars(s);
				if (pair != null) {
					s = "" + pair[0];
				}
			}
		}
		return s;
	}
	/**
	 * function：返回按键的显示字符，[0]为主字符，[1]为上方的小字符
	 * @param key
	 * @return
	 */
	private char[] buildKeyChars(String key) {
		// No pair is built in modes 6 and 7 or for unmapped labels, so callers keep the raw label.
		char[] entry = lookupKeyChars(key);
		char[] pair = null;
		if (entry != null && 7 != mode && 6 != mode) {
			pair = this.pairBuffer;
			// Shift affects only pair[0], and it does so before the language branch; UYGHUR then
			// replaces pair[0] with entry[2].
			if (this.keyboard.isShifted()) {
				pair[0] = Character.toUpperCase(entry[0]);
			} else {
				pair[0] = entry[0];
			}
			pair[1] = ' ';
			if (KeyboardLanguage.UYGHUR == this.inputMode)
			{
		         // In UYGHUR, entry[1] becomes the small top character and entry[2] the main one,
		         // so mode 0 "q" shows 'q' with '1' above. The four punctuation keys get
		         // replacement characters.
		         pair[1] = entry[1];
				 pair[0] = entry[2];	// 显式到按钮上的字符
		         
				 if (pair[0]=='!') {
					 pair[0] = '\uff01';
				 } else if (pair[0]==',') {
					 pair[0] = '\uff0c';
				 } else if (pair[0]=='.') {
					 pair[0] = '\u3002';
				 } else if (pair[0]=='?') {
					 pair[0] = '\uff1f';
				 }
			}
			else if (KeyboardLanguage.NUMBER == this.inputMode)
			{
				 // 无论大小写都是数字和符号
			}
			else if (KeyboardLanguage.CHINESE == this.inputMode)
			{
				// CHINESE replaces the four punctuation characters and gives them no top
				// character; other keys show entry[2] above, so "q" shows '1'.
				if (pair[0]=='!') {
					pair[0] = '\uff01';
				} else if (pair[0]==',') {
					pair[0] = '\uff0c';
				} else if (pair[0]=='.') {
					pair[0] = '\u3002';
				} else if (pair[0]=='?') {
					pair[0] = '\uff1f';
				} else {
					pair[1] = entry[2];	// 缩放显示在按键上方
				}
			}
			else if (KeyboardLanguage.ENGLISH == this.inputMode)
			{
				// ENGLISH leaves punctuation unchanged, with no top character.
				if (pair[0]=='!') {
					pair[0] = '!';
				} else if (pair[0]==',') {
					pair[0] = ',';
				} else if (pair[0]=='.') {
					pair[0] = '.';
				} else if (pair[0]=='?') {
					pair[0] = '?';
				} else {
					pair[1] = entry[2];	// 缩放显示在按键上方
				}
			}
			else
			{
		         // Any other language, such as NUMBER outside modes 6 and 7, shows entry[2] above.
		         pair[1] = entry[2];
			}
		}
		return pair;
	}
	
	 /* 计算按键字母，
	 * input
	 */
	private char[] lookupKeyChars(String key) {
		char chars[] = null;
		// UYGHUR reads the map for mode 0, mode 1 or any other mode, while the other languages
		// share defaultCharMap. A null result means the label is not a mapped key.
		if (KeyboardLanguage.UYGHUR == this.inputMode){
			     
		     if (mode == 0)
		    	 chars = (char[])UyghurKeyboardView.layoutZeroMap.get(key);
		     else if (mode == 1)
		    	 chars = (char[])UyghurKeyboardView.layoutOneMap.get(key);
		     else chars = (char[])UyghurKeyboardView.layoutOtherMap.get(key);
		
		}
		else {
			chars = (char[])UyghurKeyboardView.defaultCharMap.get(key);
		}
		

		return chars;

	}

	@Override
	protected boolean onLongPress(Key key) {
		// A key without a top label is left to KeyboardView: it types itself once on release,
		// and a held repeating key stops on release.
		if (key.label == null || getKeyLabelText(key.label.toString()).trim().equals("")) {
			return super.onLongPress(key);
		}
		if(key.label!=null)
		{
		String Text = key.label.toString();
		Text = this.getKeyLabelText(Text);

		if (!Text.equals("")) {
			// 中文键盘中的长按。
			if (4 == UyghurKeyboardView.mode) {
				// Mode 4 sends the top label (for example "iong") straight to OpenWnnZHCN as a
				// command, with no popup and no redraw.
				final Command command = new Command(-268435450, Text.toCharArray());
				OpenWnnZHCN.getInstance().onEvent(command);
				return true;
			} 
			
            // The top label "(" or "[" alternates with its closing form on each long press through
            // the static flags.
            if (Text.equalsIgnoreCase("(")) {
            	if (parenOpen) Text = "(";
            	else Text = ")";
            	parenOpen = !parenOpen;
            } else if (Text.equalsIgnoreCase("[")) {
            	if (bracketOpen) Text = "[";
            	else Text = "]";
            	bracketOpen = !bracketOpen;
            }
			char[] bytes = Text.toCharArray();

            // Popup characters are set before showKey is invoked through reflection, and key -114
            // also gets its popup layout.
            key.popupCharacters = Text;

            if (-114 == key.codes[0]) {
  	          key.popupResId = R.xml.uyghur_popupview;
            }		    

			callShowKey(10);
			{
				// updateEnabled is switched off only while this one event is handled, then
				// restored.
				OpenWnnZHCN.getInstance().updateEnabled = false;
				final Command command = new Command(-268435450, bytes);
				OpenWnnZHCN.getInstance().onEvent(command);
				OpenWnnZHCN.getInstance().updateEnabled = true;
			}

		}
		}
		// Full invalidation repaints every key after the popup and text changes.
		invalidateAllKeys();
		dirty = true;
		return true;
	}

	@Override
	public void onPress(int primaryCode) {
		// Invalidating the previous key redraws it without highlight, while the current key is
		// drawn highlighted because keyPressed is now set.
		keyPressed = true;
		previousKeyCode = currentKeyCode;
		currentKeyCode = primaryCode;
		
		invalidateKey(previousKeyCode);
		invalidateKey(currentKeyCode);
		actionListener.onPress(primaryCode);

		// The delete keys -100 and -214 become the repeat key. It is cleared on ACTION_UP in onTouch.
		if (primaryCode==-100 || primaryCode==-214){
			Log.i("ASR", "onRelease:" + primaryCode);
	    	repeatKeyCode = primaryCode;
		}
	}

	@Override
	public void onRelease(int primaryCode) {
		// Forwards first, then clears keyPressed and invalidates both the current and the released
		// key, so neither stays highlighted.
		actionListener.onRelease(primaryCode);
		keyPressed = false;
		invalidateKey(currentKeyCode);
		invalidateKey(primaryCode);
	}

	@Override
	public void onSizeChanged(int w,int h,int oldw,int oldh) {
		 super.onSizeChanged(w,h,oldw,oldh);
	
	  // Takes the keyboard from the superclass and drops the bitmap, so the next draw allocates
	  // one at the new size.
	  keyboard=super.getKeyboard(); if(offscreenBitmap!=null) offscreenBitmap.recycle(); offscreenBitmap=null;
	  invalidKeyRect.set(0,0,w,h); invalidateAllKeys();
	}

	@Override
	public void onText(CharSequence text) {
		dirty = true;
		// Repaints the last pressed key after text is committed.
		invalidateKey(currentKeyCode);
		actionListener.onText(text);
	}

	@Override
	public void setKeyboard(Keyboard k) {
		
		// In UYGHUR the argument is replaced by keyboards[mode] and pinyin is enabled. Modes 4 and
		// 5 also use keyboards[mode], with pinyin disabled. CHINESE in any other mode keeps the
		// argument and forces mode 3. The branches are tried in this order, so UYGHUR with mode 4
		// takes the first.
		if (KeyboardLanguage.UYGHUR == this.inputMode && keyboards != null) {
			k = keyboards[mode];
			switch (mode) {
			default:
				((ImeKeyboardSwitcher)OpenWnnZHCN.getInstance().inputViewManager).setPinyinEnabled(true);
				break;
			}
		}else if (4 == mode || 5 == mode) {
			k = keyboards[mode];
			((ImeKeyboardSwitcher)OpenWnnZHCN.getInstance().inputViewManager).setPinyinEnabled(false);
		}
		else if (KeyboardLanguage.CHINESE == this.inputMode) {
			mode = 3;
			((ImeKeyboardSwitcher)OpenWnnZHCN.getInstance().inputViewManager).setPinyinEnabled(false);
		}

		// The superclass and the keyboard field receive the same keyboard, which drawKeys and
		// invalidateKey read.
		super.setKeyboard(k);
		keyboard = k;
		
		dirty = true;
		
		dirtyRect.set(0, 0, getWidth(), getHeight());
		invalidKeyRect.set(0, 0, getWidth(), getHeight());
		invalidateAllKeys();
	}

	@Override
	public void swipeDown() {
		// Swipes cancel the highlight and mark the view dirty, but do not call invalidate
		// themselves.
		keyPressed = false;
		dirty = true;
		actionListener.swipeDown();
	}

	

	@Override
	public void swipeLeft() {
		keyPressed = false;	
		dirty = true;
		actionListener.swipeLeft();
	}

	@Override
	public void swipeRight() {
		keyPressed = false;
		dirty = true;
		actionListener.swipeRight();
	}

	@Override
	public void swipeUp() {
		keyPressed = false;
		dirty = true;
		actionListener.swipeUp();
	}

	@Override
	public void invalidateAllKeys() {
		// Widens both rects to the whole view, marks it dirty and asks for a redraw, so the next
		// onDraw repaints every key.
		dirtyRect.union(0,0,getWidth(),getHeight());
			  invalidKeyRect.union(0,0,getWidth(),getHeight()); 
			  dirty=true;
			  invalidate();
	}
	
	public void markDirty(){
		// Only sets the flag; the repaint waits for the next onDraw that something else triggers.
		dirty=true;
	}
	
	private void initialize() {
		setPreviewEnabled(false);	// 关闭按键预览

		try {
			// Looks up showKey(Integer) on the direct superclass; a missing method or a refused
			// lookup leaves showKeyMethod null.
			Class[] paramTypes = { Integer.class };
			showKeyMethod = this.getClass().getSuperclass()
					.getDeclaredMethod("showKey", paramTypes);
		} catch (NoSuchMethodException e) {
		} catch (NullPointerException e) {
		} catch (SecurityException e) {
		}

		// The maps are static, so only the first view builds them.
		if (defaultCharMap.isEmpty()) {
			initCharMaps();
		}

		// Every new instance configures the shared paint here.
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setAlpha(255);
		
		try {
			// Each label is built from a three-byte slice of labelBytes with the platform default
			// charset; the slices at offsets 15 and 18 are not read here.
			primaryLabel = new String(UyghurKeyboardView.labelBytes, 0, 3);
			secondaryLabel = new String(UyghurKeyboardView.labelBytes, 3, 3);
			symbolLabel = new String(UyghurKeyboardView.labelBytes, 6, 3);
			handwriteLabel = new String(UyghurKeyboardView.labelBytes, 9, 3);
			englishLabel = new String(UyghurKeyboardView.labelBytes, 12, 3);
			char Code[] = { 0xAB };
			leftGuillemet = new String(Code);
			Code = new char[] { 0xBB };
			rightGuillemet = new String(Code);
			numberLabel = new String(UyghurKeyboardView.labelBytes, 21, 3);
			if (UyghurKeyboardView.arabicLabelA == null)
				UyghurKeyboardView.arabicLabelA =  new String(new char[] { 0x644, 0x627 });
			if (UyghurKeyboardView.arabicLabelB == null) {
				Code = new char[] { 0x6C6 };
				UyghurKeyboardView.arabicLabelB = new String(Code);
			}
		} catch (NullPointerException e) {
		} catch (IndexOutOfBoundsException e) {
		}

        // Displays larger than 2000 pixels in either direction get larger text. wideTextSize and
        // spaceLabelTextSize also depend on both sides exceeding 1080, so 1440×2560 gets 140 and
        // 48, while 2100×1000 gets 100 and 24.
        WindowManager windowManager = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager!=null) {
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm);
            Log.i("ARS", "widthPixels:" + dm.widthPixels + "--" + dm.heightPixels);
            if (dm.widthPixels>2000 || dm.heightPixels>2000) {
                keyTextSize = 56; symbolTextSize = 100; labelTextSize = 110; bitmapTextSize = 32;
                if (dm.widthPixels>1080 && dm.heightPixels>1080) {
                	wideTextSize = 140; spaceLabelTextSize = 48;
                } else{
                	wideTextSize = 100; spaceLabelTextSize = 24;
                }
            }
        }

		// Builds the eight layouts if they are not loaded yet, and schedules a full redraw.
		reloadKeyboards();
	}
	
	private void reloadKeyboards(){
		if (keyboards == null) {
			// The index equals mode. Slots 0 and 3 load the same XML as separate Keyboard objects,
			// and OpenWnnZHCN.getInstance() serves as their context.
			keyboards = new Keyboard[8];
	
			keyboards[0] = new Keyboard(OpenWnnZHCN.getInstance(), R.xml.default_cn_qwerty_27);
			keyboards[1] = new Keyboard(OpenWnnZHCN.getInstance(), R.xml.default_cn_qwerty_34);
			keyboards[2] = new Keyboard(OpenWnnZHCN.getInstance(), R.xml.default_cn_qwerty_45);
			keyboards[3] = new Keyboard(OpenWnnZHCN.getInstance(), R.xml.default_cn_qwerty_27);
			keyboards[4] = new Keyboard(OpenWnnZHCN.getInstance(), R.xml.default_cn_bpmf);
			keyboards[5] = new Keyboard(OpenWnnZHCN.getInstance(), R.xml.default_cn_t9);
			keyboards[6] = new Keyboard(OpenWnnZHCN.getInstance(), R.xml.default_cn_half_symbols);
			keyboards[7] = new Keyboard(OpenWnnZHCN.getInstance(), R.xml.uyghur_12key_half_num);
		}
		dirty = true;
		

		dirtyRect.set(0, 0, getWidth(), getHeight());
		this.invalidateAllKeys();
		
	}
	
	
	/**
	 * Builds the four static maps once, each value being {key char, second char, third char} as
	 * buildKeyChars reads them. All 30 lowercase keys are mapped, and each capital copies the
	 * second and third characters of the lowercase key at its index; for example, "A" and "a" both
	 * hold '@' and 'a' in layoutZeroMap.
	 */
	private static void initCharMaps() {
		if (!defaultCharMap.isEmpty()) {
			return;
		}

		mapsLoaded = true;

		for (int i = 0; i < UyghurKeyboardView.latinLower.length; i++) {
			// The bounds check passes for every index, since there are 33 letters and 30 symbols
			// for 30 keys.
			if (i < UyghurKeyboardView.uyghurLetters.length) {
				UyghurKeyboardView.defaultCharMap
						.put(UyghurKeyboardView.latinLower[i],
								new char[] { UyghurKeyboardView.latinLower[i].charAt(0),
										UyghurKeyboardView.uyghurLetters[i],
										UyghurKeyboardView.symbolChars[i] });
			}
		}

		// For index 10, "a" maps to {'a', '@', 'a'}, so in UYGHUR mode 0 the key shows 'a' with
		// '@' above.
		for (int i = 0; i < latinKeysA.length; i++) {
			if (i < symbolLayoutA.length) {
			UyghurKeyboardView.layoutZeroMap
					.put(UyghurKeyboardView.latinKeysA[i],
							new char[] { UyghurKeyboardView.latinKeysA[i].charAt(0),
									UyghurKeyboardView.symbolLayoutA[i][0],
									UyghurKeyboardView.symbolLayoutA[i][1] });
			}
		}

		for (int i = 0; i < UyghurKeyboardView.latinKeysB.length; i++) {
			if (i < UyghurKeyboardView.symbolLayoutB.length) {
			UyghurKeyboardView.layoutOneMap
					.put(UyghurKeyboardView.latinKeysB[i],
							new char[] { UyghurKeyboardView.latinKeysB[i].charAt(0),
									UyghurKeyboardView.symbolLayoutB[i][0],
									UyghurKeyboardView.symbolLayoutB[i][1] });
			}
		}

		for (int i = 0; i < UyghurKeyboardView.latinKeysC.length; i++) {
			if (i < UyghurKeyboardView.symbolLayoutC.length) {
			UyghurKeyboardView.layoutOtherMap
					.put(UyghurKeyboardView.latinKeysC[i],
							new char[] { UyghurKeyboardView.latinKeysC[i].charAt(0),
									UyghurKeyboardView.symbolLayoutC[i][0],
									UyghurKeyboardView.symbolLayoutC[i][1] });
			}
		}
		for (int i = 0; i < UyghurKeyboardView.latinUpper.length; i++) {
			defaultCharMap
					.put(UyghurKeyboardView.latinUpper[i],
							new char[] {
									UyghurKeyboardView.latinUpper[i].charAt(0),
									UyghurKeyboardView.uyghurLetters[i],
									UyghurKeyboardView.symbolChars[i] });
			UyghurKeyboardView.layoutZeroMap
					.put(UyghurKeyboardView.latinUpper[i],
							new char[] { UyghurKeyboardView.latinUpper[i].charAt(0),
									UyghurKeyboardView.symbolLayoutA[i][0],
									UyghurKeyboardView.symbolLayoutA[i][1] });
			UyghurKeyboardView.layoutOneMap
					.put(UyghurKeyboardView.latinUpper[i],
							new char[] { UyghurKeyboardView.latinUpper[i].charAt(0),
									UyghurKeyboardView.symbolLayoutB[i][0],
									UyghurKeyboardView.symbolLayoutB[i][1] });
			UyghurKeyboardView.layoutOtherMap
					.put(UyghurKeyboardView.latinUpper[i],
							new char[] { UyghurKeyboardView.latinUpper[i].charAt(0),
									UyghurKeyboardView.symbolLayoutC[i][0],
									UyghurKeyboardView.symbolLayoutC[i][1] });
		}
	}
}
