// Stand-in for the handwriting SDK's HwrConfig, not the real thing: holds "key=value" pairs and
// renders them as the comma-separated config string the recogniser takes.
package com.velvalia.hcicloudsdk.common.hwr;

import java.util.LinkedHashMap;
import java.util.Map;

public class HwrConfig {
	protected final Map<String, String> params = new LinkedHashMap<String, String>();

	public void addParam(String key, String value) {
		params.put(key.trim(), value == null ? "" : value.trim());
	}

	/** Reads "a=1,b=2" (spaces around items allowed); returns false on an item without '='. */
	public boolean parseStringConfig(String config) {
		params.clear();
		if (config == null) {
			return false;
		}
		boolean ok = true;
		for (String item : config.split(",")) {
			int eq = item.indexOf('=');
			if (eq > 0) {
				addParam(item.substring(0, eq), item.substring(eq + 1));
			} else if (item.trim().length() > 0) {
				ok = false;
			}
		}
		return ok;
	}

	/** The value given for key, or null. */
	public String getParam(String key) {
		return params.get(key);
	}

	public String getStringConfig() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(e.getKey()).append('=').append(e.getValue());
		}
		return sb.toString();
	}
}
