/*
 * Maps action key strings to factories and invokes the matching factory each time create is
 * called. Built-in factories are registered when the object first initializes and again after
 * clear, so clear drops custom entries and restores any overridden defaults. register and
 * registerAll replace whatever factory already sits under the same key.
 */
package bridge2

import com.ixvatia.core.react_native_bridge.action.actions.CloseRnContainerAction
import com.ixvatia.core.react_native_bridge.action.actions.DecompressPageAction
import com.ixvatia.core.react_native_bridge.action.actions.GetDefaultValueAction
import com.ixvatia.core.react_native_bridge.action.actions.RnActionType
import com.ixvatia.core.react_native_bridge.action.actions.HideLoadingToastAction
import com.ixvatia.wy.coins.rn.action.common.SetDefaultValueAction
import com.ixvatia.core.react_native_bridge.action.actions.ShowLoadingToastAction
import com.ixvatia.core.react_native_bridge.action.actions.ToastAction
import com.ixvatia.rizzkey.business.rn.action.actions.GetRootDirAction

object RnActionRegistry {
    private val actionFactories = mutableMapOf<String, () -> BridgeHandler>()

    init {
        registerDefaults()
    }

    fun register(actionKey: String, factory: () -> BridgeHandler) {
        actionFactories[actionKey] = factory
    }

    fun registerAll(actions: Map<String, () -> BridgeHandler>) {
        actionFactories.putAll(actions)
    }

    fun unregister(actionKey: String) {
        actionFactories.remove(actionKey)
    }

    fun create(actionKey: String): BridgeHandler? {
        // Returns null for an unknown key. Otherwise the factory runs anew on every call, so the
        // built-in entries hand back a new handler each time.
        return actionFactories[actionKey]?.invoke()
    }

    fun keys(): List<String> {
        // Returns a copied list, so later registrations or removals do not change it.
        return actionFactories.keys.toList()
    }

    fun clear() {
        actionFactories.clear()
        registerDefaults()
    }

    // Registers the built-in handler factory for each known action type
    private fun registerDefaults() {
        // Action types not listed below get no default factory, so create returns null for them
        // unless they are registered separately.
        RnActionType.values().forEach { type ->
            when (type) {
                RnActionType.GET_ROOT_DIR -> register(type.key) { GetRootDirAction() }
                RnActionType.DECOMPRESS -> register(type.key) { DecompressPageAction() }
                RnActionType.SHOW_TOAST -> register(type.key) { ToastAction() }
                RnActionType.SHOW_LOADING_TOAST -> register(type.key) { ShowLoadingToastAction() }
                RnActionType.HIDE_LOADING_TOAST -> register(type.key) { HideLoadingToastAction() }
                RnActionType.CLOSE_RN_CONTAINER -> register(type.key) { CloseRnContainerAction() }
                RnActionType.GET_DEFAULT_VALUE -> register(type.key) { GetDefaultValueAction() }
                RnActionType.SET_DEFAULT_VALUE -> register(type.key) { SetDefaultValueAction() }
                else -> {}
            }
        }
    }
}
