// Stand-in for the HCI cloud SDK's com.velvalia.hcicloudsdk.common.kb.KbUdbItemInfo (the real SDK is not
// served anywhere); not the real thing. A user-dictionary entry.
package com.velvalia.hcicloudsdk.common.kb;

public class KbUdbItemInfo {
	private KbRecogResultItem recogResultItem;

	public KbRecogResultItem getRecogResultItem() {
		return recogResultItem;
	}

	public void setRecogResultItem(KbRecogResultItem recogResultItem) {
		this.recogResultItem = recogResultItem;
	}
}
