/*
 * Runs a handwriting panel inside the input method. It wires the panel's buttons to send
 * punctuation, space, delete and enter through OpenWnnZHCN, builds a recognition config string
 * from shared preferences, and starts the hci SDK helpers. After a pen-up, startUpTimer queues two
 * delayed messages on mHandler: a short one that recognises the current strokes without clearing,
 * and a longer one that recognises all strokes and then resets the writing view. resetTimer does
 * the same full pass from a Timer thread by posting myRunnable. tryHwrRecon reads strokes from the
 * shared HwrHandwriteView, recognises them on mnSessionId and passes the candidate strings to
 * OpenWnnZHCN. onCreate sets mHwrView, mHwrHandwriteView, hwrConfig and the helpers that the other
 * methods use.
 */
package com.quaravel.hwr;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.solnora.ime.yiwen.OpenWnnEvent;
import com.solnora.ime.yiwen.OpenWnnZHCN;
import com.solnora.ime.yiwen.R;
import com.solnora.ime.yiwen.TextCandidatesViewManager;
import com.solnora.ime.yiwen.ZH.DefaultSoftKeyboardZH;
import com.quaravel.UyghurKeyboardView;
import com.quaravel.UyghurToolPanel;
import com.quaravel.iAsrMicTextOutput;
import com.quaravel.sys.AccountInfo;
import com.quaravel.sys.HciCloudSysHelper;
import com.quaravel.util.SharePreferencesUtil;
import com.velvalia.hcicloudsdk.api.hwr.HciCloudHwr;
import com.velvalia.hcicloudsdk.common.Session;
import com.velvalia.hcicloudsdk.common.hwr.HwrConfig;
import com.velvalia.hcicloudsdk.common.hwr.HwrRecogResult;
import com.velvalia.hcicloudsdk.common.hwr.HwrRecogResultItem;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class HwrActivity
{
    private static final String TAG = HwrActivity.class.getSimpleName();

    /**
     * Created by the first getInstance call and returned by every later call.
     */
    public static HwrActivity hwr = null;    
    /**
     * Reset to true by ChangeMode along with mLeftQuoteNext.
     */
    public static boolean msym1 = true;
    // 下一个引号是否为左引号
    public static boolean mLeftQuoteNext = true;
    
    /**
     * Creates the shared instance on the first call. Its view, config and helper fields stay null
     * until onCreate runs on it.
     */
    public static HwrActivity getInstance()
    {
        if(null == hwr)
        {
            hwr = new HwrActivity();
            Log.i("ASR", "HwrActivity hwr:");
        }
        
        return hwr;
    }

    Context mctx;
    public ViewGroup mHwrView;
    public HwrHandwriteView mHwrHandwriteView; // 手写显示对象
    private HciCloudHwrHelper mHciCloudHwrHelper; /** 手写助手 */
    private HciCloudSysHelper mHciCloudSysHelper; /** 系统助手 */
    private AccountInfo mAccountInfo; /** 用户账户类 */

    private HwrConfig hwrConfig; /** hwr识别参数 */
    public HwrRecogResult mHwrRecogResult; /** 手写识别结果 */
    public Session mnSessionId = null; /** 手写识别会话 */
    private final static int FILE_MANAGER_OPEN_REQUEST = 2;
    private final static int FILE_MANAGER_SAVE_REQUEST = 3;
    private final static int SETTING_ACTIVITY_REQUEST_CODE = 1;
    /**
     * What mHandler does for this code: recognise all strokes, then stop the session and clear the
     * board.
     */
    private final static int TIMEUP_MSG = 1;
    /**
     * What mHandler does for this code: recognise the current strokes only and leave the board as
     * it is.
     */
    private final static int PRE_RECOG_TIMEUP_MSG = 2;
    private int mUpTime = 1000;
    /**
     * Delay in milliseconds before PRE_RECOG_TIMEUP_MSG is delivered. The full pass waits for the
     * view's mPenTime instead.
     */
    private int mPenUpTimeout = 50;
    /**
     * Bound to the thread that creates this object. The Timer thread posts the recognition and
     * resetHwrWriteView here, so both run off the Timer thread, in turn with mHandler's messages.
     */
    final Handler myHandler = new Handler();
    /**
     * Recognises before it resets, because the reset clears the board and stops the session the
     * recognition needs.
     */
    final Runnable myRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            mHwrRecogResult = null;

            tryHwrRecon(true);
            resetHwrWriteView();
        }
    };
    /**
     * Handed only to the helper's startHwr. SetTextOutput replaces it, and it is null until then.
     */
    private iAsrMicTextOutput txtOutput = null;
    public void SetTextOutput(iAsrMicTextOutput to)
    {
        txtOutput = to;
    }

    /** 手写画板 用于定时器接口 */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            // The board is cleared only after the full pass, so the next character starts on an
            // empty board.
            case TIMEUP_MSG:
                tryHwrRecon(true);
                resetHwrWriteView();
                break;
            // Gives early candidates while the strokes stay on the board for a later full pass.
            case PRE_RECOG_TIMEUP_MSG:
                tryHwrRecon(false);
                break;
            default:
                super.handleMessage(msg);
            }
        }
    };    
    /**
     * Each call first removes any pending message of the same kind, so only the latest pen-up
     * counts. For example, a second call 30 ms after the first restarts both delays. The partial
     * pass then fires 50 ms after that second call, and the full pass mPenTime ms after it.
     */
    public void startUpTimer()
    {
        mHandler.removeMessages(PRE_RECOG_TIMEUP_MSG);
        boolean ret1 = mHandler.sendMessageDelayed(mHandler.obtainMessage(PRE_RECOG_TIMEUP_MSG), mPenUpTimeout);
        Log.i("ASR","startUpTimer timerPRE:"+ret1);

        mHandler.removeMessages(TIMEUP_MSG);
        boolean ret= mHandler.sendMessageDelayed(mHandler.obtainMessage(TIMEUP_MSG), mHwrHandwriteView.mPenTime);
        Log.i("ASR","startUpTimer timer:"+ret);

    }
    /**
     * Removes both queued messages, so neither recognition runs later. A message that is already
     * being handled still finishes.
     */
    public void stopUpTimer()
    {
        mHandler.removeMessages(TIMEUP_MSG);
        mHandler.removeMessages(PRE_RECOG_TIMEUP_MSG);
    }
    
    /**
     * A cancelled java.util.Timer cannot schedule again, so a new Timer is made. The task first
     * runs after mPenTime and then every mPenTime.
     */
    public void resetTimer()
    {
        if (mHwrHandwriteView.timer != null)
        {
            mHwrHandwriteView.timer.cancel();
            mHwrHandwriteView.timer = null;
        }
    
        mHwrHandwriteView.timer = new Timer();
        // A TimerTask can be scheduled only once, so a fresh task is built for each new Timer
        // before schedule is called.
        initializeTimerTask();
    
        mHwrHandwriteView.timer.schedule(mHwrHandwriteView.timerTask, mHwrHandwriteView.mPenTime, mHwrHandwriteView.mPenTime);
        mHwrHandwriteView.startTime = SystemClock.uptimeMillis();
    }

    /**
     * The body runs on the Timer thread, not the UI thread; it only posts myRunnable.
     */
    public void initializeTimerTask()
    {
        mHwrHandwriteView.timerTask = new TimerTask()
        {
            // Posts only when startTime is not -1 and at least mPenTime + 100 ms have passed since
            // it. With mPenTime 500 and startTime 10000, the tick at 10500 is skipped (500 < 600)
            // and the tick at 11000 posts. Because the task repeats, it posts on every later tick
            // until startTime is -1 or the Timer is cancelled.
            public void run()
            {
                // 先解析 会导致UI线程刷新
                if (mHwrHandwriteView.startTime != -1 && SystemClock.uptimeMillis() - mHwrHandwriteView.startTime >= mHwrHandwriteView.mPenTime + 100 )
                {
                    // An exception that escapes a TimerTask ends the Timer's thread, so any
                    // failure here is swallowed.
                    try
                    {

                        // The strokes are recognised and the view is cleared on myHandler's
                        // thread rather than here.
                        myHandler.post(myRunnable);
                    }
                    catch (Exception ex)
                    {
                    }
                }
            }
        };
    }    

    public void onCreate(Context ctx , ViewGroup hwrView)
    {
        mHwrView = hwrView;

        mctx = ctx;
        
        mAccountInfo = AccountInfo.getInstance();
        // If the account fails to load, onCreate returns before any listener is attached and
        // before mHwrHandwriteView, hwrConfig or the helpers are assigned.
        boolean loadResult = mAccountInfo.loadAccountInfo(ctx);
        if(!loadResult)
        {
            Toast.makeText(ctx, "加载灵云账号失败！", Toast.LENGTH_SHORT).show();
            return;
        }
        Log.i("ASR", "HwrActivity onCreate:");
        Button mSwitchButton = (Button)mHwrView.findViewById(R.id.hwr_button_switch);
        
        Button mResetButton = (Button)mHwrView.findViewById(R.id.hwr_buttonright_del );
        Button mHwr_buttonright_sym1 = (Button)mHwrView.findViewById(R.id.hwr_buttonright_sym1);
        Button mHwr_buttonright_sym3 = (Button)mHwrView.findViewById(R.id.hwr_buttonright_sym3);
        Button mHwr_buttonright_sym4 = (Button)mHwrView.findViewById(R.id.hwr_buttonright_sym4);
        
        Button mhwr_button_sym1 = (Button)mHwrView.findViewById(R.id.hwr_button_sym1);        
        Button mhwr_button_sym2 = (Button)mHwrView.findViewById(R.id.hwr_button_sym2);          
        Button mhwr_button_space = (Button)mHwrView.findViewById(R.id.hwr_button_space);          
        Button mhwr_button_sym3 = (Button)mHwrView.findViewById(R.id.hwr_button_sym3);          
        Button mhwr_button_sym4 = (Button)mHwrView.findViewById(R.id.hwr_button_sym4);          
        Button mhwr_button_return = (Button)mHwrView.findViewById(R.id.hwr_button_return);        

        // The second character is shown in green, the label used whenever the config is not in
        // line mode, which matches the overlap default built below.
        mHwr_buttonright_sym1.setText(Html.fromHtml("<font color='black'>行</font><font color='green'>叠</font>"));
        
        // 初始化手写识别控件
        this.mHwrHandwriteView = (HwrHandwriteView) mHwrView.findViewById(R.id.hwr_strokeview);

        // 获取hci系统助手
        this.mHciCloudSysHelper = HciCloudSysHelper.getInstance();
        mHciCloudHwrHelper = HciCloudHwrHelper.getInstance();
        hwrConfig = new HwrConfig();
        String strConfig = SharePreferencesUtil.readString(ctx,"hwr_recog_config");
        if(strConfig != null)
        {            strConfig = strConfig.trim();
        }
        // A stored config loses its subLang entry and has splitMode forced to overlap and
        // recogRange forced to gbk+alnum. For example, "subLang=x,splitMode=line" becomes
        // "splitMode=line", then "splitMode=overlap", then
        // "splitMode=overlap,recogRange=gbk+alnum". The result is not written back to preferences.
        if (strConfig != null && strConfig.length() > 0 ) 
        {
            strConfig= DeleteStr(strConfig, "subLang");
            strConfig= ReplaceStr(strConfig, "splitMode", "overlap");
            strConfig= ReplaceStr(strConfig, "recogRange", "gbk+alnum");
        }
        else
        {
            strConfig = "recogRange=gbk+alnum,splitMode=overlap";
        }
        Log.e(TAG, "onCreate strConfig: " + strConfig);
        hwrConfig.parseStringConfig(strConfig);

        Log.i("ASR","mResetButton setOnClickListener");
        // Sends a DEL key event, drops the candidate list and clears the board along with its
        // session.
        mResetButton.setOnClickListener(new View.OnClickListener()
        {     
            
            @Override
            public void onClick(View v)
            {
                OpenWnnZHCN.getInstance().onEvent(new OpenWnnEvent(-268435442,new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)));
                Log.i("ASR","mResetButton");
                OpenWnnZHCN.getInstance().mCandidatesViewManager.clearCandidates();
                resetHwrWriteView();                
            }

        });      
        
        // Touches also go to UyghurToolPanel.delListener. If that listener consumes the touch,
        // Android does not deliver the click above.
        mResetButton.setOnTouchListener(UyghurToolPanel.delListener);
                
        // Toggles splitMode between line and overlap. It releases the recogniser, rewrites and
        // stores the config, relabels the button, then reparses hwrConfig and initialises the
        // recogniser again.
        mHwr_buttonright_sym1.setOnClickListener(new View.OnClickListener()
        {     
            
            @Override
            public void onClick(View v)
            {
                Log.i("ASR","mHwr_buttonright_sym1");
                // Looking up its own id on a View returns that View, so this is the clicked
                // button.
                Button mHwr_buttonright_sym1 = (Button)v.findViewById(R.id.hwr_buttonright_sym1);
                mHciCloudHwrHelper.release();
                mHciCloudHwrHelper = HciCloudHwrHelper.getInstance();
                hwrConfig = new HwrConfig();
                String strConfig = SharePreferencesUtil.readString(mctx,"hwr_recog_config");
                if(strConfig != null)
                {            strConfig = strConfig.trim();
                }
                // Any "line" substring in the stored string counts as line mode.
                int isLine = 0;
                if (strConfig != null && strConfig.length() > 0 ) 
                {
                    if(strConfig.indexOf("line") != -1)
                    {
                        isLine = 1;
                    }
                }                
                // For example, "recogRange=gbk+alnum,splitMode=overlap" contains no "line", so it
                // becomes "recogRange=gbk+alnum,splitMode=line" and the first character turns
                // green.
                if(isLine == 1)
                {
                    strConfig= ReplaceStr(strConfig, "splitMode", "overlap");                    
                }
                else
                {
                    strConfig= ReplaceStr(strConfig, "splitMode", "line");      
                }
                // Stored so that ChangeMode, which keeps an existing splitMode, uses the new mode.
                // onCreate forces overlap again.
                SharePreferencesUtil.writeString(mctx, "hwr_recog_config", strConfig);
                if(isLine == 0)
                {
                    mHwr_buttonright_sym1.setText(Html.fromHtml("<font color='green'>行</font><font color='black'>叠</font>"));
                }
                else
                {
                    mHwr_buttonright_sym1.setText(Html.fromHtml("<font color='black'>行</font><font color='green'>叠</font>"));
                }
                hwrConfig.parseStringConfig(strConfig);
                // Runs after the release at the top of this listener and after hwrConfig has been
                // reparsed.
                int hwrInitResult = mHciCloudHwrHelper.init(mctx);
                if (hwrInitResult != 0)
                {
                    Log.e(TAG, "hci init error, error code = " + hwrInitResult);
                }
                
            }

        });        
        
        // Inserts a left quote when mLeftQuoteNext is true and a right quote otherwise, flipping mLeftQuoteNext
        // after every press. ChangeMode resets it to a left quote.
        mHwr_buttonright_sym3.setOnClickListener(new View.OnClickListener()
        {     
            
            @Override
            public void onClick(View v)
            {
                String s;
                if(mLeftQuoteNext == true) 
                {
                    char[] c1={'\u201c'};                    
                    s = new String(c1);
                }
                else
                {
                    char[] c2={'\u201d'};                    
                    s = new String(c2);
                }
                // The symbol is left in mAppendSym for selectFirstDefaultCan. When that call
                // returns false, the symbol is sent as a character event followed by an ENTER key
                // event, and mAppendSym is cleared. When it returns true, mAppendSym stays set.
                OpenWnnZHCN.getInstance().mAppendSym = s;
                boolean ret = ( (TextCandidatesViewManager) OpenWnnZHCN.getInstance().mCandidatesViewManager).selectFirstDefaultCan();
                if(!ret)
                {
                    OpenWnnZHCN.getInstance().onEvent(new OpenWnnEvent(-268435450,s.toCharArray()));    
                    OpenWnnZHCN.getInstance().onEvent(new OpenWnnEvent(-268435442,new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
                    OpenWnnZHCN.getInstance().mAppendSym = null;
                }                
                mLeftQuoteNext = !mLeftQuoteNext;
            }

        });           
        
        // Full-width colon, handled the same way as the quote button.
        mHwr_buttonright_sym4.setOnClickListener(new View.OnClickListener()
        {     
            
            @Override
            public void onClick(View v)
            {
                char[] c={'：'};                    
                String s = new String(c);
                OpenWnnZHCN.getInstance().mAppendSym = s;
                boolean ret = ( (TextCandidatesViewManager) OpenWnnZHCN.getInstance().mCandidatesViewManager).selectFirstDefaultCan();
                if(!ret)
                {
                    OpenWnnZHCN.getInstance().onEvent(new OpenWnnEvent(-268435450,s.toCharArray()));
                    OpenWnnZHCN.getInstance().onEvent(new OpenWnnEvent(-268435442,new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
                    OpenWnnZHCN.getInstance().mAppendSym = null;
                }                
            }

        });          
        
        // Full-width exclamation mark, handled the same way.
        mhwr_button_sym1.setOnClickListener(new View.OnClickListener()
        {     
            
            @Override
            public void onClick(View v)
            {
                char[] c={'！'};                    
                String s = new String(c);
                OpenWnnZHCN.getInstance().mAppendSym = s;
                boolean ret = ( (TextCandidatesViewManager) OpenWnnZHCN.getInstance().mCandidatesViewManager).selectFirstDefaultCan();
                if(!ret)
                {
                    OpenWnnZHCN.getInstance().onEvent(new OpenWnnEvent(-268435450,s.toCharArray()));
                    OpenWnnZHCN.getInstance().onEvent(new OpenWnnEvent(-268435442,new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
                    OpenWnnZHCN.getInstance().mAppendSym = null;
                }                
            }

        }); 
        
        // Full-width comma, handled the same way.
        mhwr_button_sym2.setOnClickListener(new View.OnClickListener()
        {     
            
            @Override
            public void onClick(View v)
            {
                char[] c={'，'};                    
                String s = new String(c);
                OpenWnnZHCN.getInstance().mAppendSym = s;
                boolean ret = ( (TextCandidatesViewManager) OpenWnnZHCN.getInstance().mCandidatesViewManager).selectFirstDefaultCan();
                if(!ret)
                {
                    OpenWnnZHCN.getInstance().onEvent(new OpenWnnEvent(-268435450,s.toCharArray()));
                    OpenWnnZHCN.getInstance().onEvent(new OpenWnnEvent(-268435442,new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
                    OpenWnnZHCN.getInstance().mAppendSym = null;
                }                
            }

        });        
        
        // Space follows the same path, but no ENTER event is sent after the character.
        mhwr_button_space.setOnClickListener(new View.OnClickListener()
        {     
            
            @Override
            public void onClick(View v)
            {
                String s = " ";
                OpenWnnZHCN.getInstance().mAppendSym = s;
                boolean ret = ( (TextCandidatesViewManager) OpenWnnZHCN.getInstance().mCandidatesViewManager).selectFirstDefaultCan();
                if(!ret)
                {
                    OpenWnnZHCN.getInstance().onEvent(new OpenWnnEvent(-268435450,s.toCharArray()));
                    OpenWnnZHCN.getInstance().mAppendSym = null;
                }                
            }

        });        
        
        // Ideographic full stop, handled the same way.
        mhwr_button_sym3.setOnClickListener(new View.OnClickListener()
        {     
            
            @Override
            public void onClick(View v)
            {
                char[] c={'。'};                    
                String s = new String(c);
                OpenWnnZHCN.getInstance().mAppendSym = s;
                boolean ret = ( (TextCandidatesViewManager) OpenWnnZHCN.getInstance().mCandidatesViewManager).selectFirstDefaultCan();
                if(!ret)
                {
                    OpenWnnZHCN.getInstance().onEvent(new OpenWnnEvent(-268435450,s.toCharArray()));    
                    OpenWnnZHCN.getInstance().onEvent(new OpenWnnEvent(-268435442,new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
                    OpenWnnZHCN.getInstance().mAppendSym = null;
                }                
            }

        });                 
        
        // Full-width question mark, handled the same way.
        mhwr_button_sym4.setOnClickListener(new View.OnClickListener()
        {     
            
            @Override
            public void onClick(View v)
            {
                char[] c={'？'};                    
                String s = new String(c);
                OpenWnnZHCN.getInstance().mAppendSym = s;
                boolean ret = ( (TextCandidatesViewManager) OpenWnnZHCN.getInstance().mCandidatesViewManager).selectFirstDefaultCan();
                if(!ret)
                {
                    OpenWnnZHCN.getInstance().onEvent(new OpenWnnEvent(-268435450,s.toCharArray()));   
                    OpenWnnZHCN.getInstance().onEvent(new OpenWnnEvent(-268435442,new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
                    OpenWnnZHCN.getInstance().mAppendSym = null;
                }                
            }

        });           
        
        // Sets key mode 0 on the soft keyboard manager.
        mSwitchButton.setOnClickListener(new View.OnClickListener()
        {     
            
            @Override
            public void onClick(View v)
            {
                ((DefaultSoftKeyboardZH)OpenWnnZHCN.getInstance().mInputViewManager).setKeyMode(0);
            }

        });   
        
        // Sends only an ENTER key event, without selecting a candidate first.
        mhwr_button_return.setOnClickListener(new View.OnClickListener()
        {     
            
            @Override
            public void onClick(View v)
            {
                OpenWnnZHCN.getInstance().onEvent(new OpenWnnEvent(-268435442,new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))); 

            }

        });        
        // 初始化sdk
        int sysInitResult = mHciCloudSysHelper.init(ctx);
        // The hwr helper is initialised only after the system helper succeeds. Either failure is
        // only logged.
        if (sysInitResult != 0)
        {
            Log.e(TAG, "hci init error, error code = " + sysInitResult);
        }
        else
        {
            int hwrInitResult = mHciCloudHwrHelper.init(ctx);
            if (hwrInitResult != 0)
            {
                Log.e(TAG, "hci init error, error code = " + hwrInitResult);

            }
        }

    }
    /**
     * Deletes from the first occurrence of strA through the next comma, or to the end if there is
     * none. With "subLang=ug,recogRange=gbk", n is 0 and m is 10, so delete(0,11) leaves
     * "recogRange=gbk". Input without strA comes back unchanged.
     */
    public String DeleteStr(String strIn, String strA)
    {
        String s;
        StringBuffer buf=new StringBuffer(strIn);
        int n = buf.indexOf(strA) ;
        if(n == -1)
        {
            s = buf.toString();
            return s; // 没找到strA
        }
        int m = buf.indexOf(",",n);
        if(m == -1)
        {
            buf.delete(n,buf.length());
            s = buf.toString();
            return s ;
        }
        else
        {
            buf.delete(n,m+1);
            s = buf.toString();
            return s ;
        }
    }
    /**
     * Replaces the value after strA up to the next comma or the end. If strA is absent,
     * ",strA=strB" is appended, so "recogRange=gbk" becomes "recogRange=gbk,splitMode=overlap".
     */
    public String ReplaceStr(String strIn, String strA, String strB)
    {
        String s;
        StringBuffer buf=new StringBuffer(strIn);
        int n = buf.indexOf(strA) ;
        if(n == -1) // no find strA
        {
            buf.append(",").append(strA) .append("=") .append(strB);
            s = buf.toString();
            return s ;
        }
        // Skips the name and the single separator after it. For
        // "splitMode=overlap,recogRange=gbk", n becomes 10 and m is 17, so "overlap" is replaced
        // and the result is "splitMode=line,recogRange=gbk".
        n = n + strA.length() + 1;
        int m = buf.indexOf(",",n);
        if(m == -1)
        {
            buf.delete(n,buf.length()) .insert(n,strB); 
            s = buf.toString();
            return s ;
        }
        else
        {
            buf.delete(n,m) .insert(n,strB); 
            s = buf.toString();
            return s ;
        }
    }
    /**
     * Restores the punctuation button backgrounds and resets msym1 and mLeftQuoteNext. It then
     * rebuilds hwrConfig and initialises the recogniser again. Unlike onCreate, it keeps any
     * stored splitMode and recogRange and adds them only when missing. Nothing is written back to
     * preferences.
     */
    public void ChangeMode(boolean isArabic)
    {
        Button mSwitchButton = (Button)mHwrView.findViewById(R.id.hwr_button_switch);
        
        Button mhwr_button_sym1 = (Button)mHwrView.findViewById(R.id.hwr_button_sym1);        
        Button mhwr_button_sym2 = (Button)mHwrView.findViewById(R.id.hwr_button_sym2);          
        Button mhwr_button_sym3 = (Button)mHwrView.findViewById(R.id.hwr_button_sym3);          
        Button mhwr_button_sym4 = (Button)mHwrView.findViewById(R.id.hwr_button_sym4);          

        Button mHwr_buttonright_sym1 = (Button)mHwrView.findViewById(R.id.hwr_buttonright_sym1);        
        
        mSwitchButton.setBackgroundResource(R.drawable.wswitch1);
        mhwr_button_sym1.setBackgroundResource(R.drawable.wsym1);
        mhwr_button_sym2.setBackgroundResource(R.drawable.wsym2);
        mhwr_button_sym3.setBackgroundResource(R.drawable.wsym3);
        mhwr_button_sym4.setBackgroundResource(R.drawable.wsym4);
        HwrActivity.msym1 = true;
        HwrActivity.mLeftQuoteNext = true;
        
         
        mHciCloudHwrHelper.release();
        mHciCloudHwrHelper = HciCloudHwrHelper.getInstance();
        hwrConfig = new HwrConfig();
        String strConfig = SharePreferencesUtil.readString(mctx,"hwr_recog_config");
        if(strConfig != null)
        {            strConfig = strConfig.trim();
        }        
        Log.e(TAG, "strConfig1 = " + strConfig);
        if (strConfig != null && strConfig.length() > 0 ) 
        {
            strConfig= DeleteStr(strConfig, "subLang");
            // ReplaceStr is reached only when the key is absent, so it always appends here.
            if(strConfig.indexOf("splitMode") == -1)
            {
                strConfig= ReplaceStr(strConfig, "splitMode", "overlap");
            }
            if(strConfig.indexOf("recogRange") == -1)
            {
                strConfig= ReplaceStr(strConfig, "recogRange", "gbk+alnum");
            }            
            // The split-mode label follows the same "line" substring test used by the toggle
            // button.
            int isLine = 0;
            if (strConfig != null && strConfig.length() > 0 ) 
            {
                if(strConfig.indexOf("line") != -1)
                {
                    isLine = 1;
                }
            }                
            if(isLine == 1)
            {
                mHwr_buttonright_sym1.setText(Html.fromHtml("<font color='green'>行</font><font color='black'>叠</font>"));
            }
            else
            {
                mHwr_buttonright_sym1.setText(Html.fromHtml("<font color='black'>行</font><font color='green'>叠</font>"));                
            }
        }
        else
        {
            // With nothing stored, the overlap default is used and the label shows overlap.
            strConfig = "recogRange=gbk+alnum,splitMode=overlap";           
            mHwr_buttonright_sym1.setText(Html.fromHtml("<font color='black'>行</font><font color='green'>叠</font>"));      
        }
        Log.e(TAG, "strConfig = " + strConfig);
        hwrConfig.parseStringConfig(strConfig);
        // 初始化手写识别获取能力句柄
        int hwrInitResult = mHciCloudHwrHelper.init(mctx);
        if (hwrInitResult != 0)
        {
             Log.e(TAG, "hci init error, error code = " + hwrInitResult);
        }        
    }

    /**
     * Recognises every stroke on the board through the helper with the current hwrConfig. The
     * helper's result replaces mHwrRecogResult.
     */
    public void startHwr(Context ctx , UyghurKeyboardView mInputView)
    {
        mHwrRecogResult = this.mHciCloudHwrHelper.startHwr(hwrConfig, mHwrHandwriteView.getStroke() ,txtOutput);
    }

    // do reset work
    public void resetHwrWriteView()
    {
        // The session is stopped first, so the next recognition needs a new one from startSession.
        // If stopping fails, mnSessionId stays set, and the board is cleared anyway.
        stopSession();
        mHwrHandwriteView.clear();
        Log.i(TAG, "resetHwrWriteView ");

    }

    /**
     * Pending messages, the Timer and any posted myRunnable are removed first, so no recognition
     * runs during teardown. The helpers are then released, hwr before system, the reverse of the
     * order in which onCreate starts them.
     */
    protected void onDestroy()
    {
        stopUpTimer();
        if (mHwrHandwriteView.timer != null)
        {
            mHwrHandwriteView.timer.cancel();
            mHwrHandwriteView.timer = null;
        }
        myHandler.removeCallbacks(myRunnable);
        resetHwrWriteView();
        mHciCloudHwrHelper.release();
        mHciCloudSysHelper.release();
    }
    
    /**
     * Builds the session config from the account's capability key. A key K gives "capkey=K,
     * realtime=yes". Any earlier session is stopped before the new one starts.
     */
    public boolean startSession()
    {
        int errCode;
        
        String sSessionConfig = "capkey=" + AccountInfo.getInstance().getCapKeyhwr();

        // 释放上一session
        if (mnSessionId != null)
        {
            stopSession();
        }
        
        // hciHwrSessionStart fills this Session object.
        mnSessionId = new Session();
        
        // 开始建立手写连接资源
        Log.i(TAG, "HciCloudHwr hciHwrSessionStart capkey " + sSessionConfig);
        errCode = HciCloudHwr.hciHwrSessionStart(sSessionConfig + ", realtime=yes", mnSessionId);
        if (errCode != 0)
        {
            Log.i(TAG, "HciCloudHwr hciHwrSessionStart return "+ errCode);            
            return false;
        }
        
        // 检查 hwr config 是否为空
        if (hwrConfig == null)
        {
            // Stops the session that was just started and reports false, so no recognition runs
            // without a config.
            HciCloudHwr.hciHwrSessionStop(mnSessionId);
            Log.e(TAG, "Error : HciCloudHwr hciHwrConfig is Null!");
            return false;
        }
        
        return true;
    }
    
    /**
     * Returns true when there is no session or when stopping succeeds. On failure, mnSessionId is
     * kept, so a later call can try again.
     */
    public boolean stopSession()
    {
        int errCode;
        
        // 释放上一session
        if (mnSessionId != null)
        {
            errCode = HciCloudHwr.hciHwrSessionStop(mnSessionId);
            if (errCode != 0)
            {
                Log.i(TAG, "HciCloudHwr hciHwrSessionStop return " + errCode);
                return false;
            }
            else
            {
                mnSessionId = null;
                Log.i(TAG, "HciCloudHwr hciHwrSessionStop Success");
            }
        }
        
        return true;
    }
    
    /**
     * Uses getStroke when needaddLast is true and getCurStroke when it is false. With no strokes
     * it returns false and leaves mHwrRecogResult null.
     */
    public boolean tryHwrRecon(boolean needaddLast)
    {
        mHwrRecogResult = null;
        short[] strokes;

        if (needaddLast)
        {
            strokes = mHwrHandwriteView.getStroke();
        }
        else
        {
            strokes = mHwrHandwriteView.getCurStroke();
        }

        if (strokes == null)
        {
            Log.i(TAG, "tryHwrRecon strokes == null" + needaddLast);            
            return false;
        }
                
        int errCode = 0;
        
        mHwrRecogResult = new HwrRecogResult();
        
        // The config string is read on each call, so changes made by ChangeMode or the split-mode
        // button apply from the next recognition.
        String sRecogConfig = hwrConfig.getStringConfig();
        
        Log.i("ASR", "sRecogConfig:" + sRecogConfig);

        errCode = HciCloudHwr.hciHwrRecog(mnSessionId, strokes, sRecogConfig, mHwrRecogResult);

        // On a recognition error the session is stopped and mnSessionId is cleared, and nothing
        // is sent to the candidate list.
        if (errCode != 0)
        {
            HciCloudHwr.hciHwrSessionStop(mnSessionId);
            mnSessionId = null;
            Log.i(TAG, "HciCloudHwr hciHwrRecog return " + errCode );            
            return false;
        }
        else
        {
            Log.i(TAG, "HciCloudHwr hciHwrRecog Success");
            
            // Each item's text is added in the order the result lists it. If there are no items,
            // an empty list is still passed on.
            ArrayList<String> strResult = new ArrayList<String>();
            if (mHwrRecogResult != null)
            {
                ArrayList<HwrRecogResultItem> recogItemList = mHwrRecogResult.getResultItemList();
                for (int index = 0; index < recogItemList.size(); index++)
                {
                    strResult.add(recogItemList.get(index).getResult());
                }
            }
            // Hands the candidates to the input method, which shows them or commits from them.
            OpenWnnZHCN.getInstance().processSoftKeyboardCodeHWR(strResult,true);            
            return true;
        }

    }
}
