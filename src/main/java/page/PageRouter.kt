package page

import android.content.Context
import android.os.Bundle
import com.didi.drouter.api.DRouter
import reactnative.MessageChannels
import router.RouterPaths

/** React Native pages the app opens by name (the RN module name). */
enum class PageTarget {
    WenXiaobai_Search,
    WenXiaobai_CoinCenter
}

/**
 * Opens a React Native page in the RN container (wxb://router/rn/container): the target names the
 * module; args, source and finish go to the page with the intent's extras.
 */
object PageRouter {

    fun open(
        mContext: Context,
        targetPage: PageTarget,
        args: Bundle? = null,
        source: String? = null,
        finish: Boolean = false
    ) {
        val extras = Bundle(args ?: Bundle.EMPTY).apply {
            putString(MessageChannels.MODULE_NAME_KEY, targetPage.name)
            source?.let { putString("source", it) }
            putBoolean("finish", finish)
        }
        DRouter.build(RouterPaths.RnRoutes.RN_CONTAINER_ROUTE)
            .putExtras(extras)
            .start(mContext)
    }
}
