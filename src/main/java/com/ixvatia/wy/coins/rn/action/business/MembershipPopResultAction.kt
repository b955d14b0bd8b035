/*
 * Bridge handler that logs a membership pop-up result, passes its params (an empty map when they
 * are null) to b_2.c, keyed chat_wallet_membership_pop_rn_result, and then to .g, and always
 * answers success with an empty map.
 */
package com.ixvatia.wy.coins.rn.action.business

import bridge2.ActivityHost
import bridge2.BridgeHandler
import timber.log.Timber
import xn.b_2

class MembershipPopResultAction : BridgeHandler {

    override fun execute(
        params: Map<String, Any?>?,
        sync: Boolean,
        onSuccess: ((Map<String, Any?>) -> Unit)?,
        onFailure: ((Throwable) -> Unit)?,
        actionModel: ActivityHost
    ) {
        "收到vip pop结果通知，message: $params".run { if (isNotBlank()) Timber.d(this) }
        b_2.c("chat_wallet_membership_pop_rn_result")
            .g(params ?: emptyMap<String, Any?>())
        onSuccess?.invoke(emptyMap())
    }

}
