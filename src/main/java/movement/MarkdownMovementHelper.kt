package movement

import android.text.method.LinkMovementMethod
import android.text.method.MovementMethod

/**
 * The movement method of rendered markdown: links in the text take taps.
 */
object MarkdownMovementHelper {
    fun movementMethod(): MovementMethod = LinkMovementMethod.getInstance()
}
