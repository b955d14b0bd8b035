// Stand-in for ByteDance AppLog analytics and A/B (com.bytedance.applog.AppLog), which is not served here.
// Init, events, user and header calls are accepted and sent nowhere; no device id is issued; every A/B
// lookup returns the caller's default, and the config set is empty.
package com.bytedance.applog;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;

public final class AppLog {
    private AppLog() {
    }

    public static void init(Context context, InitConfig config) {
    }

    public static void start() {
    }

    public static void setEncryptAndCompress(boolean enable) {
    }

    /** No id or config is ever fetched, so there is nothing to tell the observer. */
    public static void addDataObserver(IDataObserver observer) {
    }

    public static void onEventV3(String event, JSONObject params) {
    }

    public static void flush() {
    }

    /** No device registration server is reachable: there is no did. */
    public static String getDid() {
        return "";
    }

    public static String getSsid() {
        return "";
    }

    public static void setUserUniqueID(String id) {
    }

    public static void setHeaderInfo(HashMap<String, Object> header) {
    }

    public static void removeHeaderInfo(String key) {
    }

    public static <T> T getAbConfig(String key, T defaultValue) {
        return defaultValue;
    }

    public static JSONObject getAllAbTestConfigs() {
        return new JSONObject();
    }
}
