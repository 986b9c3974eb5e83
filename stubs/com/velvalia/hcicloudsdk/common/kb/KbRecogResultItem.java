// Stand-in for the HCI cloud SDK's com.velvalia.hcicloudsdk.common.kb.KbRecogResultItem (the real SDK is not
// served anywhere); not the real thing. A candidate text and the pinyin letters (symbols) it covers.
package com.velvalia.hcicloudsdk.common.kb;

public class KbRecogResultItem {
	private String result;
	private String symbols;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getSymbols() {
		return symbols;
	}

	public void setSymbols(String symbols) {
		this.symbols = symbols;
	}
}
