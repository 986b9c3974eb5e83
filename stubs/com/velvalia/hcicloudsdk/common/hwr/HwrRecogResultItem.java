// Stand-in for the handwriting SDK's HwrRecogResultItem, not the real thing: one candidate text.
package com.velvalia.hcicloudsdk.common.hwr;

public class HwrRecogResultItem {
	private final String result;

	public HwrRecogResultItem(String result) {
		this.result = result;
	}

	public String getResult() {
		return result;
	}
}
