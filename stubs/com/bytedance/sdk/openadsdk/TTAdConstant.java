// Stand-in for the Pangle/CSJ ad SDK's TTAdConstant (com.bytedance.sdk.openadsdk), which is not served
// here: the constants the app passes, and the error this stand-in reports for every load.
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    public static final int VERTICAL = 1;
    public static final int HORIZONTAL = 2;

    /** Reported to every load listener: no ad is available from this stand-in. */
    public static final int ERROR_CODE_NO_FILL = 20001;
    public static final String ERROR_MESSAGE_NO_FILL = "no ad fill";

    private TTAdConstant() {
    }
}
