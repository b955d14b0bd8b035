package app.util2

import android.content.Context

object ContextUtils {

    /** The application context behind [context]. */
    fun getAppContext(context: Context): Context = context.applicationContext
}
