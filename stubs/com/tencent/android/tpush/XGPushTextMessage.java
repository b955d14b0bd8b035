// Stand-in for Tencent TPNS push's XGPushTextMessage (com.tencent.android.tpush), which is not served here: a
// message the SDK hands to the app's receiver, with the custom content its sender gave it.
package com.tencent.android.tpush;

public class XGPushTextMessage {
    private final String customContent;

    XGPushTextMessage(String customContent) {
        this.customContent = customContent;
    }

    public String getCustomContent() {
        return customContent;
    }
}
