/*
 * Holds one shared set of named string settings that loadAccountInfo fills and the getters read
 * back. getInstance creates the single instance on first use, and later calls return that same
 * object. Each getter reads one key from the map, so it returns null until loadAccountInfo has
 * run.
 */
package com.quaravel.sys;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AccountInfo {
	private static AccountInfo mInstance = null;

	/**
	 * Keys are case sensitive and must match the getters exactly, for example "capKeyhwrarabic" in
	 * lowercase for getCapKeyhwrArabic.
	 */
	private Map<String, String> mAccountMap = new HashMap<String, String>();
	
	private AccountInfo() {

	}

	public static AccountInfo getInstance() {
		if(mInstance == null) {
			mInstance = new AccountInfo();
		}
		return mInstance;
	}

	public String getCapKeyhwr() {
		return mAccountMap.get("capKeyhwr");
	}

	public String getCapKeyhwrArabic() {
		return mAccountMap.get("capKeyhwrarabic");
	}

	public String getCapKey() {
		return mAccountMap.get("capKey");
	}

	public String getCapKeyUyghur() {
		return mAccountMap.get("capKeyUyghur");
	}

	public String getDeveloperKey() {
		return mAccountMap.get("developerKey");
	}

	public String getAppKey() {
		return mAccountMap.get("appKey");
	}

	public String getCloudUrl() {
		return mAccountMap.get("cloudUrl");
	}
	
	public String getCapKeyKb() {
		return mAccountMap.get("capKeykb");
	}

	/**
	 * Puts fixed values into the map and replaces any earlier entries, so calling it again is
	 * harmless. It returns true in every case, because no step changes isSuccess.
	 */
	public boolean loadAccountInfo(Context context) {
		boolean isSuccess = true;

		// AppKey 开发者key key权限
		StringBuffer buffer = new StringBuffer();

		String appKey = "YOUR_APP_KEY";
		// Clears the buffer so that each value starts empty instead of following the previous
		// value's text.
		buffer.setLength(0);
		buffer.append(appKey);
		mAccountMap.put("appKey", buffer.toString());

		String developerKey = "YOUR_DEVELOPER_KEY";
		buffer.setLength(0);
		buffer.append(developerKey);
		mAccountMap.put("developerKey", buffer.toString());

		String cloudUrl = "http://api.hcicloud.com:8888";
		buffer.setLength(0);
		buffer.append(cloudUrl);
		mAccountMap.put("cloudUrl", buffer.toString());

		String capKey = "asr.cloud.freetalk";
		buffer.setLength(0);
		buffer.append(capKey);
		mAccountMap.put("capKey", buffer.toString());

		String capKeykb = "kb.local.chinese";
		buffer.setLength(0);
		buffer.append(capKeykb);
		mAccountMap.put("capKeykb", buffer.toString());

		String capKeyUyghur = "asr.cloud.freetalk.uyghur";
		buffer.setLength(0);
		buffer.append(capKeyUyghur);
		mAccountMap.put("capKeyUyghur", buffer.toString());

		String capKeyhwr = "hwr.local.freestylus"; 
		buffer.setLength(0);
		buffer.append(capKeyhwr);
		mAccountMap.put("capKeyhwr", buffer.toString());

		String capKeyhwrArabic = "hwr.local.letter.arabic";
		buffer.setLength(0);
		buffer.append(capKeyhwrArabic);
		mAccountMap.put("capKeyhwrarabic", buffer.toString());

		return isSuccess;
	}
}
