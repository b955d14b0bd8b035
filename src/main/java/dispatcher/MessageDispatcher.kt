package dispatcher

import android.content.Context

/** Turns the raw messages of one source (the push SDK) into the app's messages for its listeners. */
interface MessageDispatcher {
    fun init(context: Context)

    fun dispatch(rawMessage: Any)
}
