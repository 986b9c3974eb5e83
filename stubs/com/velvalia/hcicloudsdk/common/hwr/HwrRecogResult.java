// Stand-in for the handwriting SDK's HwrRecogResult, not the real thing: the out-parameter that
// the stand-in recogniser fills with its candidates.
package com.velvalia.hcicloudsdk.common.hwr;

import java.util.ArrayList;

public class HwrRecogResult {
	private final ArrayList<HwrRecogResultItem> items = new ArrayList<HwrRecogResultItem>();

	public ArrayList<HwrRecogResultItem> getResultItemList() {
		return items;
	}
}
