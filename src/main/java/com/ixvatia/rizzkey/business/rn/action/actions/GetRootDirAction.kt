/*
 * Bridge handler that reads a "rootName" string from the params and replies with the absolute path
 * of that name under the app's cache directory. If the name is missing or not a string, it fails
 * with error code -2.
 */
package com.ixvatia.rizzkey.business.rn.action.actions

import bridge2.ActivityHost
import bridge2.BridgeHandler
import com.ixvatia.base.mvvm.BaseApp
import app.download.ErrorCodeException
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GetRootDirAction : BridgeHandler {
    override fun execute(
        params: Map<String, Any?>?,
        tag: Boolean,
        onSuccess: ((Map<String, Any?>) -> Unit)?,
        onFail: ((Throwable?) -> Unit)?,
        actionModel: ActivityHost
    ) {
        // Return app cacheDir plus given rootName
        val rootName = params?.get("rootName") as? String
        if (rootName == null) {
            onFail?.invoke(ErrorCodeException(-2, "PageAdapter.GetRootDir.CustomError"))
            return
        }
        scope.launch(Dispatchers.Main) {
            // This only builds a path; no directory is created on disk.
            val cacheDir = File(BaseApp.Companion.getApp().cacheDir, rootName)
            onSuccess?.invoke(mapOf("rootDir" to cacheDir.absolutePath))
        }
    }
}
