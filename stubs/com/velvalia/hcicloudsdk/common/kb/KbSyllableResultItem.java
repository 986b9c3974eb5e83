// Stand-in for the HCI cloud SDK's com.velvalia.hcicloudsdk.common.kb.KbSyllableResultItem (the real SDK is not
// served anywhere); not the real thing. One syllable of the recognised input.
package com.velvalia.hcicloudsdk.common.kb;

public class KbSyllableResultItem {
	private final String syllable;

	public KbSyllableResultItem(String syllable) {
		this.syllable = syllable;
	}

	public String getSyllableResultItem() {
		return syllable;
	}
}
