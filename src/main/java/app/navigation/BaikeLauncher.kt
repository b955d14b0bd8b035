/*
 * Opens a baike entry by id through the Navigator service that DRouter resolves, by calling either
 * openAsync or open. Any exception from the lookup or the navigation is printed, not thrown to the
 * caller.
 */
package app.navigation

import android.content.Context
import com.didi.drouter.api.DRouter as ServiceLocator

object BaikeLauncher {

    fun openBaike(context: Context, baikeId: String) {
        try {
            ServiceLocator.build<Navigator>(Navigator::class.java).getService().openAsync(context, baikeId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun openBaikeExternal(context: Context, baikeId: String) {
        try {
            ServiceLocator.build<Navigator>(Navigator::class.java).getService().open(context, baikeId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
