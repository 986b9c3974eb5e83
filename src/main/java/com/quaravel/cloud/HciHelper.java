package com.quaravel.cloud;

import android.content.Context;
import android.util.Log;

import com.velvalia.hcicloudsdk.api.HciCloudSys;
import com.velvalia.hcicloudsdk.common.InitParam;

/**
 * Process-wide helper that initialises the HCI cloud system with the account from CloudConfig;
 * the handwriting and keyboard engines are initialised only after it returns 0.
 */
public class HciHelper {
	private static final String TAG = "HciHelper";
	private static HciHelper instance;

	private HciHelper() {
	}

	public static HciHelper getInstance() {
		if (instance == null)
			instance = new HciHelper();
		return instance;
	}

	/** Returns 0 on success, otherwise the SDK's error code. */
	public int init(Context context) {
		CloudConfig account = CloudConfig.getInstance();
		InitParam initParam = new InitParam();
		initParam.addParam("appKey", account.getAppKey());
		initParam.addParam("developerKey", account.getDeveloperKey());
		initParam.addParam("cloudUrl", account.getCloudUrl());
		// authPath points into the app's private files directory.
		initParam.addParam("authPath", context.getFilesDir().getAbsolutePath());
		// A nonzero result is logged here and returned so that the caller skips initialising the
		// engines.
		int ret = HciCloudSys.hciInit(initParam.getStringConfig(), context);
		if (ret != 0)
			Log.e(TAG, "hciInit error: " + ret);
		return ret;
	}
}
