// Stand-in for the handwriting SDK's HwrInitParam, not the real thing: the init config string
// ("dataPath=..,fileFlag=..,initCapKeys=..") built from added params.
package com.velvalia.hcicloudsdk.common.hwr;

public class HwrInitParam extends HwrConfig {
}
