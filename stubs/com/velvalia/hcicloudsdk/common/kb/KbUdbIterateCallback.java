// Stand-in for the HCI cloud SDK's com.velvalia.hcicloudsdk.common.kb.KbUdbIterateCallback (the real SDK is not
// served anywhere); not the real thing. Called for each user-dictionary entry.
package com.velvalia.hcicloudsdk.common.kb;

public interface KbUdbIterateCallback {
	boolean onUdbIterateFinish(int code, KbUdbItemInfo item);
}
