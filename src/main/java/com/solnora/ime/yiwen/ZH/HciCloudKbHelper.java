/*
 * Wraps the HciCloudKb keyboard engine behind one shared instance. init loads the engine once,
 * using a data path derived from the app's files directory. Each later operation opens its own
 * session from the account's cap key, runs its calls on that session, then stops it.
 * TryKbChineseRecog pages pinyin candidates and syllables into two public lists that callers read
 * after it returns, and AddKbUdb commits one word to the user dictionary. The Test methods run
 * sample recognitions, conversions and user-dictionary round trips on one session each, logging
 * results through PrintKbResult and PrintKbConvResult.
 */
package com.solnora.ime.yiwen.ZH;

import android.content.Context;
import android.util.Log;

import com.quaravel.sys.AccountInfo;
import com.velvalia.hcicloudsdk.api.kb.HciCloudKb;
import com.velvalia.hcicloudsdk.common.Session;
import com.velvalia.hcicloudsdk.common.kb.KbConvResult;
import com.velvalia.hcicloudsdk.common.kb.KbConvResultItem;
import com.velvalia.hcicloudsdk.common.kb.KbFuzzySyllable;
import com.velvalia.hcicloudsdk.common.kb.KbInitParam;
import com.velvalia.hcicloudsdk.common.kb.KbQueryInfo;
import com.velvalia.hcicloudsdk.common.kb.KbQuerySelectedItem;
import com.velvalia.hcicloudsdk.common.kb.KbRecogResult;
import com.velvalia.hcicloudsdk.common.kb.KbRecogResultItem;
import com.velvalia.hcicloudsdk.common.kb.KbSlideInfoItem;
import com.velvalia.hcicloudsdk.common.kb.KbSyllableResultItem;
import com.velvalia.hcicloudsdk.common.kb.KbUdbItemInfo;
import com.velvalia.hcicloudsdk.common.kb.KbUdbIterateCallback;

import java.util.ArrayList;

/**
 * 键盘输入识别帮助类
 */
public class HciCloudKbHelper {
	private static final String TAG = HciCloudKbHelper.class.getSimpleName();

	/**
	 * Reassigned from AccountInfo at the start of init and of each public session-opening method,
	 * so it holds whatever key the latest call read.
	 */
	private String mCapKey;

	// 单例模式
	private static HciCloudKbHelper mInstance = null;
	/**
	 * Candidate list written by TryKbChineseRecog and read by callers afterwards. It is replaced
	 * only after the session starts, so a failed session start leaves the previous call's contents
	 * in place.
	 */
	public ArrayList<KbRecogResultItem> mRecogResultItem;
	/**
	 * Syllable list filled alongside mRecogResultItem and under the same replacement rule.
	 */
	public ArrayList<KbSyllableResultItem> mSyllableResultItem;

	private HciCloudKbHelper() {
	}

	/**
	 * Creates the single instance on first call and returns that same instance on every later
	 * call.
	 */
	public static HciCloudKbHelper getInstance() {
		if (mInstance == null) {
			mInstance = new HciCloudKbHelper();
		}

		return mInstance;
	}

	/**
	 * Static, so the context stored by init is shared across the class rather than held per
	 * instance.
	 */
	private static Context mContext;

	/**
	 * init context
	 * 
	 * @param context
	 */
	public int init(Context context) {
		// Reads the keyboard-specific cap key, which is passed to the engine as initCapKeys.
		mCapKey = AccountInfo.getInstance().getCapKeyKb();
		mContext = context;
		int nRet = 0;

		// 拼接配置参数
		KbInitParam initParam = new KbInitParam();

		// 获取lib库所在的路径
		String dataPath = mContext.getFilesDir().getAbsolutePath(); 
		// String.replace swaps every occurrence of "files", so a files directory such as
		// /data/data/pkg/files becomes /data/data/pkg/lib. Any other "files" substring in the path
		// would be changed as well.
		dataPath = dataPath.replace("files", "lib"); 

		// The path, the library-file flag and the cap key are sent to hciKbInit as one config
		// string built by KbInitParam.
		initParam.addParam("dataPath", dataPath );
		initParam.addParam("fileFlag", "android_so");
		initParam.addParam("initCapKeys", mCapKey);
		
		// A return of 0 means success, and any other value is passed back unchanged to the caller.
		nRet = HciCloudKb.hciKbInit(initParam.getStringConfig());
		if (nRet == 0) {
			Log.i(TAG, "Kb init success");
			nRet = 0;
		} else {
			Log.e(TAG, "Kb init failed: " + nRet);
		}

		return nRet;
	}

	/**
	 * 反初始化
	 */
	public void release() {

		// 释放
		int nRet = HciCloudKb.hciKbRelease();
		// The release result is only logged, so callers cannot tell whether release succeeded.
		Log.i(TAG, "Kb release, result: " + nRet);
	}
	
	/**
	 * 保存用户词条
	 */
	public boolean AddKbUdb(String pinyin) {
		// Stays false unless the session stops cleanly.
		boolean ret = false;
		mCapKey = AccountInfo.getInstance().getCapKeyKb();
		String kbConfig = "capKey=" + mCapKey;
		Session session = new Session();
		// The config string has the form "capKey=<key>", and a non-zero code means no session
		// exists, so the method returns before any commit.
		int errCode = HciCloudKb.hciKbSessionStart(kbConfig, session);
		if (errCode != 0) {
			Log.e(TAG, "hciKbSessionStart failed " + errCode);
			return ret;
		}

		// The user entry is just a recognition item whose result text is the given string,
		// committed under pinyin input mode.
		KbRecogResultItem recogResultItem = new KbRecogResultItem();
		recogResultItem.setResult(pinyin);
		
		KbUdbItemInfo udbItemInfo = new KbUdbItemInfo();
		udbItemInfo.setRecogResultItem(recogResultItem);

		// A failed commit is only logged, and the session is still stopped afterwards.
		errCode = HciCloudKb.hciKbUdbCommit(session, "inputmode=pinyin",
				udbItemInfo);
		if (errCode != 0) {
			Log.e(TAG, "hciKbUdbCommit return:" + errCode);
		} else {
			Log.i(TAG, "hciKbUdbCommit success!");
		}

		// The return value reflects only this stop call, so true can be returned even when the
		// commit above failed.
		errCode = HciCloudKb.hciKbSessionStop(session);
		if (errCode != 0) {
			Log.e(TAG, "hciKbSessionStop return: " + errCode);
		} else {
			Log.i(TAG, "hciKbSessionStop success!");
			ret = true;
		}

		return ret;
	}
	
	/**
	 * 
	 * @param strPinyin
	 * @return boolean 识别是否成功
	 */
	public boolean TryKbChineseRecog(String strPinyin) {
		boolean ret = false;
		// Opens a fresh session for this one query and stops it before returning on every path
		// that got past the session start.
		mCapKey = AccountInfo.getInstance().getCapKeyKb();
		String kbConfig = "capKey=" + mCapKey;
		Session session = new Session();
		int errCode = HciCloudKb.hciKbSessionStart(kbConfig, session);
		if (errCode != 0) {
			Log.e(TAG, "hciKbSessionStart failed " + errCode);
			return ret;
		}

		// The lists are replaced only after the session has started, so callers see empty lists
		// after a recognition failure.
		mRecogResultItem = null;
		mSyllableResultItem = null;
		mRecogResultItem = new ArrayList<KbRecogResultItem>();
		mSyllableResultItem = new ArrayList<KbSyllableResultItem>();

		KbQueryInfo kbQueryInfo = new KbQueryInfo();
		KbRecogResult kbRecogResult = new KbRecogResult();

		kbQueryInfo.setQuery(strPinyin);
		// Zero slide items and zero selections make this a plain typed query with no chosen
		// candidates.
		kbQueryInfo.setSlideInfoItemCount(0);
		kbQueryInfo.setSlideInfoItemList(null);
		kbQueryInfo.setSelectedItemCount(0);
		kbQueryInfo.setQuerySelectedItemList(null);

		// The first call sends the full query info, and later pages are fetched by calling again
		// with null query info on the same session.
		errCode = HciCloudKb.hciKbRecog(session, "inputmode=pinyin",
				kbQueryInfo, kbRecogResult);
		if (errCode != 0) {
			Log.e(TAG, "hciKbRecog return: " + errCode);
			// The session is stopped here because this early return skips the stop at the end.
			HciCloudKb.hciKbSessionStop(session);
			return ret;
		}

		PrintKbResult(kbRecogResult);
		// The engine result object is reused for each page, so items are copied into the member
		// lists before the next page overwrites them.
		for (int i = 0; i < kbRecogResult.getRecogResultItemList().size(); i++) {
			mRecogResultItem
					.add(kbRecogResult.getRecogResultItemList().get(i));
		}
		for (int i = 0; i < kbRecogResult.getSyllableResultItemList().size(); i++) {
			mSyllableResultItem.add(kbRecogResult.getSyllableResultItemList().get(i));
		}
		
		// A paging error breaks out of the loop rather than returning, so the items gathered so
		// far stay and the result depends only on the session stop.
		while (kbRecogResult.getBmore()) {
			errCode = HciCloudKb.hciKbRecog(session, "inputmode=pinyin", null,
					kbRecogResult);
			if (errCode != 0) {
				Log.e(TAG, "hciKbRecog return: " + errCode);
				break;
			}
			for (int i = 0; i < kbRecogResult.getRecogResultItemList().size(); i++) {
				mRecogResultItem
						.add(kbRecogResult.getRecogResultItemList().get(i));
			}
			for (int i = 0; i < kbRecogResult.getSyllableResultItemList().size(); i++) {
				mSyllableResultItem.add(kbRecogResult.getSyllableResultItemList().get(i));
			}
			// The check runs after a whole page is appended, so the list can end up above 300. For
			// example, with 290 items and a 20-item page, the loop stops at 310.
			if(mRecogResultItem.size() > 300)
				break;
		}

		// The return value here depends only on whether the session stopped cleanly.
		errCode = HciCloudKb.hciKbSessionStop(session);
		if (errCode != 0) {
			Log.e(TAG, "hciKbSessionStop return: " + errCode);
			return false;
		} else {
			Log.i(TAG, "hciKbSessionStop success!");
			return true;
		}
	}

	public void TestKbChineseRecog(String capKey) {
		Log.i(TAG, "enter TestKbChineseRecog");
		// Test sessions use AccountInfo's getCapKey, while init, AddKbUdb and TryKbChineseRecog
		// use getCapKeyKb.
		mCapKey = AccountInfo.getInstance().getCapKey();
		String kbConfig = "capKey=" + mCapKey;
		Session session = new Session();
		// Every sample below shares this one session, and a failure inside a sample is only logged
		// before the next sample runs.
		int errCode = HciCloudKb.hciKbSessionStart(kbConfig, session);
		if (errCode != 0) {
			Log.e(TAG, "hciKbSessionStart failed " + errCode);
			return;
		} else {
			Log.i(TAG, "hciKbSessionStart success!");
		}

		// 模糊音匹配示例
		FuzzySyllable(session);

		// 拼音识别+gui选择候选示例
		RecogChinesePinyinWithSelected(session);

		// 五笔识别示例
		KbRecog(session, "ad", "inputmode=wubi");

		// 双拼识别示例
		KbRecog(session, "ad", "inputmode=shuangpin");

		// 笔画识别示例
		KbRecog(session, "石石氵丶'丿丶", "inputmode=stroke");

		// The same source character is converted under three conversion modes, so the logged
		// symbol lists can be compared side by side.
		KbConv(session, "和", "convmode=stroke");

		KbConv(session, "和", "convmode=pinyin");

		KbConv(session, "和", "convmode=wubi");

		// 重庆市识别+Udb 添加与删除示例
		ChineseUdbRecog(session);

		// Kb Session Stop
		errCode = HciCloudKb.hciKbSessionStop(session);
		if (errCode != 0) {
			Log.e(TAG, "hciKbSessionStop return: " + errCode);
			return;
		} else {
			Log.i(TAG, "hciKbSessionStop success!");
		}

		Log.i(TAG, "leave TestKbChineseRecog");
	}

	/**
	 * Same session pattern as the Chinese test, running stroke and cangjie recognition and one
	 * stroke conversion.
	 */
	public void TestKbChineseHkRecog(String capKey) {
		Log.i(TAG, "enter TestKbChineseHkRecog");
		mCapKey = AccountInfo.getInstance().getCapKey();
		String kbConfig = "capKey=" + mCapKey;
		Session session = new Session();
		int errCode = HciCloudKb.hciKbSessionStart(kbConfig, session);
		if (errCode != 0) {
			Log.e(TAG, "hciKbSessionStart failed " + errCode);
			return;
		} else {
			Log.i(TAG, "hciKbSessionStart success!");
		}

		// 笔画识别示例
		KbRecog(session, "一乛丿", "inputmode=stroke");

		// 仓颉识别示例
		KbRecog(session, "ad", "inputmode=cangjie");
		KbRecog(session, "ad", "inputmode=sm_cangjie"); // 仓颉的简码

		KbConv(session, "和", "convmode=stroke");

		// Kb Session Stop
		errCode = HciCloudKb.hciKbSessionStop(session);
		if (errCode != 0) {
			Log.e(TAG, "hciKbSessionStop return: " + errCode);
			return;
		} else {
			Log.i(TAG, "hciKbSessionStop success!");
		}

		Log.i(TAG, "leave TestKbChineseHkRecog");
	}

	/**
	 * Runs cangjie, short-code cangjie, stroke and bopomofo recognition on one session.
	 */
	public void TestKbChineseTwRecog(String capKey) {
		Log.i(TAG, "enter TestKbChineseTwRecog");
		mCapKey = AccountInfo.getInstance().getCapKey();
		String kbConfig = "capKey=" + mCapKey;
		Session session = new Session();
		int errCode = HciCloudKb.hciKbSessionStart(kbConfig, session);
		if (errCode != 0) {
			Log.e(TAG, "hciKbSessionStart failed " + errCode);
			return;
		} else {
			Log.i(TAG, "hciKbSessionStart success!");
		}

		// 仓颉识别示例
		KbRecog(session, "ad", "inputmode=cangjie");
		KbRecog(session, "ad", "inputmode=sm_cangjie"); // 仓颉的简码

		// 笔画识别示例
		KbRecog(session, "一乛丿", "inputmode=stroke");

		// 注音识别示例
		KbRecog(session, "ㄆㄍ", "inputmode=bopomofo");

		// Kb Session Stop
		errCode = HciCloudKb.hciKbSessionStop(session);
		if (errCode != 0) {
			Log.e(TAG, "hciKbSessionStop return: " + errCode);
			return;
		} else {
			Log.i(TAG, "hciKbSessionStop success!");
		}

		Log.i(TAG, "leave TestKbChineseTwRecog");
	}

	/**
	 * A single recognition in auto input mode on its own session.
	 */
	public void TestKbEnglishRecog(String capKey) {
		Log.i(TAG, "enter TestKbEnglishRecog");
		mCapKey = AccountInfo.getInstance().getCapKey();
		String kbConfig = "capKey=" + mCapKey;
		Session session = new Session();
		int errCode = HciCloudKb.hciKbSessionStart(kbConfig, session);
		if (errCode != 0) {
			Log.e(TAG, "hciKbSessionStart failed " + errCode);
			return;
		} else {
			Log.i(TAG, "hciKbSessionStart success!");
		}

		// 英语识别示例
		KbRecog(session, "ad", "inputmode=auto");

		// Kb Session Stop
		errCode = HciCloudKb.hciKbSessionStop(session);
		if (errCode != 0) {
			Log.e(TAG, "hciKbSessionStop return: " + errCode);
			return;
		} else {
			Log.i(TAG, "hciKbSessionStop success!");
		}

		Log.i(TAG, "leave TestKbEnglishRecog");
	}

	/**
	 * A single hiragana-mode recognition on its own session.
	 */
	public void TestKbJapaneseRecog(String capKey) {
		Log.i(TAG, "enter TestKbJapaneseRecog");
		mCapKey = AccountInfo.getInstance().getCapKey();
		String kbConfig = "capKey=" + mCapKey;
		Session session = new Session();
		int errCode = HciCloudKb.hciKbSessionStart(kbConfig, session);
		if (errCode != 0) {
			Log.e(TAG, "hciKbSessionStart failed " + errCode);
			return;
		} else {
			Log.i(TAG, "hciKbSessionStart success!");
		}

		// 日语识别示例
		KbRecog(session, "やまざき", "inputmode=hiragana");

		// Kb Session Stop
		errCode = HciCloudKb.hciKbSessionStop(session);
		if (errCode != 0) {
			Log.e(TAG, "hciKbSessionStop return: " + errCode);
			return;
		} else {
			Log.i(TAG, "hciKbSessionStop success!");
		}

		Log.i(TAG, "leave TestKbJapaneseRecog");
	}

	/**
	 * One hangul recognition and one hangul conversion, both on the same session.
	 */
	public void TestKbKoreanRecog(String capKey) {
		Log.i(TAG, "enter TestKbKoreanRecog");
		mCapKey = AccountInfo.getInstance().getCapKey();
		String kbConfig = "capKey=" + mCapKey;
		Session session = new Session();
		int errCode = HciCloudKb.hciKbSessionStart(kbConfig, session);
		if (errCode != 0) {
			Log.e(TAG, "hciKbSessionStart failed " + errCode);
			return;
		} else {
			Log.i(TAG, "hciKbSessionStart success!");
		}

		// 韩语识别示例
		KbRecog(session, "???", "inputmode=hangul");
		KbConv(session, "?", "convmode=hangul");

		// Kb Session Stop
		errCode = HciCloudKb.hciKbSessionStop(session);
		if (errCode != 0) {
			Log.e(TAG, "hciKbSessionStop return: " + errCode);
			return;
		} else {
			Log.i(TAG, "hciKbSessionStop success!");
		}

		Log.i(TAG, "leave TestKbKoreanRecog");
	}

	/**
	 * Recognizes "chongqingshi", commits the first candidate to the user dictionary, lists the
	 * dictionary, and then deletes that same entry. When every step succeeds, the dictionary ends
	 * as it began.
	 */
	private void ChineseUdbRecog(Session session) {
		Log.i(TAG, "enter ChineseUdbRecog");

		String query = "chongqingshi";

		KbQueryInfo kbQueryInfo = new KbQueryInfo();
		KbRecogResult kbRecogResult = new KbRecogResult();

		kbQueryInfo.setQuery(query);
		kbQueryInfo.setSlideInfoItemCount(0);
		kbQueryInfo.setSlideInfoItemList(null);
		kbQueryInfo.setSelectedItemCount(0);
		kbQueryInfo.setQuerySelectedItemList(null);

		int errCode = HciCloudKb.hciKbRecog(session, "inputmode=pinyin",
				kbQueryInfo, kbRecogResult);
		if (errCode != 0) {
			Log.e(TAG, "hciKbRecog return: " + errCode);
			return;
		} else {
			Log.i(TAG, "hciKbRecog success!");
			PrintKbResult(kbRecogResult);
		}

		// 添加自定义词条
		KbUdbItemInfo udbItemInfo = new KbUdbItemInfo();
		// Assumes at least one candidate, because an empty list makes get(0) throw
		// IndexOutOfBoundsException.
		udbItemInfo.setRecogResultItem(kbRecogResult.getRecogResultItemList()
				.get(0));

		errCode = HciCloudKb.hciKbUdbCommit(session, "inputmode=pinyin",
				udbItemInfo);
		if (errCode != 0) {
			Log.e(TAG, "hciKbUdbCommit return:" + errCode);
			return;
		} else {
			Log.i(TAG, "hciKbUdbCommit success!");
		}

		// 枚举自定义词条
		HciCloudKb.hciKbUdbIterate(session, udbIterateCallBack);

		// 删除自定义词条
		errCode = HciCloudKb.hciKbUdbDelete(session, "inputmode=pinyin",
				udbItemInfo);

		// The delete is reached only if the commit succeeded, so a failed commit leaves no entry
		// behind to remove.
		if (errCode != 0) {
			Log.i(TAG, "hciKbUdbDelete return:" + errCode);
			return;
		} else {
			Log.i(TAG, "hciKbUdbDelete success!");
		}

		Log.i(TAG, "leave ChineseUdbRecog");
	}

	/**
	 * Same commit, iterate and delete round trip as the Chinese version, but the entry is built by
	 * hand instead of taken from a recognition.
	 */
	private void EnglishUdbRecog(Session session) {
		Log.i(TAG, "enter EnglishUdbRecog");

		// 添加自定义词条
		KbUdbItemInfo udbItemInfo = new KbUdbItemInfo();
		KbRecogResultItem result = new KbRecogResultItem();
		result.setResult("beautiful");
		udbItemInfo.setRecogResultItem(result);

		// A null config is passed instead of an input-mode string, unlike the pinyin calls.
		int errCode = HciCloudKb.hciKbUdbCommit(session, null, udbItemInfo);
		if (errCode != 0) {
			Log.e(TAG, "hciKbUdbCommit return: " + errCode);
			return;
		} else {
			Log.i(TAG, "hciKbUdbCommit success!");
		}

		HciCloudKb.hciKbUdbIterate(session, udbIterateCallBack);

		// 删除自定义词条
		errCode = HciCloudKb.hciKbUdbDelete(session, null, udbItemInfo);
		if (errCode != 0) {
			Log.e(TAG, "hciKbUdbDelete return: " + errCode);
			return;
		} else {
			Log.i(TAG, "hciKbUdbDelete success!");
		}

		Log.i(TAG, "leave EnglishUdbRecog");
	}

	/**
	 * Registers two syllable pairs, b/p and m/n, with the session's fuzzy-syllable setting.
	 */
	private void FuzzySyllable(Session session) {
		Log.i(TAG, "enter FuzzySyllable");

		// The array length must match the number of pairs filled in below, because every slot is
		// dereferenced.
		int fuzzy_length = 2;
		KbFuzzySyllable[] m_syllable_info = new KbFuzzySyllable[fuzzy_length];
		for (int i = 0; i < fuzzy_length; i++) {
			m_syllable_info[i] = new KbFuzzySyllable();
		}
		// Both pairs use type 1. The engine defines what each type value means.
		m_syllable_info[0].setFuzzySyllableType(1);
		m_syllable_info[0].setSyllableOne("b");
		m_syllable_info[0].setSyllableTwo("p");

		m_syllable_info[1].setFuzzySyllableType(1);
		m_syllable_info[1].setSyllableOne("m");
		m_syllable_info[1].setSyllableTwo("n");

		// The whole array is passed in one call, and a non-zero code is only logged.
		int errCode = HciCloudKb.hciKbFuzzySyllable(session, m_syllable_info);
		if (errCode != 0) {
			Log.e(TAG, "hciKbFuzzySyllable return: " + errCode);
			return;
		} else {
			Log.i(TAG, "hciKbFuzzySyllable success!");
		}

		Log.i(TAG, "leave FuzzySyllable");
	}

	/**
	 * Converts strSrc under the given convmode config and logs each symbol string of the result.
	 */
	private void KbConv(Session session, String strSrc, String strConvConfig) {
		Log.i(TAG, "enter KbConv");

		KbConvResult kbConvResult = new KbConvResult();
		int errCode = HciCloudKb.hciKbConv(session, strConvConfig, strSrc,
				kbConvResult);
		if (errCode != 0) {
			Log.e(TAG, "hciKbConv return: " + errCode);
			return;
		} else {
			Log.i(TAG, "hciKbConv success!");
			PrintKbConvResult(kbConvResult);
		}

		Log.i(TAG, "leave KbConv");
	}

	/**
	 * Runs one recognition, logs it, and confirms the first candidate back to the engine on the
	 * same session.
	 */
	private void KbRecog(Session session, String strQuery, String strRecogConfig) {
		Log.i(TAG, "enter KbRecog");

		boolean bReturnAll = false;
		String strConfirmResult = null;

		KbQueryInfo kbQueryInfo = new KbQueryInfo();
		KbRecogResult kbRecogResult = new KbRecogResult();

		kbQueryInfo.setQuery(strQuery);
		kbQueryInfo.setSlideInfoItemCount(0);
		kbQueryInfo.setSlideInfoItemList(null);
		kbQueryInfo.setSelectedItemCount(0);
		kbQueryInfo.setQuerySelectedItemList(null);

		int errCode = HciCloudKb.hciKbRecog(session, strRecogConfig,
				kbQueryInfo, kbRecogResult);
		if (errCode != 0) {
			Log.e(TAG, "hciKbRecog return: " + errCode);
			return;
		} else {
			Log.i(TAG, "hciKbRecog success!");
			PrintKbResult(kbRecogResult);

			// confirm candidate result item
			strConfirmResult = kbRecogResult.getRecogResultItemList().get(0)
					.getResult();
			// Confirming needs a non-empty candidate list, because the get(0) above throws on an
			// empty one.
			HciCloudKb.hciKbConfirm(session, strConfirmResult);

			while (bReturnAll && kbRecogResult.getBmore()) {
				errCode = HciCloudKb.hciKbRecog(session, strRecogConfig, null,
						kbRecogResult);
				if (errCode != 0) {
					Log.e(TAG, "hciKbRecog return:" + errCode);
					return;
				} else {
					Log.i(TAG, "hciKbRecog success!");
					PrintKbResult(kbRecogResult);
				}
			}
		}

		Log.i(TAG, "leave KbRecog");
	}

	/**
	 * Iterates by getConvItemCount rather than list size, so that count must not exceed the list's
	 * length.
	 */
	private void PrintKbConvResult(KbConvResult kbConvResult) {
		Log.i(TAG, "enter PrintKbConvResult");

		for (int i = 0; i < kbConvResult.getConvItemCount(); i++) {
			String strPinyin = kbConvResult.getConvResultItemList().get(i)
					.getSymbols();
			Log.e(TAG, "syllable[" + i + "]" + strPinyin);

		}

		Log.i(TAG, "leave PrintKbConvResult");
	}

	/**
	 * Logs the first few non-null candidates and syllables and the more-pages flag. It does not
	 * copy or change the result.
	 */
	public void PrintKbResult(KbRecogResult kbRecogResult) {
		Log.i(TAG, "enter PrintKbResult");
		for (int i = 0; i < kbRecogResult.getRecogResultItemList().size(); i++) {
			if (kbRecogResult.getRecogResultItemList().get(i).getResult() != null) {
				String strResult = kbRecogResult.getRecogResultItemList()
						.get(i).getResult();
				Log.i(TAG, "result[" + i + "] :" + strResult);
				// The break comes only after a non-null item is logged, so at most seven lines are
				// printed. With ten non-null results, indices 0 to 6 are logged.
				if(i>5)
					break;
			}
		}

		// Follows the same null skip and index limit as the candidate loop above.
		for (int i = 0; i < kbRecogResult.getSyllableResultItemList().size(); i++) {
			if (kbRecogResult.getSyllableResultItemList().get(i)
					.getSyllableResultItem() != null) {
				String strResult = kbRecogResult.getSyllableResultItemList()
						.get(i).getSyllableResultItem();
				Log.i(TAG, "syllable[" + i + "] :" + strResult);
				if(i>5)
					break;
			}
		}

		// getBmore reports whether another hciKbRecog call with null query info would return more
		// items.
		Log.e(TAG, "more result: " + kbRecogResult.getBmore());

		Log.i(TAG, "leave PrintKbResult");
	}

	/**
	 * Runs four rounds of "nichidaolema" queries: no selection, one selected word, a longer query
	 * with that selection plus a confirm, and finally two selected words. Each round pages through
	 * every result.
	 */
	private void RecogChinesePinyinWithSelected(Session session) {
		Log.i(TAG, "enter RecogChinesePinyinWithSelected");

		KbQueryInfo kbQueryInfo = new KbQueryInfo();
		KbRecogResult kbRecogResult = new KbRecogResult();

		// kbQueryInfo is reused in later rounds, so its slide fields stay at zero and null
		// throughout.
		kbQueryInfo.setQuery("nichidaolema");
		kbQueryInfo.setSlideInfoItemCount(0);
		kbQueryInfo.setSlideInfoItemList(null);
		kbQueryInfo.setSelectedItemCount(0);
		kbQueryInfo.setQuerySelectedItemList(null);

		int errCode = HciCloudKb.hciKbRecog(session, "inputmode=pinyin",
				kbQueryInfo, kbRecogResult);
		if (errCode != 0) {
			Log.e(TAG, "hciKbRecog return: " + errCode);
			return;
		} else {
			Log.i(TAG, "hciKbRecog success!");
			PrintKbResult(kbRecogResult);

			// Paging passes null query info, so the engine continues the last full query on this
			// session.
			while (kbRecogResult.getBmore()) {
				errCode = HciCloudKb.hciKbRecog(session, "inputmode=pinyin",
						null, kbRecogResult);
				if (errCode != 0) {
					Log.e(TAG, "hciKbRecog return: " + errCode);
					return;
				} else {
					Log.i(TAG, "hciKbRecog success!");
					PrintKbResult(kbRecogResult);
				}
			}
		}

		// select first candidate result
		kbQueryInfo.setQuery("nichidaolema");
		// number of candidate selected
		kbQueryInfo.setSelectedItemCount(1);
		// A selected item pairs the chosen word with the pinyin span it consumed, here "你" for
		// "ni".
		KbQuerySelectedItem kbQuerySelectedItem = new KbQuerySelectedItem();
		kbQuerySelectedItem.setSelectedItem("你");
		kbQuerySelectedItem.setMatchedItem("ni");
		// selected-candidate item list
		ArrayList<KbQuerySelectedItem> kbQuerySelectedItemList = new ArrayList<KbQuerySelectedItem>();
		kbQuerySelectedItemList.add(kbQuerySelectedItem);
		kbQueryInfo.setQuerySelectedItemList(kbQuerySelectedItemList);

		errCode = HciCloudKb.hciKbRecog(session, "inputmode=pinyin",
				kbQueryInfo, kbRecogResult);
		if (errCode != 0) {
			Log.e(TAG, "hciKbRecog return: " + errCode);
			return;
		} else {
			Log.i(TAG, "hciKbRecog success!");
			PrintKbResult(kbRecogResult);

			while (kbRecogResult.getBmore()) {
				errCode = HciCloudKb.hciKbRecog(session, "inputmode=pinyin",
						null, kbRecogResult);
				if (errCode != 0) {
					Log.e(TAG, "hciKbRecog return: " + errCode);
					return;
				} else {
					Log.i(TAG, "hciKbRecog success!");
					PrintKbResult(kbRecogResult);
				}
			}
		}

		// The longer query keeps the same first selection, so the engine recognizes what follows
		// "ni".
		kbQueryInfo.setQuery("nichidaolemashima");
		// number of candidate selected
		kbQueryInfo.setSelectedItemCount(1);
		kbQuerySelectedItem = new KbQuerySelectedItem();
		kbQuerySelectedItem.setSelectedItem("你");
		kbQuerySelectedItem.setMatchedItem("ni");
		// selected-candidate item list
		kbQuerySelectedItemList = new ArrayList<KbQuerySelectedItem>();
		kbQuerySelectedItemList.add(kbQuerySelectedItem);
		kbQueryInfo.setQuerySelectedItemList(kbQuerySelectedItemList);

		errCode = HciCloudKb.hciKbRecog(session, "inputmode=pinyin",
				kbQueryInfo, kbRecogResult);
		if (errCode != 0) {
			Log.e(TAG, "hciKbRecog return: " + errCode);
			return;
		} else {
			Log.i(TAG, "hciKbRecog success!");
			PrintKbResult(kbRecogResult);
		}

		// confirm candidate result item
		String strConfirmResult = kbRecogResult.getRecogResultItemList().get(0)
				.getResult();
		// Confirming before paging tells the engine which candidate was taken, and paging then
		// continues on the same session.
		HciCloudKb.hciKbConfirm(session, strConfirmResult);

		while (kbRecogResult.getBmore()) {
			errCode = HciCloudKb.hciKbRecog(session, "inputmode=pinyin", null,
					kbRecogResult);
			if (errCode != 0) {
				Log.e(TAG, "hciKbRecog return: " + errCode);
				return;
			} else {
				Log.i(TAG, "hciKbRecog success!");
				PrintKbResult(kbRecogResult);
			}
		}

		kbQueryInfo.setQuery("nichidaolemashima");
		// The count must equal the list size built below, two here, the same way the one-item
		// rounds set it to 1.
		kbQueryInfo.setSelectedItemCount(2);
		KbQuerySelectedItem kbQuerySelectedItem_one = new KbQuerySelectedItem();
		kbQuerySelectedItem_one.setSelectedItem("你");
		kbQuerySelectedItem_one.setMatchedItem("ni");

		KbQuerySelectedItem kbQuerySelectedItem_two = new KbQuerySelectedItem();
		kbQuerySelectedItem_two.setSelectedItem("迟到");
		kbQuerySelectedItem_two.setMatchedItem("chidao");

		kbQuerySelectedItemList = new ArrayList<KbQuerySelectedItem>();
		kbQuerySelectedItemList.add(kbQuerySelectedItem_one);
		// Selections are listed in query order, "ni" then "chidao", which together cover the start
		// of the query.
		kbQuerySelectedItemList.add(kbQuerySelectedItem_two);
		kbQueryInfo.setQuerySelectedItemList(kbQuerySelectedItemList);

		errCode = HciCloudKb.hciKbRecog(session, "inputmode=pinyin",
				kbQueryInfo, kbRecogResult);
		if (errCode != 0) {
			Log.e(TAG, "hciKbRecog return: " + errCode);
			return;
		} else {
			Log.i(TAG, "hciKbRecog success!");
			PrintKbResult(kbRecogResult);
		}

		while (kbRecogResult.getBmore()) {
			errCode = HciCloudKb.hciKbRecog(session, "inputmode=pinyin", null,
					kbRecogResult);
			if (errCode != 0) {
				Log.e(TAG, "hciKbRecog return: " + errCode);
				return;
			} else {
				Log.i(TAG, "hciKbRecog success!");
				PrintKbResult(kbRecogResult);
			}
		}

		Log.i(TAG, "leave RecogChinesePinyinWithSelected");
	}

	// 英文滑动输入识别
	private void RecogEnglishSlide(Session session) {
		// Builds a swipe from 14 keys, each with a type flag, at 100 percent, and sends it with a
		// null text query.
		Log.i(TAG, "enter RecogEnglishSlide");

		KbQueryInfo queryInfo = new KbQueryInfo();
		KbRecogResult recogResult = new KbRecogResult();

		String recogConfig = "inputmode=auto,inputtype=slide,keyboard=qwerty";

		queryInfo.setQuery(null);
		queryInfo.setSelectedItemCount(0);
		queryInfo.setQuerySelectedItemList(null);
		String query[] = { "c", "v", "h", "g", "f", "r", "e", "d",
				"c", "v", "b", "h", "j", "k" };
		// Each flag lines up by index with a key in query, so both arrays must have query_count
		// entries.
		int[] type = { 1, 0, 1, 0, 0, 0, 1, 0, 1, 0, 0, 0, 0, 1 };
		// The count must equal both array lengths, or the loop reads past an array's end or leaves
		// keys out.
		int query_count = 14;
		queryInfo.setSlideInfoItemCount(query_count);
		ArrayList<KbSlideInfoItem> querySlideInfoItemList = new ArrayList<KbSlideInfoItem>();
		for (int i = 0; i < query_count; i++) {
			KbSlideInfoItem item = new KbSlideInfoItem();
			item.setSlideInfoItemType(type[i]);
			// Every key gets the same percent value of 100.
			item.setPercent(100);
			item.setSlideInfoItemKey(query[i]);
			querySlideInfoItemList.add(item);
		}
		queryInfo.setSlideInfoItemList(querySlideInfoItemList);

		// The config selects slide input on a qwerty layout in auto mode, and paging afterwards
		// reuses that same config.
		int errCode = HciCloudKb
				.hciKbRecog(session, recogConfig, queryInfo, recogResult);
		if (errCode != 0) {
			Log.e(TAG, "hciKbRecog return: " + errCode);
			return;
		} else {
			Log.i(TAG, "hciKbRecog success!");
			PrintKbResult(recogResult);

			while (recogResult.getBmore()) {
				errCode = HciCloudKb.hciKbRecog(session, recogConfig, null,
						recogResult);
				if (errCode != 0) {
					Log.e(TAG, "hciKbRecog return: " + errCode);
					return;
				} else {
					Log.i(TAG, "hciKbRecog success!");
					PrintKbResult(recogResult);
				}

			}
		}

		Log.i(TAG, "leave RecogEnglishSlide");
	}

	/**
	 * Called by hciKbUdbIterate for each user-dictionary entry, and its boolean result is handed
	 * back to the iterator.
	 */
	private KbUdbIterateCallback udbIterateCallBack = new KbUdbIterateCallback() {
		@Override
		public boolean onUdbIterateFinish(int errorCode, KbUdbItemInfo udbItem) {
			// Returns false only when the engine reports a non-zero error code, and true
			// otherwise.
			boolean ret = true;
			if (errorCode != 0) {
				Log.e(TAG, "KbUdbIterateCallback error, code = " + errorCode);
				ret = false;
			} else {
				// On success, the item is expected to carry a recognition item whose result text
				// is the stored word.
				String udb_item = udbItem.getRecogResultItem().getResult();
				Log.i(TAG, "udb_item: " + udb_item);
			}

			return ret;
		}
	};
}
