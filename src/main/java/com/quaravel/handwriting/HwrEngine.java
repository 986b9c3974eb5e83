/*
 * Lazily created singleton that wraps the cloud handwriting SDK's global init and release. init
 * builds an HwrInitParam from the app's files directory, a fixed file flag and the handwriting cap
 * key from CloudConfig, then returns the SDK's code, which callers treat as success when 0.
 * release shuts the SDK down and drops the singleton, so the next getInstance makes a new object
 * that needs init again.
 */
package com.quaravel.handwriting;

import android.content.Context;
import android.util.Log;

import com.quaravel.cloud.CloudConfig;
import com.velvalia.hcicloudsdk.api.hwr.HciCloudHwr;
import com.velvalia.hcicloudsdk.common.hwr.HwrInitParam;

/**
 * hwr engine
 * 
 */
public class HwrEngine {
	private static final String TAG = HwrEngine.class.getSimpleName();

	private static HwrEngine instance;

	public static HwrEngine getInstance() {
		if (instance == null) {
			instance = new HwrEngine();
		}
		return instance;
	}

	private HwrEngine() {
	}

	public int init(Context context) {
		// Set init config
		HwrInitParam hwrInitParam = new HwrInitParam();

		// The data path is the files directory with "files" replaced by "lib", so
		// /data/data/pkg/files becomes /data/data/pkg/lib.
		hwrInitParam.addParam("dataPath", context.getFilesDir().getAbsolutePath()
				.replace("files", "lib"));
		hwrInitParam.addParam("fileFlag", "android_so");

		hwrInitParam.addParam("initCapKeys", CloudConfig.getInstance().getHwrCapKey());

		// call hciHwrInit to init cloud service
		int nRet = HciCloudHwr.hciHwrInit(hwrInitParam.getStringConfig());
		return nRet;
	}

	public int release() {
		int ret = HciCloudHwr.hciHwrRelease();
		// The singleton is cleared whatever the SDK returns.
		instance = null;
		if (ret != 0) {
			Log.i(TAG, "HciCloudHwr hciHwrRelease return " + ret);
		} else {
			Log.i(TAG, "HciCloudHwr hciHwrRelease Success");
		}
		return ret;
	}

}
