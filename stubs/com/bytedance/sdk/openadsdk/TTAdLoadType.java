// Stand-in for the Pangle/CSJ ad SDK's TTAdLoadType (com.bytedance.sdk.openadsdk), which is not served here.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD,
    PRELOAD
}
