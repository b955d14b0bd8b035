package navigation

import android.content.Context
import android.net.Uri
import com.ixvatia.router.AppRouter

/**
 * Opens a link tapped in shared or rendered content: app links (wxb://) through the app router,
 * web pages in the in-app web page (wxb://webview?url=...).
 */
object ShareData {
    fun openLink(context: Context?, link: String) {
        if (link.isBlank()) return
        val uri = if (link.startsWith("wxb://")) {
            link
        } else {
            "${AppRouter.WEBVIEW_SCHEME}?url=${Uri.encode(link)}"
        }
        AppRouter.navigate(context, uri)
    }
}
