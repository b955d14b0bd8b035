/*
 * Maps a PushNotifyData to a Message. Every null string becomes an empty one, a null timestamp
 * becomes the current time, null extras become an empty map, and the source is always "push".
 */
package app.common3

import com.ixvatia.message.data.Message
import com.ixvatia.push.data.PushNotifyData
import app.messaging.MessageConverter

class PushMessageConverter : MessageConverter<PushNotifyData> {
    override fun convert(rawMessage: PushNotifyData): Message {
        return Message(
            id = rawMessage.id ?: "",
            type = rawMessage.type ?: "",
            icon = rawMessage.icon ?: "",
            title = rawMessage.title ?: "",
            content = rawMessage.content ?: "",
            scheme = rawMessage.scheme ?: "",
            source = "push",
            timestamp = rawMessage.timestamp ?: System.currentTimeMillis(),
            extras = rawMessage.extras ?: emptyMap()
        )
    }
}
