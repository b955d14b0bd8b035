package host

import android.content.Context
import android.graphics.Bitmap

/**
 * What the mermaid module asks of the app (registered with MermaidManager.registerListener): event
 * tracking, copying a chart's code, localized strings, saving a chart image and the language
 * context. MermaidManager asks under its own names (localize, saveImage, wrapContext), which hand on
 * to the app's; a render notice needs nothing of the app.
 */
interface MermaidHost {
    fun trackEvent(eventName: String, parameters: Map<String, Any?>?)

    fun copyMermaidCode(mermaidCode: String)

    fun getLocalizedString(id: Int?, fallback: String): String

    fun saveBitmap(context: Context, bitmap: Bitmap?, saveResult: (Boolean) -> Unit)

    fun attachBaseContext(newBase: Context): Context

    fun notifyRender(mermaidCode: String) {}

    fun wrapContext(newBase: Context): Context = attachBaseContext(newBase)

    fun localize(integer: Int?, key: String): String = getLocalizedString(integer, key)

    fun saveImage(context: Context, bitmap: Bitmap?, saveResult: (Boolean) -> Unit) =
        saveBitmap(context, bitmap, saveResult)
}
