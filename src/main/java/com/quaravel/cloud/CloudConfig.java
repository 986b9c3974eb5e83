/*
 * Lazily created singleton holding a string-keyed map of cloud and local recognition settings. The
 * map starts empty, so every getter returns null until init has filled it, and init writes the
 * same fixed entries on every call.
 */
package com.quaravel.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class CloudConfig {
	private static CloudConfig instance;
	private Map config;
	
	private CloudConfig(){
		config = new HashMap();
	}
	
	/**
	 * The instance is created on the first call and reused afterwards.
	 */
	public static CloudConfig getInstance(){
		if( instance == null )
			instance = new CloudConfig();
		return instance;
	}
	
	/**
	 * Ignores the context and always returns true; calling it again just overwrites the same keys.
	 */
	public boolean init(Context context){
		config.put("appKey", "YOUR_APP_KEY");
		config.put("developerKey", "YOUR_DEVELOPER_KEY");
	  	config.put("cloudUrl", "http://api.hcicloud.com:8888");
	  	config.put("capKey", "asr.cloud.freetalk");//ASRCLOUD
	  	config.put("capKeykb", "kb.local.recog");
	  	config.put("capKeyUyghur", "asr.cloud.freetalk.yi");//维吾尔语ASR
	  	config.put("capKeyhwr", "hwr.local.freestylus");//HWR
	  	config.put("capKeyhwrarabic", "hwr.local.letter");//阿拉伯语HWR
		return true;
	}
	
	public String getHwrCapKey(){
		return (String) config.get("capKeyhwr");
	}
	
	public String getHwrArabicCapKey(){
		return (String) config.get("capKeyhwrarabic");
	}
	
	public String getDeveloperKey(){
	  	return (String) config.get("developerKey");
	}
	
	public String getAppKey(){
		return (String) config.get("appKey");
	}
	
	public String getCloudUrl(){
		return (String) config.get("cloudUrl");
	}
	
	public String getKbCapKey(){
		return (String) config.get("capKeykb");
	}
}
