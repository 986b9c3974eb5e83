// Stand-in for the HCI cloud SDK's com.velvalia.hcicloudsdk.common.kb.KbRecogResult (the real SDK is not
// served anywhere); not the real thing. One page of recognition results; getBmore tells whether another page follows.
package com.velvalia.hcicloudsdk.common.kb;

import java.util.ArrayList;

public class KbRecogResult {
	private final ArrayList<KbRecogResultItem> recogResultItemList = new ArrayList<KbRecogResultItem>();
	private final ArrayList<KbSyllableResultItem> syllableResultItemList = new ArrayList<KbSyllableResultItem>();
	private boolean bmore;

	public ArrayList<KbRecogResultItem> getRecogResultItemList() {
		return recogResultItemList;
	}

	public ArrayList<KbSyllableResultItem> getSyllableResultItemList() {
		return syllableResultItemList;
	}

	public boolean getBmore() {
		return bmore;
	}

	public void setBmore(boolean bmore) {
		this.bmore = bmore;
	}
}
