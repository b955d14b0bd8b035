package listener

import com.ixvatia.message.data.Message
import java.util.concurrent.CopyOnWriteArrayList

/** Receives the app's messages (push messages once converted). */
interface MessageListener {
    fun onMessageReceived(message: Message)
}

/** The registered message listeners; a dispatcher hands each converted message to all of them. */
object MessageListeners {
    private val listeners = CopyOnWriteArrayList<MessageListener>()

    fun add(listener: MessageListener) {
        listeners.addIfAbsent(listener)
    }

    fun remove(listener: MessageListener) {
        listeners.remove(listener)
    }

    fun dispatch(message: Message) {
        listeners.forEach { it.onMessageReceived(message) }
    }
}
