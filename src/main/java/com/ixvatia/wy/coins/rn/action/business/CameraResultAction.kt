/*
 * Bridge handler that logs a camera-result notification, passes its params (an empty map when they
 * are null) to b_2.c, keyed chat_capability_camera_rn_result, and then to .g, and always answers
 * success with an empty map.
 */
package com.ixvatia.wy.coins.rn.action.business

import bridge2.ActivityHost
import bridge2.BridgeHandler
import timber.log.Timber
import xn.b_2

class CameraResultAction : BridgeHandler {

    override fun execute(
        params: Map<String, Any?>?,
        sync: Boolean,
        onSuccess: ((Map<String, Any?>) -> Unit)?,
        onFailure: ((Throwable) -> Unit)?,
        actionModel: ActivityHost
    ) {
        "收到相机结果通知，message: $params".run { if (isNotBlank()) Timber.d(this) }
        b_2.c("chat_capability_camera_rn_result")
            .g(params ?: emptyMap<String, Any?>())
        onSuccess?.invoke(emptyMap())
    }

}
