package textview

import android.widget.TextView
import io.noties.markwon.image.AsyncDrawableScheduler

/**
 * Keeps the answer's images and formulas (async drawables) redrawing in the text view that shows
 * them: unscheduled from the old text before it is replaced, scheduled for the new text after.
 */
object TextViewHooks {
    @JvmStatic
    fun beforeSetText(textView: TextView) {
        AsyncDrawableScheduler.unschedule(textView)
    }

    @JvmStatic
    fun afterSetText(textView: TextView) {
        AsyncDrawableScheduler.schedule(textView)
    }
}
