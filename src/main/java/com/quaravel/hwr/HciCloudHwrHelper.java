/*
 * Wraps the handwriting recognition calls of the cloud SDK behind one lazily created instance.
 * init has to run first, loading the engine with a data path and the capability key from
 * AccountInfo. startHwr then opens a session for each request, recognises one stroke array and
 * closes that session again. release shuts the engine down and drops the instance.
 */
package com.quaravel.hwr;

import android.content.Context;
import android.util.Log;

import com.quaravel.iAsrMicTextOutput;
import com.quaravel.sys.AccountInfo;
import com.velvalia.hcicloudsdk.api.hwr.HciCloudHwr;
import com.velvalia.hcicloudsdk.common.Session;
import com.velvalia.hcicloudsdk.common.hwr.HwrConfig;
import com.velvalia.hcicloudsdk.common.hwr.HwrInitParam;
import com.velvalia.hcicloudsdk.common.hwr.HwrRecogResult;
import com.velvalia.hcicloudsdk.common.hwr.HwrRecogResultItem;

import java.util.ArrayList;

public class HciCloudHwrHelper {
	private static final String TAG = HciCloudHwrHelper.class.getSimpleName();
	private static HciCloudHwrHelper mInstance = null;
	
	private HciCloudHwrHelper() {
	}
	
	public static HciCloudHwrHelper getInstance() {
		if (mInstance == null) {
			mInstance = new HciCloudHwrHelper();
		}
		return mInstance;
	}
	
	public int init(Context context) {
		HwrInitParam hwrInitParam = new HwrInitParam();

        // Derives the library directory from the app files directory by replacing every occurrence
        // of files with lib, so a path ending in /files ends in /lib.
        String hwrDirPath = context.getFilesDir().getAbsolutePath().replace("files", "lib");
		hwrInitParam.addParam(
				"dataPath", hwrDirPath);
		hwrInitParam.addParam(
				"fileFlag", "android_so");

		// 获取前端点设置的能力CapKey，参与初始化
        hwrInitParam.addParam("initCapKeys", AccountInfo.getInstance().getCapKeyhwr());

		return  HciCloudHwr.hciHwrInit(hwrInitParam.getStringConfig());
	}
	private  void showRecogResultResult(HwrRecogResult recogResult, iAsrMicTextOutput resultText) {
		if (recogResult != null) {
			ArrayList<HwrRecogResultItem> recogItemList = recogResult.getResultItemList();
			int index = 0;
			{// 读取第一个候选识别结果
				// Checks that the list has an entry before reading the first candidate, so an
				// empty result is skipped.
				if (index < recogItemList.size()) {
					HwrRecogResultItem item = recogItemList.get(index);
					item.getResult();
				}
			}
		}
	}
	
	/**
	 * 开始识别
     * @param hwrConfig hwr参数
     * @param strokes 笔迹数据
	 */
	public HwrRecogResult startHwr(HwrConfig hwrConfig, short[] strokes, iAsrMicTextOutput resultText) {
		String sSessionConfig = "capkey="+AccountInfo.getInstance().getCapKeyhwr();

		Session nSessionId = new Session();
		Log.i(TAG, "HciCloudHwr hciHwrSessionStart capkey " + sSessionConfig);
		int nRet = HciCloudHwr.hciHwrSessionStart(sSessionConfig, nSessionId);
		// The session did not open, so there is nothing to stop before returning null.
		if (nRet != 0) {
			Log.i(TAG, "HciCloudHwr hciHwrSessionStart return " + nRet);
			return null;
		}
		
		if (null == hwrConfig){
			// The session is already open at this point, so it is stopped before returning null.
			HciCloudHwr.hciHwrSessionStop(nSessionId);
			Log.e(TAG, "Error : HciCloudHwr hciHwrConfig is Null!");
			return null;
		}

		//增加连笔/叠写识别、识别范围配置项
		String configStr = hwrConfig.getStringConfig();

		if(null != configStr){
			// Adds overlap split mode and the Chinese, letter and digit range only when the config
			// lacks those keys, so candNum=10 becomes
			// candNum=10,splitMode=overlap,recogRange=gbk+alnum; the check is a plain substring
			// search anywhere in the string.
			if (configStr.indexOf("splitMode") == -1)
			{
				configStr += ",splitMode=overlap";
			}

			if (configStr.indexOf("recogRange") == -1)
			{
				configStr += ",recogRange=gbk+alnum"; //识别范围限定为汉字+字母+数字
			}

		}
		Log.i(TAG, "HciCloudHwr HwrConfig " + configStr);
		HwrRecogResult recogResult = new HwrRecogResult();
		nRet = HciCloudHwr.hciHwrRecog(nSessionId, strokes, configStr, recogResult);
		if (nRet != 0) {
			HciCloudHwr.hciHwrSessionStop(nSessionId);
			Log.i(TAG, "HciCloudHwr hciHwrRecog return " + nRet);
			return null;
		} else {
			Log.i(TAG, "HciCloudHwr hciHwrRecog Success");

			showRecogResultResult(recogResult, resultText);
		}
		
		nRet = HciCloudHwr.hciHwrSessionStop(nSessionId);
		// A failed stop discards a successful recognition and returns null.
		if (nRet != 0) {
			Log.i(TAG, "HciCloudHwr hciHwrSessionStop return " + nRet);
			return null;
		} else {
			Log.i(TAG, "HciCloudHwr hciHwrSessionStop Success");
		}
		return recogResult;
	}
	
	public int release() {
		int nRet = HciCloudHwr.hciHwrRelease();
		// Clearing the instance makes the next getInstance call build a fresh helper, whose engine
		// has to be initialised again through init.
		mInstance = null;
		if (nRet != 0) {
			Log.i(TAG, "HciCloudHwr hciHwrRelease return " + nRet);
		} else {
			Log.i(TAG, "HciCloudHwr hciHwrRelease Success");
		}
		return nRet;
	}
}
