/*
 * Forwards raw push payloads: anything that is not a PushNotifyData is ignored, and the rest is
 * converted to a Message by a lazily built converter and passed to MessageListeners.
 */
package app.common3

import com.ixvatia.push.data.PushNotifyData
import dispatcher.MessageDispatcher
import listener.MessageListeners

object PushDispatcher : MessageDispatcher {
    private val converter by lazy { PushMessageConverter() }

    override fun init(context: android.content.Context) {
    }

    override fun dispatch(rawMessage: Any) {
        if (rawMessage is PushNotifyData) {
            try {
                MessageListeners.dispatch(converter.convert(rawMessage))
            } catch (e: Exception) {
                // Any exception from conversion or from the listeners is printed and dropped, not
                // rethrown.
                e.printStackTrace()
            }
        }
    }
}
