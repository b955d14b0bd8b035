/*
 * Static entry points to the SDK. They look up and wrap a per-host callback, initialize the SDK
 * with a context and a built SdkConfig, unregister a host, and issue fixed numeric commands. The
 * first three share the class lock; the command methods take no lock.
 */
package app.sdk.bridge;

import android.content.Context;

import com.volcengine.mobsecBiz.matrix.pgla;

import ms.bz.bd.c.Pgl.p0_2;
import ms.bz.bd.c.Pgl.pblz;
import ms.bz.bd.c.Pgl.q0_2;

public final class SdkManager {
    public static synchronized ForwardingSdkCallback getWrapper(String host) {
        p0_2 callback = q0_2.a(host);
        // A failed lookup yields null rather than a wrapper, so callers must check the result.
        return callback != null ? new ForwardingSdkCallback(callback) : null;
    }

    public static synchronized boolean initialize(Context context, SdkConfig sdkConfig) {
        return q0_2.d(context, sdkConfig.getConfig());
    }

    public static synchronized void unregister(String host) {
        q0_2.c(host);
    }

    public static void notifyEnter() {
        // SDK static fields are read before dispatching the command
        int sdkState = q0_2.d;
        int sdkFlag = pblz.b;
        pgla.a(67108868, 0, 0L, null, null);
    }

    public static void notifyExit() {
        int sdkState = q0_2.d;
        int sdkFlag = pblz.b;
        pgla.a(67108869, 0, 0L, null, null);
    }

    public static String queryState() {
        int sdkState = q0_2.d;
        int sdkFlag = pblz.b;
        // The command result is cast to String, so a result of any other type throws
        // ClassCastException.
        return (String) pgla.a(67108867, 0, 0L, null, null);
    }
}
