// Stand-in for the HCI cloud SDK's com.velvalia.hcicloudsdk.common.Session (the real SDK is not
// served anywhere); not the real thing. An opaque handle that the stand-in engines fill in.
package com.velvalia.hcicloudsdk.common;

public class Session {
	/** Capability key the session was started with; null while the session is not running. */
	public String capKey;
	/** Engine-specific state kept by the stand-in engine between calls. */
	public Object state;

	@Override
	public String toString() {
		return "Session[" + capKey + "]";
	}
}
