// Stand-in for the HCI cloud SDK's com.velvalia.hcicloudsdk.common.kb.KbInitParam (the real SDK is not
// served anywhere); not the real thing. Init parameters of the keyboard engine.
package com.velvalia.hcicloudsdk.common.kb;

import com.velvalia.hcicloudsdk.common.InitParam;

public class KbInitParam extends InitParam {
}
