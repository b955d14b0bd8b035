/*
 * Shows the loading dialog for a bridge request and reports success with an empty map. Params must
 * be non-null but are otherwise only logged.
 */
package com.ixvatia.wy.coins.rn.action.common

import app.download.ErrorCodeException
import bridge2.ActivityHost
import bridge2.BridgeHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ui.loading.LoadingDialogManager
import timber.log.Timber

// Shows the loading toast
class ShowLoadingToastAction : BridgeHandler {

    override fun execute(
        params: Map<String?, Any?>?,
        flag: Boolean,
        success: ((Map<String, Any?>?) -> Unit)?,
        failed: ((Throwable?) -> Unit)?,
        actionModel: ActivityHost,
    ) {
        // A null params map fails with code -2, and no dialog is shown.
        if (params == null) {
            failed?.invoke(ErrorCodeException(-2, "PageAdapter.ShowLoadingToast.CustomError"))
            return
        }
        // The try covers only the logging and the launch call, while showing the dialog and
        // calling success run later inside the coroutine.
        try {
            "message --> $params".takeIf { it.isNotBlank() }?.let { Timber.d(it) }
            // The dialog is shown on the main dispatcher, and success follows only after the show
            // call returns.
            scope.launch(Dispatchers.Main) {
                LoadingDialogManager.show()
                success?.invoke(emptyMap())
            }
        } catch (e: Exception) {
            failed?.invoke(ErrorCodeException(-2, "exception." + e.message))
        }
    }
}
