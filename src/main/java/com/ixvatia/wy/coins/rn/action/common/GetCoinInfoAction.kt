/*
 * Sends the map built by AppInfoParams.getAppInfo to the bridge caller's success callback. Params
 * are ignored, and this action never calls failed.
 */
package com.ixvatia.wy.coins.rn.action.common

import bridge2.ActivityHost
import bridge2.BridgeHandler
import com.ixvatia.wy.coins.utils.AppInfoParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class GetCoinInfoAction : BridgeHandler {

    override fun execute(
        params: Map<String?, Any?>?,
        flag: Boolean,
        success: ((Map<String, Any?>?) -> Unit)?,
        failed: ((Throwable?) -> Unit)?,
        actionModel: ActivityHost,
    ) {
        // This starts a fresh MainScope on each call and does not use the shared scope.
        MainScope().launch(Dispatchers.Main) {
            success?.invoke(AppInfoParams.getAppInfo())
        }
    }
}
