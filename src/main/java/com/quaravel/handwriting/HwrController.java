/*
 * Runs the handwriting panel: it wires the panel buttons, builds the recognition config, drives
 * the cloud SDK session and pushes recognized text to the IME as candidates. getInstance gives one
 * shared controller, and init must run first because it stores the root view, context and stroke
 * view and sets up hwrConfig and HwrEngine. Recognition goes through startSession and then
 * recognize on the stroke view's points, which fills recogResult and passes each result string to
 * OpenWnnZHCN.setCandidates. A failed recognition or clearView ends the session, and reset
 * rebuilds config and engine when the script mode changes.
 */
package com.quaravel.handwriting;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.solnora.ime.yiwen.OpenWnnZHCN;
import com.solnora.ime.yiwen.R;
import com.solnora.ime.yiwen.ZH.ImeKeyboardSwitcher;
import com.quaravel.ResultCallback;
import com.quaravel.ToolPanels;
import com.quaravel.cloud.CloudConfig;
import com.quaravel.cloud.HciHelper;
import com.quaravel.prefs.SettingsStore;
import com.velvalia.hcicloudsdk.api.hwr.HciCloudHwr;
import com.velvalia.hcicloudsdk.common.Session;
import com.velvalia.hcicloudsdk.common.hwr.HwrConfig;
import com.velvalia.hcicloudsdk.common.hwr.HwrRecogResult;
import com.velvalia.hcicloudsdk.common.hwr.HwrRecogResultItem;

import java.util.ArrayList;

public class HwrController {
	public static HwrController instance = null;

	static final String TAG = HwrController.class.getSimpleName();
	public static boolean openBracketNext = true;
	public static boolean openQuoteNext = true;
	public HwrHandwriteView strokeView;
	HwrConfig hwrConfig;
	// 云平台相关变量
	HwrEngine hwrEngine;

	private HciHelper sdkInitializer;
	private CloudConfig capKeyManager;

	/**
	 * Set to null at the start of each recognize call, so it holds the latest result, or null when
	 * no strokes were available.
	 */
	public HwrRecogResult recogResult;

	// 当前会话
	public Session session = null;
	private int timeoutMs = 1000;
	/**
	 * Delay in ms for message 2 in startTimers; message 1 instead waits for the stroke view's
	 * penTimeout.
	 */
	private int preDelayMs = 50;

	final Handler handler = new Handler();
	/**
	 * Calls clearView when run, so posting it on handler clears the writing area and ends the
	 * session.
	 */
	final Runnable resetTask = new ResetRunnable(this);
	private ResultCallback listener = null;

	/**
	 * Receives the delayed messages 1 and 2 that startTimers queues and stopTimers removes.
	 */
	private Handler timerHandler = new HwrMessageHandler(this);
	public ViewGroup rootView;
	Context context;

	/**
	 * Creates the controller without initializing it; the settings listeners call init themselves
	 * when instance was still null.
	 */
	public static HwrController getInstance() {
		if (instance == null) {
			instance = new HwrController();
			Log.i("ASR", "HwrActivity hwr:");
		}
		return instance;
	}

	/**
	 * Replaces or appends param=value in a comma-separated config. The first plain substring match
	 * of param is used, the value starts one character after it (skipping "=") and runs to the
	 * next comma or the end. Example: "recogRange=gbk,splitMode=line" with splitMode and overlap
	 * finds offset 15, value start 25 and no later comma, giving
	 * "recogRange=gbk,splitMode=overlap". A missing param appends ",param=value".
	 */
	public String replaceConfigValue(String srcStr, String param, String value) {
		StringBuffer strConfig = new StringBuffer(srcStr);
		String strVal = param;
		int offset = strConfig.indexOf(strVal);
		if (offset == -1) {
			strConfig.append(",").append(strVal).append("=").append(value);
			return strConfig.toString();
		}

		offset += strVal.length() + 1;
		int offsetEnd = strConfig.indexOf(",", offset);

		if (offsetEnd == -1) {
			strConfig.delete(offset, strConfig.length());
			strConfig.append(value);
		} else {
			strConfig.delete(offset, offsetEnd);
			strConfig.insert(offset, value);
		}
		return strConfig.toString();
	}

	/**
	 * If CloudConfig fails to load, this returns after a toast, before any button or SDK setup, so
	 * strokeView and hwrConfig stay unset.
	 */
	public void init(final Context context, ViewGroup view) {
		rootView = view;
		this.context = context;

		// 加载参数
		capKeyManager = CloudConfig.getInstance();
		boolean loadConfig = capKeyManager.init(context);
		if (!loadConfig) {
			Toast.makeText(context, "加载灵云账号失败！", Toast.LENGTH_SHORT).show();
			return;
		}

		Log.i("ASR", "HwrActivity onCreate:");

		// 获取页面上的其他控件
		Button btnSwitch = (Button) rootView.findViewById(R.id.hwr_button_switch);
		Button btnDelete = (Button) rootView.findViewById(R.id.hwr_buttonright_del);
		Button btnOverlap = (Button) rootView.findViewById(R.id.hwr_buttonright_overlap);
		Button btnBracket = (Button) rootView.findViewById(R.id.hwr_buttonright_sym1);
		Button btnQuote = (Button) rootView.findViewById(R.id.hwr_buttonright_sym3);
		Button btnColon = (Button) rootView.findViewById(R.id.hwr_buttonright_sym4);
		Button btnSemicolon = (Button) rootView.findViewById(R.id.hwr_buttonright_sym5);
		Button btnExclamation = (Button) rootView.findViewById(R.id.hwr_button_sym1);
		Button btnComma = (Button) rootView.findViewById(R.id.hwr_button_sym2);
		Button btnSpace = (Button) rootView.findViewById(R.id.hwr_button_space);
		Button btnPeriod = (Button) rootView.findViewById(R.id.hwr_button_sym3);
		Button btnQuestion = (Button) rootView.findViewById(R.id.hwr_button_sym4);
		Button btnEnter = (Button) rootView.findViewById(R.id.hwr_button_return);

		// The green character marks the split mode, as reset shows; here it is the second one,
		// matching the overlap mode forced below.
		btnOverlap.setText(Html.fromHtml("<font color='black'>行</font><font color='green'>叠</font>"));
		strokeView = (HwrHandwriteView) rootView.findViewById(R.id.hwr_strokeview);

		// 云平台相关初始化
		sdkInitializer = HciHelper.getInstance();
		hwrEngine = HwrEngine.getInstance();
		hwrConfig = new HwrConfig();
		String strConfig = SettingsStore.getString(context, "hwr_recog_config");
		if (strConfig != null) {
			strConfig = strConfig.trim();
		}
		// Pinyin-enabled forces recogRange=yi, otherwise gbk+alnum, and splitMode is forced to
		// overlap either way. A saved config keeps its other keys, but "splitMode=line" becomes
		// "splitMode=overlap".
		if (((ImeKeyboardSwitcher) OpenWnnZHCN.getInstance().inputViewManager).isPinyinEnabled()) {
			if (strConfig != null && strConfig.length() > 0) {
				strConfig = replaceConfigValue(strConfig, "splitMode", "overlap");
				strConfig = replaceConfigValue(strConfig, "recogRange", "yi");
			} else {
				strConfig = "recogRange=yi,splitMode=overlap";
			}

		} else {
			if (strConfig != null && strConfig.length() > 0) {
				strConfig = replaceConfigValue(strConfig, "splitMode", "overlap");
				strConfig = replaceConfigValue(strConfig, "recogRange", "gbk+alnum");
			} else {
				strConfig = "recogRange=gbk+alnum,splitMode=overlap";
			}

		}
		Log.e(TAG, "onCreate strConfig: " + strConfig);
		hwrConfig.parseStringConfig(strConfig);

		// 添加按钮功能
		Log.i("ASR", "mResetButton setOnClickListener");
		btnDelete.setOnClickListener(new ResetButtonListener(this));
		btnDelete.setOnTouchListener(ToolPanels.repeatTouchListener);
		btnOverlap.setOnClickListener(new SplitModeToggleListener(this));
		btnBracket.setOnClickListener(new BracketButtonListener(this));
		btnQuote.setOnClickListener(new QuoteButtonListener(this));
		btnColon.setOnClickListener(new ColonButtonListener(this));
		btnSemicolon.setOnClickListener(new SemicolonButtonListener(this));
		btnExclamation.setOnClickListener(new ExclamationButtonListener(this));
		btnComma.setOnClickListener(new CommaButtonListener(this));
		btnSpace.setOnClickListener(new SpaceButtonListener(this));
		btnPeriod.setOnClickListener(new PeriodButtonListener(this));
		btnQuestion.setOnClickListener(new QuestionButtonListener(this));
		btnSwitch.setOnClickListener(new ScriptSwitchListener(this));
		btnEnter.setOnClickListener(new EnterKeyListener(this));

		// 云平台相关初始化
		int ret = sdkInitializer.init(context);
		if (ret != 0) {
			Log.e(TAG, "hci init error, error code = " + ret);
		} else {
			ret = hwrEngine.init(context);
			if (ret != 0) {
				Log.e(TAG, "hci init error, error code = " + ret);
			}
		}
	}

	public void setListener(ResultCallback listener) {
		this.listener = listener;
	}

	/**
	 * Restyles the switch and punctuation buttons for the mode, then rebuilds hwrConfig from the
	 * saved config the way init does. release clears the HwrEngine singleton, so getInstance
	 * returns a new engine that has to be initialized again here; HciHelper is not initialized
	 * again.
	 */
	public void reset(boolean isYiMode) {
		String strConfig = "";
		Button btnSwitch = (Button) rootView.findViewById(R.id.hwr_button_switch);
		Button btnExclamation = (Button) rootView.findViewById(R.id.hwr_button_sym1);
		Button btnComma = (Button) rootView.findViewById(R.id.hwr_button_sym2);
		Button btnPeriod = (Button) rootView.findViewById(R.id.hwr_button_sym3);
		Button btnQuestion = (Button) rootView.findViewById(R.id.hwr_button_sym4);
		Button btnOverlap = (Button) rootView.findViewById(R.id.hwr_buttonright_overlap);

		if (isYiMode) {
			btnSwitch.setBackgroundResource(R.drawable.wswitch2);
		} else {
			btnSwitch.setBackgroundResource(R.drawable.wswitch1);
		}
		// 重置符号按钮的背景和文字
		btnExclamation.setBackgroundResource(R.drawable.wsymw1);
		btnExclamation.setText(new String(new char[] { '！' }));
		btnComma.setBackgroundResource(R.drawable.wsymw1);
		btnComma.setText(new String(new char[] { '，' }));
		btnPeriod.setBackgroundResource(R.drawable.wsymw1);
		btnPeriod.setText(new String(new char[] { '。' }));
		btnQuestion.setBackgroundResource(R.drawable.wsymw1);
		btnQuestion.setText(new String(new char[] { '？' }));

		// Both flags are reset so the next bracket and the next quote open a pair
		// again.
		openBracketNext = true;
		openQuoteNext = true;
		hwrEngine.release();

		hwrEngine = HwrEngine.getInstance();
		hwrConfig = new HwrConfig();
		strConfig = SettingsStore.getString(context, "hwr_recog_config");
		if (strConfig != null) {
			strConfig = strConfig.trim();
		}
		Log.e(TAG, "strConfig1 = " + strConfig);
		if (isYiMode) {
			if (strConfig != null && strConfig.length() > 0) {
				strConfig = replaceConfigValue(strConfig, "splitMode", "overlap");
				strConfig = replaceConfigValue(strConfig, "recogRange", "yi");

				// The search covers the whole string, including the forced splitMode=overlap, so
				// only another occurrence of "line" makes the first character green.
				boolean ret = strConfig != null && strConfig.length() > 0 && strConfig.indexOf("line") != -1;

				if (ret == true) {
					btnOverlap.setText(Html.fromHtml("<font color='green'>行</font><font color='black'>叠</font>"));
				} else {

					btnOverlap.setText(Html.fromHtml("<font color='black'>行</font><font color='green'>叠</font>"));
				}

			} else {
				strConfig = "recogRange=yi,splitMode=overlap";
				btnOverlap.setText(Html.fromHtml("<font color='black'>行</font><font color='green'>叠</font>"));
			}

		} else {
			if (strConfig != null && strConfig.length() > 0) {
				strConfig = replaceConfigValue(strConfig, "splitMode", "overlap");
				strConfig = replaceConfigValue(strConfig, "recogRange", "gbk+alnum");
				boolean ret = strConfig != null && strConfig.length() > 0 && strConfig.indexOf("line") != -1;

				if (ret == true) {
					btnOverlap.setText(Html.fromHtml("<font color='green'>行</font><font color='black'>叠</font>"));
				} else {

					btnOverlap.setText(Html.fromHtml("<font color='black'>行</font><font color='green'>叠</font>"));
				}

			} else {
				strConfig = "recogRange=gbk+alnum,splitMode=overlap";
				btnOverlap.setText(Html.fromHtml("<font color='black'>行</font><font color='green'>叠</font>"));
			}

		}
		Log.e(TAG, "strConfig = " + strConfig);
		hwrConfig.parseStringConfig(strConfig);
		int ret = hwrEngine.init(context);
		if (ret != 0) {
			Log.e(TAG, "hci init error, error code = " + ret);
		}
		return;
	}

	/**
	 * Each message kind is removed before it is queued again, so repeated calls leave one of each
	 * pending: message 2 after preDelayMs (50 ms), message 1 after the stroke view's penTimeout.
	 */
	public void startTimers() {
		timerHandler.removeMessages(2);
		boolean isResult = timerHandler.sendMessageDelayed(timerHandler.obtainMessage(2), preDelayMs);

		Log.i("ASR", "startUpTimer timerPRE:" + isResult);
		timerHandler.removeMessages(1);
		isResult = timerHandler.sendMessageDelayed(timerHandler.obtainMessage(1), strokeView.penTimeout);

		Log.i("ASR", "startUpTimer timer:" + isResult);
	}

	/**
	 * bWriteAll chooses all strokes or only the current one. A null array returns false and leaves
	 * recogResult null.
	 */
	public boolean recognize(boolean bWriteAll) {
		recogResult = null;
		short[] strokes;
		if (bWriteAll) {
			strokes = strokeView.getStroke();
		} else {
			strokes = strokeView.getCurStroke();
		}

		if (strokes == null) {
			Log.i(TAG, "tryHwrRecon strokes == null" + bWriteAll);
			return false;
		}

		// Recognition uses the session opened by startSession, with the config string rebuilt from
		// hwrConfig on each call.
		recogResult = new HwrRecogResult();
		String sRecogConfig = hwrConfig.getStringConfig();
		Log.i("ASR", "sRecogConfig:" + sRecogConfig);
		// 开始识别
		int ret = HciCloudHwr.hciHwrRecog(session, strokes, sRecogConfig, recogResult);

		// 识别失败时结束当前session
		if (0 != ret) {
			// On a recognition error the session is stopped and dropped, so the next stroke opens a
			// new one.
			HciCloudHwr.hciHwrSessionStop(session);
			session = null;
			Log.i(TAG, "HciCloudHwr hciHwrRecog return " + ret);
			return false;
		} else {
			Log.i(TAG, "HciCloudHwr hciHwrRecog Success");
			// 显示识别结果
			ArrayList<String> resultList = new ArrayList<String>();
			if (recogResult != null) {
				ArrayList<HwrRecogResultItem> resultItemList = recogResult.getResultItemList();

				for (int i = 0; i < resultItemList.size(); i++) {
					HwrRecogResultItem item = resultItemList.get(i);
					resultList.add(item.getResult());
				}
			}
			// The list is passed even when empty, and the strings keep the SDK's item order.
			OpenWnnZHCN.getInstance().setCandidates(resultList, true);

		}
		return true;
	}

	public void stopTimers() {
		timerHandler.removeMessages(1);
		timerHandler.removeMessages(2);
	}

	/**
	 * 清除手写输入区
	 */
	public void clearView() {
		// The SDK session is ended before the strokes are cleared; stopSession returns true at
		// once when no session is open.
		stopSession();
		strokeView.clear();
		Log.i(TAG, "resetHwrWriteView ");
	}

	/**
	 * 执行开始会话操作
	 * 
	 * @return 是否开始成功
	 */
	public boolean startSession() {
		// Pinyin-enabled mode uses the Arabic cap key plus resPrefix=yi; otherwise the main cap
		// key plus realtime=yes.
		boolean isYiMode = ((ImeKeyboardSwitcher) OpenWnnZHCN.getInstance().inputViewManager).isPinyinEnabled();
		String strConfig;
		if (isYiMode) {
			strConfig = "capkey=" + CloudConfig.getInstance().getHwrArabicCapKey();
		} else {
			strConfig = "capkey=" + CloudConfig.getInstance().getHwrCapKey();
		}
		// Any open session is stopped first, so the controller holds at most one.
		if (session != null) {
			stopSession();
		}
		session = new Session();
		Log.i(TAG, "HciCloudHwr hciHwrSessionStart capkey " + strConfig);
		int ret;
		if (isYiMode) {
			ret = HciCloudHwr.hciHwrSessionStart(strConfig + ", resPrefix=yi", session);
		} else {
			ret = HciCloudHwr.hciHwrSessionStart(strConfig + ", realtime=yes", session);
		}
		// A started session is stopped again and false returned when hwrConfig is missing.
		if (0 == ret) {
			// 没有Config对象时结束会话
			if (null == hwrConfig) {
				HciCloudHwr.hciHwrSessionStop(session);
				Log.e(TAG, "Error : HciCloudHwr hciHwrConfig is Null!");
				return false;
			}
		} else {
			Log.i(TAG, "HciCloudHwr hciHwrSessionStart return " + ret);
			return false;
		}
		return true;
	}

	/**
	 * 执行结束会话操作
	 * 
	 * @return 是否结束成功
	 */
	public boolean stopSession() {
		// On any nonzero stop code the session is still dropped and false returned. Code 0x10 also
		// syncs the keyboard mode to the config: "=yi" anywhere, as in recogRange=yi, turns pinyin
		// on, and anything else turns it off.
		if (session == null) {
			return true;
		}
		int ret = HciCloudHwr.hciHwrSessionStop(session);
		if (0 != ret) {
			Log.i(TAG, "HciCloudHwr hciHwrSessionStop return " + ret);
			session = null;
			if (ret == 0x10) {
				String strHwrConfig = hwrConfig.getStringConfig();

				if (strHwrConfig.indexOf("=yi") != -1) {
					Log.i(TAG, "HciCloudHwr stopSession change to yi " + ret);
					((ImeKeyboardSwitcher) OpenWnnZHCN.getInstance().inputViewManager).setPinyinEnabled(true);
				} else {
					Log.i(TAG, "HciCloudHwr stopSession change to cn " + ret);
					((ImeKeyboardSwitcher) OpenWnnZHCN.getInstance().inputViewManager).setPinyinEnabled(false);
				}
			}

			return false;
		} else {
			// 标志清空
			session = null;

			Log.i(TAG, "HciCloudHwr hciHwrSessionStop Success");
		}
		return true;
	}

}
