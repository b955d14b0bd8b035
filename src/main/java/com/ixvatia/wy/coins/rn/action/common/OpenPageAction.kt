/*
 * Opens a page by url on a bridge request: execute validates the url and, on the main dispatcher,
 * hands it to openUri, which navigates through AppRouter and turns the router's boolean result
 * into the success or failed callback. Both failure paths report code -2 with the same error text.
 */
package com.ixvatia.wy.coins.rn.action.common

import android.content.Intent
import app.download.ErrorCodeException
import bridge2.ActivityHost
import bridge2.BridgeHandler
import com.ixvatia.router.AppRouter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class OpenPageAction : BridgeHandler {

    override fun execute(
        message: Map<String, Any?>?,
        ef: Boolean,
        success: ((Map<String, Any>?) -> Unit)?,
        failed: ((Throwable) -> Unit)?,
        actionModel: ActivityHost,
    ) {
        val urlString = message?.get("url") as? String
        val log = "url = $urlString"
        if (log.isNotBlank()) {
            Timber.d(log)
        }
        // A null or empty url fails at once on the calling thread, without launching a coroutine.
        if (!urlString.isNullOrEmpty()) {
            scope.launch(Dispatchers.Main) {
                openUri(urlString, success, failed)
            }
        } else
            failed?.invoke(
                ErrorCodeException(
                    -2,
                    "PageAdapter.OpenPage.CustomError"
                )
            )

    }

    /**
     * Public so callers can pass a result callback; execute never passes one, so onActivityResult
     * receives null on that path.
     */
    fun openUri(
        uri: String,
        success: ((Map<String, Any>?) -> Unit)?,
        failed: ((Throwable) -> Unit)?,
        callback: ((requestCode: Int, data: Intent?) -> Unit)? = null,
    ) {
        // The router's other parameters keep their defaults
        AppRouter.navigate(uri = uri, onActivityResult = callback) {
            if (it){
                success?.invoke(emptyMap())
            }else{
                failed?.invoke(
                        ErrorCodeException(
                                -2,
                                "PageAdapter.OpenPage.CustomError"
                        )
                )
            }
            true
        }
    }

}
