package logging

import android.util.Log
import timber.log.Timber

/**
 * Plants the app's Timber trees: the console in debug builds, and always a tree that hands each
 * log line to [sink] (level as android.util.Log's constants). A sink that returns false has not
 * taken the line, which then goes to the console too.
 */
object LogInitializer {

    fun init(isDebug: Boolean, sink: (level: Int, tag: String?, message: String) -> Boolean) {
        Timber.uprootAll()
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                val text = if (t != null) message + "\n" + Log.getStackTraceString(t) else message
                if (!sink(priority, tag, text) && !isDebug) {
                    Log.println(priority, tag ?: "App", text)
                }
            }
        })
        if (isDebug) {
            Timber.plant(Timber.DebugTree())
        }
    }
}
