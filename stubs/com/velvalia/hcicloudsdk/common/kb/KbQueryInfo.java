// Stand-in for the HCI cloud SDK's com.velvalia.hcicloudsdk.common.kb.KbQueryInfo (the real SDK is not
// served anywhere); not the real thing. The text to recognise; slide and selected-item input is not supported.
package com.velvalia.hcicloudsdk.common.kb;

import java.util.ArrayList;

public class KbQueryInfo {
	private String query;

	public void setQuery(String query) {
		this.query = query;
	}

	public String getQuery() {
		return query;
	}

	public void setSlideInfoItemCount(int count) {
	}

	public void setSlideInfoItemList(ArrayList list) {
	}

	public void setSelectedItemCount(int count) {
	}

	public void setQuerySelectedItemList(ArrayList list) {
	}
}
