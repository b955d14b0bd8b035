// Stand-in for Tencent TPNS push's XGPushConfig (com.tencent.android.tpush), which is not served here:
// the debug, log and vendor-channel settings are accepted; no vendor channel exists here to use them.
package com.tencent.android.tpush;

import android.content.Context;

public final class XGPushConfig {
    private XGPushConfig() {
    }

    public static void enableDebug(Context context, boolean debug) {
    }

    public static void enableOtherPush(Context context, boolean enable) {
    }

    public static void setMiPushAppId(Context context, String appId) {
    }

    public static void setMiPushAppKey(Context context, String appKey) {
    }

    public static void setMzPushAppId(Context context, String appId) {
    }

    public static void setMzPushAppKey(Context context, String appKey) {
    }

    public static void setOppoPushAppId(Context context, String appId) {
    }

    public static void setOppoPushAppKey(Context context, String appKey) {
    }

    public static class Build {
        public Build(Context context) {
        }

        public Build setLogLevel(int level) {
            return this;
        }
    }
}
