// Stand-in for APMInsight's VLog (com.apm.insight.log), which is not served here: lines are passed to
// android.util.Log instead of the APM log store; flush has nothing to send.
package com.apm.insight.log;

import android.content.Context;
import android.util.Log;

public final class VLog {
    private VLog() {
    }

    public static void init(Context context, int maxSizeMb) {
    }

    public static void flush() {
    }

    public static void v(String tag, String message) {
        Log.v(tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
