// Stand-in for the HCI cloud SDK's system entry point com.velvalia.hcicloudsdk.api.HciCloudSys
// (the real SDK is not served anywhere); not the real thing. hciInit only checks that the account
// settings it is given are present; it contacts no server.
package com.velvalia.hcicloudsdk.api;

import android.content.Context;

public class HciCloudSys {
	/** Error code for a missing context or a config without appKey/developerKey/cloudUrl. */
	public static final int ERR_PARAM_INVALID = 3;

	public static int hciInit(String config, Context context) {
		if (context == null || config == null)
			return ERR_PARAM_INVALID;
		String c = "," + config;
		if (!c.contains(",appKey=") || !c.contains(",developerKey=") || !c.contains(",cloudUrl="))
			return ERR_PARAM_INVALID;
		return 0;
	}
}
