/*
 * Rewrites legacy card-detail, chat and webview URIs to router paths, lets the current route
 * interceptor veto the navigation, then starts a DRouter request carrying the caller's bundle.
 * Whether an activity started is passed to onRouteCheck, and an unsupported-route toast is shown
 * unless it returns true or an activity started. Exceptions anywhere on that path are logged,
 * toasted and reported to onRouteCheck as false.
 */
package com.ixvatia.router

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.didi.drouter.router.Result
import com.didi.drouter.router.RouterCallback
import com.hjq.toast.Toaster
import interceptor.RouteInterceptorHolder
import com.didi.drouter.api.DRouter as ServiceLocator

object AppRouter {

    const val APP_SCHEME = "wxb://app"
    const val CARD_SCHEME = "wxb://card"
    const val CHAT_SCHEME = "wxb://chat"
    const val CARD_DETAIL_SCHEME = "wxb://cardDetail"
    const val WEBVIEW_SCHEME = "wxb://webview"

    /**
     * Navigates to [uri] after rewriting legacy schemes and consulting the route interceptor.
     */
    fun navigate(
        context: Context? = null,
        uri: String,
        bundle: Bundle? = null,
        onActivityResult: ((Int, Intent?) -> Unit)? = null,
        onRouteCheck: ((Boolean) -> Boolean)? = null
    ) {
        // runCatching is inline, so the return after a failed interceptor check leaves navigate
        // directly, with no toast and no onRouteCheck call from this method.
        runCatching {
            val targetUri = rewriteUri(uri)
            val interceptor = RouteInterceptorHolder.provider.current()
            if (interceptor != null) {
                if (!interceptor.check(targetUri, onRouteCheck)) {
                    return
                }
            }

            val request = ServiceLocator.build(targetUri)
            // Passing onActivityResult selects RouteCallback so the started activity's result code
            // and data reach the caller; otherwise a plain callback only evaluates the start
            // result.
            request.putExtras(bundle ?: Bundle.EMPTY).start(context, if (onActivityResult != null) RouteCallback(onActivityResult, onRouteCheck) else RouterCallback { onResult(onRouteCheck, it) })
        }.onFailure {
            it.printStackTrace()
            showUnsupportedToast()
            onRouteCheck?.invoke(false)
        }

    }

    private fun onResult(onRouteCheck: ((Boolean) -> Boolean)?, result: Result) {
        result.isActivityStarted.let {
            // Example: with no onRouteCheck and no activity started, the check sees null != true
            // and !false, so the toast shows. If onRouteCheck returns true, the toast is skipped
            // even though nothing started.
            if (onRouteCheck?.invoke(it) != true && !it) {
                showUnsupportedToast()
            }
        }
    }

    private fun showUnsupportedToast() {
        try {
            Toaster.showShort(R.string.router_unsupported_toast)
        } catch (ignored: Error) {

        }
    }

    private class RouteCallback(
        private val onActivityResult: (Int, Intent?) -> Unit,
        private val onRouteCheck: ((Boolean) -> Boolean)?,
    ) : RouterCallback.ActivityCallback() {
        override fun onResult(result: Result) {
            onResult(onRouteCheck, result)
        }

        override fun onActivityResult(resultCode: Int, data: Intent?) {
            onActivityResult.invoke(resultCode, data)
        }
    }

    private fun rewriteUri(uri: String): String {
        try {
            return when {
                uri.isEmpty() -> uri
                uri.startsWith(CARD_DETAIL_SCHEME) -> uri.replaceFirst(CARD_DETAIL_SCHEME, "wxb://router/card/detail")
                uri.startsWith(CHAT_SCHEME) -> uri.replaceFirst(CHAT_SCHEME, "wxb://router/chat/chat")
                uri.startsWith(WEBVIEW_SCHEME) -> uri.replaceFirst(WEBVIEW_SCHEME, "wxb://router/webview")
                else -> uri
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            return uri
        }
    }

}
