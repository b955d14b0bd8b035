/*
 * Dismisses the loading dialog and then reports success with an empty map, ignoring all params.
 */
package com.ixvatia.wy.coins.rn.action.common

import bridge2.ActivityHost
import bridge2.BridgeHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ui.loading.LoadingDialogManager

/**
 * 隐藏加载提示，并返回空结果
 */
class ReturnEmptyResultAction : BridgeHandler {

        override fun execute(
            params: Map<String?, Any?>?,
            flag: Boolean,
            success: ((Map<String, Any?>?) -> Unit)?,
            failed: ((Throwable?) -> Unit)?,
            actionModel: ActivityHost,
        ) {
            // Both steps run on the main dispatcher in this order, so the caller hears back only
            // after the dismiss call.
            scope.launch(Dispatchers.Main) {
                LoadingDialogManager.dismiss()
                success?.invoke(emptyMap())
            }
        }

}
