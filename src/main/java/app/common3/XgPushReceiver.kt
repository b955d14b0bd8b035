package app.common3

import android.content.Context
import com.google.gson.Gson
import com.ixvatia.push.data.PushNotifyData
import com.tencent.android.tpush.XGPushBaseReceiver
import com.tencent.android.tpush.XGPushTextMessage

/** The push SDK's messages (registered in the manifest): each one's custom content, a [PushNotifyData], goes to [PushDispatcher]. */
class XgPushReceiver : XGPushBaseReceiver() {
    override fun onTextMessage(context: Context, message: XGPushTextMessage) {
        Gson().fromJson(message.customContent, PushNotifyData::class.java)?.let { PushDispatcher.dispatch(it) }
    }
}
