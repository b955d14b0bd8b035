/*
 * Stores a string key/value pair sent over the bridge. The "source" param chooses the store. After
 * a write, a key that matches the VIP key also updates VipManager.
 */
package com.ixvatia.wy.coins.rn.action.common

import bridge2.ActivityHost
import bridge2.BridgeHandler
import app.download.ErrorCodeException
import com.ixvatia.core.react_native_bridge.action.actions.ActionSource
import com.ixvatia.utils.MmkvDefaultStore
import com.ixvatia.utils.MmkvIdStore
import com.ixvatia.wanyu.vip.VipManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SetDefaultValueAction : BridgeHandler {

    override fun execute(
        params: Map<String?, Any?>?,
        flag: Boolean,
        success: ((Map<String, Any?>?) -> Unit)?,
        failed: ((Throwable?) -> Unit)?,
        actionModel: ActivityHost,
    ) {
        val key = params?.get("key") as? String
        val value = params?.get("value") as? String
        // Both "key" and "value" must be strings, and otherwise nothing is written and the action
        // fails with code -2.
        if (key == null || value == null) {
            failed?.invoke(
                ErrorCodeException(
                    -2,
                    "PageAdapter.SetDefaultValue.CustomError"
                )
            )
            return
        }
        val source = params?.get("source") as? String ?: ActionSource.USER

        scope.launch(Dispatchers.Main) {
            // Only a source equal to ActionSource.APP.value writes to MmkvIdStore, and any other
            // source writes to MmkvDefaultStore.
            if (source == ActionSource.APP.value) {
                MmkvIdStore.getInstance().putString(key, value)
            } else {
                MmkvDefaultStore.getInstance().putString(key, value)
            }
            // Success is sent before the VIP check, so the caller is answered even while
            // VipManager is still being updated.
            success?.invoke(emptyMap())
            updateVipIfKeyMatches(key, value)
        }
    }

    /**
     * This takes effect only when key equals VipManager.getVipKey(), and the value is then
     * forwarded unchanged.
     */
    fun updateVipIfKeyMatches(key: String, value: String) {
        if (key == VipManager.getVipKey()) {
            VipManager.setVipValue(value)
        }
    }
}
