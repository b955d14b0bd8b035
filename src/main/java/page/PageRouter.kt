package page

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.ixvatia.core.react_native_bridge.ui.ReactNativeActivity
import com.ixvatia.router.AppRouter
import router.RouterPaths

/**
 * Opens a React Native page in the RN container (wxb://router/rn/container) by its module name.
 */
object PageRouter {

    /**
     * [args] go to the page as its launch properties; [source] tells the page where it was opened
     * from; [finish] closes the calling activity once the page is started.
     */
    fun open(
        mContext: Context?,
        targetPage: PageTarget,
        args: Bundle? = null,
        source: String? = null,
        finish: Boolean = false,
    ) {
        val bundle = Bundle(args ?: Bundle.EMPTY).apply {
            putString(ReactNativeActivity.MODULE_NAME_KEY, targetPage.name)
            if (source != null) putString("source", source)
        }
        AppRouter.navigate(mContext, RouterPaths.RnRoutes.RN_CONTAINER_ROUTE, bundle)
        if (finish) (mContext as? Activity)?.finish()
    }
}
