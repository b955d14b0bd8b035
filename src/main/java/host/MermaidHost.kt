package host

import android.content.Context
import android.graphics.Bitmap

/**
 * What the mermaid module asks of the app (registered with MermaidManager.registerListener): render
 * notices, the language context, localized strings, event tracking and saving a chart image.
 */
interface MermaidHost {
    fun notifyRender(mermaidCode: String)

    fun wrapContext(newBase: Context): Context

    fun localize(integer: Int?, key: String): String

    fun trackEvent(eventName: String, properties: Map<String, Any?>?)

    fun saveImage(context: Context, bitmap: Bitmap?, saveResult: (Boolean) -> Unit)
}
