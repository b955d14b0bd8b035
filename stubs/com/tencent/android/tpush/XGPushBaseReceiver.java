// Stand-in for Tencent TPNS push's XGPushBaseReceiver (com.tencent.android.tpush), which is not served here: the
// app's receiver of the SDK's messages extends it and is registered in the app's manifest for the SDK's message
// action; each message the SDK delivers (XGPushManager.deliverMessage) comes to onTextMessage.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        onTextMessage(context, new XGPushTextMessage(intent.getStringExtra(XGPushManager.EXTRA_CUSTOM_CONTENT)));
    }

    public abstract void onTextMessage(Context context, XGPushTextMessage message);
}
