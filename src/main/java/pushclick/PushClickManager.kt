package pushclick

import android.content.Context
import android.content.Intent

/** Reads what a clicked push carries (its custom content, JSON of PushNotifyData) from the click intent. */
fun interface PushClickHandler {
    fun getCustomContent(context: Context, intent: Intent): String?
}

/** Holds the push SDK's click handler, which the push module sets when it registers. */
object PushClickManager {

    @Volatile
    private var handler: PushClickHandler? = null

    fun setHandler(clickHandler: PushClickHandler?) {
        handler = clickHandler
    }

    fun getHandler(): PushClickHandler? = handler
}
