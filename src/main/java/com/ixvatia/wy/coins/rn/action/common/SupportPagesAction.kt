/*
 * Reports which urls the app can route to: each entry in the request's "urls" list is parsed and
 * looked up in the DRouter route store, returning a url-to-boolean map under "support".
 */
package com.ixvatia.wy.coins.rn.action.common

import android.net.Uri
import app.download.ErrorCodeException
import bridge2.ActivityHost
import bridge2.BridgeHandler
import com.didi.drouter.store.RouterStore as k_2

class SupportPagesAction : BridgeHandler {
    override fun execute(
        message: Map<String, Any?>?,
        ef: Boolean,
        success: ((Map<String, Any>?) -> Unit)?,
        failed: ((Throwable) -> Unit)?,
        actionModel: ActivityHost,
    ) {

        val urls = message?.get("urls") as? ArrayList<String>
        // A missing, non-ArrayList or empty value fails with code -2 before any lookup.
        if (urls.isNullOrEmpty()) {
            failed?.invoke(
                ErrorCodeException(-2, "PageAdapter.SupportPages.CustomError")
            )
            return
        }

        // Keyed by url string, so duplicate urls collapse into one entry.
        val resultMap = HashMap<String, Boolean>()
        urls.forEach {
            try {
                val uri = Uri.parse(it)
                isSupported(uri).let { isSupported ->
                    resultMap[it] = isSupported
                }
            } catch (e: Exception) {
                resultMap[it] = false
            }
        }
        success?.invoke(
            mapOf("support" to resultMap)
        )
    }

    companion object {
        /**
         * True when any route meta matches; lookup errors print a stack trace and count as false.
         */
        fun isSupported(uri: Uri): Boolean {
            return try {
                val r = k_2.getRouterMetas(uri)
                !r.isEmpty()
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }
    }
}
