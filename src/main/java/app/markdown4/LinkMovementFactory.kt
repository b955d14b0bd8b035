package app.markdown4

import android.text.method.LinkMovementMethod
import android.text.method.MovementMethod

/** The movement method that makes an answer's links tappable. */
object LinkMovementFactory {
    @JvmStatic
    fun create(): MovementMethod = LinkMovementMethod.getInstance()
}
