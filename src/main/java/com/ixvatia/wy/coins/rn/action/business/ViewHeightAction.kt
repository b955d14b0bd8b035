/*
 * Bridge handler that converts a dp height sent from React Native into pixels and forwards it to
 * the height callback registered for the channel. It skips a height equal to the last one sent for
 * the same container. Success is answered right away, before the posted height work runs on the
 * view.
 */
package com.ixvatia.wy.coins.rn.action.business

import app.reactnative2.ReactViewRegistry
import bridge2.ActivityHost
import bridge2.BridgeHandler
import com.blankj.utilcode.util.SizeUtils
import com.ixvatia.core.react_native_bridge.ui.view.RNViewContainer
import timber.log.Timber
import java.util.WeakHashMap

class ViewHeightAction : BridgeHandler {

    companion object {
        // A new action is built for every call, so the last notified height is kept per container.
        private val lastHeights = WeakHashMap<RNViewContainer, Int>()
    }

    override fun execute(
        params: Map<String, Any?>?,
        sync: Boolean,
        onSuccess: ((Map<String, Any?>) -> Unit)?,
        onFailure: ((Throwable) -> Unit)?,
        actionModel: ActivityHost
    ) {
        // The height arrives as a string, and a missing or non-numeric value becomes 0.
        val viewHeight = params?.get("viewHeight") as? String ?: ""
        val channelId = params?.get("channelId") as? String ?: ""
        "viewHeight:$viewHeight, channelId:$channelId".run { if (isNotBlank()) Timber.d(this) }
        if (channelId.isEmpty()) {
            onFailure?.invoke(Throwable("channelId is empty"))
            return
        }

        val viewContainer = ReactViewRegistry.getViewContainer(channelId)
            ?: run {
                onFailure?.invoke(Throwable("RNViewContainer is null for channelId:$channelId"))
                return
            }
        viewContainer.post {
            // For "120", dp2px(120f) is compared. Since an unseen container counts as 0, a first
            // height of 0 is never forwarded.
            val currentHeight = SizeUtils.dp2px((viewHeight.toIntOrNull() ?: 0).toFloat())

            // 高度未变化时不通知
            if (currentHeight == (lastHeights[viewContainer] ?: 0)) {
                return@post
            }
            // Stored even when no callback is registered for the channel.
            lastHeights[viewContainer] = currentHeight
            ReactViewRegistry.getHeightChangedCallback(channelId)?.invoke(currentHeight)
        }
        onSuccess?.invoke(emptyMap())
    }

}
