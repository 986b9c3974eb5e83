/*
 * Starts a background thread that keeps asking HciCloudSys for account settings, copies them into
 * the shared static settingInfo, and then starts advertisement and push threads when their configs
 * are enabled. The constructor marks the class initialized, starts that thread and registers a
 * receiver for "HciCloudNotifyClick", and close() unregisters the receiver and closes each thread
 * that was started. The static helpers read settingInfo under its lock, so they never see a
 * half-applied update.
 */
package com.velvalia.hcicloudsdk.api;

import android.content.Context;
import android.content.IntentFilter;

import com.velvalia.hcicloudsdk.api.push.utils.TxThread;
import com.velvalia.hcicloudsdk.common.utils.CloudLog;
import com.velvalia.hcicloudsdk.common.utils.Md5Util;
import com.velvalia.hcicloudsdk.common.utils.PlatformUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class TxControlInstance {
	private static String logTag = TxControlInstance.class.getSimpleName();
	private static boolean initialized = false;
	/**
	 * Shared by all instances. Writers and readers synchronize on this object itself.
	 */
	public final static TxSettingInfo settingInfo = new TxSettingInfo();
	private static TxNotificationBroadcastReceiver notificationReceiver = new TxNotificationBroadcastReceiver();

	public static boolean isInitialized() {
		return TxControlInstance.initialized;
	}

	/**
	 * Values may be null, so containsKey tells a capability recorded with no service apart from
	 * one never seen.
	 */
	public static Map<String, String> serviceMap = new HashMap<String, String>();

	private Context context = null;
	private TxGlobalControlThread globalControlThread = null;
	private AdvertisementThread advertisementThread = null;
	private PushThread pushThread = null;

	public class TxGlobalControlThread extends TxThread {
		private final String tag = TxGlobalControlThread.class.getSimpleName();
		private TxControlInstance controlInstance = null;

		public TxGlobalControlThread() {
			this.controlInstance = TxControlInstance.this;
		}

		@Override
		public void run() {
			// retry every minute until the account info becomes available
			while (running) {
				// A fresh object is used for each attempt, so a failed fetch leaves settingInfo
				// untouched.
				TxSettingInfo info = new TxSettingInfo();
				HciCloudSys.hciGetTxAccount(info);
				if (info.isAvailable() == false) {
					// Waits 60000 ms, one minute, before the next attempt while running stays
					// true.
					SleepInterval(60000);
				} else {
					synchronized (settingInfo) {
						settingInfo.UpdateAccountResult(info);
					}
					break;
				}
			}
			// Skips starting the other threads if the loop ended because running turned false.
			if (running) {
				CloudLog.t(tag, "[TX]TxSettingThread run");
				// 服务控制
				PushConfig pushConfig = new PushConfig(
						settingInfo.getPushJson());
				AdvertisementConfig advertisementConfig = new AdvertisementConfig(
						settingInfo.getAdvertisementJson());
				// The enable flag must equal "1", ignoring case. Any other value, including null,
				// leaves the thread unstarted and the field null.
				if ("1".equalsIgnoreCase(advertisementConfig.getEnable())) {
					this.controlInstance.advertisementThread = new AdvertisementThread(
							this.controlInstance.context, advertisementConfig);
					this.controlInstance.advertisementThread.start();
				}
				if ("1".equalsIgnoreCase(pushConfig.getEnable())) {
					this.controlInstance.pushThread = new PushThread(
							this.controlInstance.context, pushConfig);
					this.controlInstance.pushThread.start();
				}
			}
		}
	}

	public TxControlInstance(Context ctx) {
		this.context = ctx;
		initialized = true;
		serviceMap.put("none", null);
		this.globalControlThread = new TxGlobalControlThread();
		this.globalControlThread.start();
		IntentFilter filter = new IntentFilter();
		filter.addAction("HciCloudNotifyClick");
		// The receiver is static, so every instance registers and unregisters the same object.
		ctx.registerReceiver(TxControlInstance.notificationReceiver, filter);
	}

	public final void close() {
		try {
			// Any exception here is swallowed, so close still goes on to stop the threads.
			this.context.unregisterReceiver(TxControlInstance.notificationReceiver);
		} catch (Exception ex) {
		}
		if (this.globalControlThread != null) {
			this.globalControlThread.Close();
		}
		if (this.advertisementThread != null) {
			this.advertisementThread.Close();
		}
		if (this.pushThread != null) {
			this.pushThread.Close();
		}
	}

	/**
	 * Only "asr", "hwr" and "ocr" are looked up. The first call for one of them records it with
	 * null and returns null. Any other name returns null and leaves the map unchanged.
	 */
	public static String getService(String cap) {
		String service = null;
		do {
			if ("asr".equals(cap) || "hwr".equals(cap)
					|| "ocr".equals(cap)) {
				if (serviceMap.containsKey(cap)) {
					service = serviceMap.get(cap);
				} else {
					serviceMap.put(cap, null);
				}
				break;
			}
		} while (false);
		return service;
	}

	/**
	 * Each call makes a new random nonce. sessionKey is the MD5 of the nonce followed by the
	 * developer key, so for nonce "abc" and key "k" it is MD5("abck").
	 */
	public static Map<String, String> buildAuthParams() {
		Map<String, String> map = null;
		synchronized (settingInfo) {
			map = new HashMap<String, String>();
			map.put("appKey", settingInfo.getAppKey());
			String nonce = PlatformUtil.randomString();
			map.put("nonceStr", nonce);
			map.put("sessionKey",
					Md5Util.MD5((nonce + settingInfo.getDeveloperKey())));
		}
		return map;
	}

	/**
	 * Returns null if any put fails. timestamp is the current time in milliseconds, and token and
	 * oamid are fixed values.
	 */
	public static JSONObject buildPostJson() {
		JSONObject json = null;
		synchronized (settingInfo) {
			json = new JSONObject();
			try {
				json.put("apiVersion", "V1.0");
				json.put("txid", settingInfo.getTid());
				json.put("eid", settingInfo.getEid());
				json.put("timestamp", System.currentTimeMillis());
				json.put("token", "");
				json.put("oamid", 0);
			} catch (JSONException ex) {
				CloudLog.t(logTag, "Tx Post Json Obj mk failed");
				json = null;
			}
		}
		return json;
	}
}
