/*
 * Keeps process-wide maps from a string key to a React Native view container and to its
 * height-change callback, filled together by register and read back by key.
 */
package app.reactnative2

import com.ixvatia.core.react_native_bridge.ui.view.RNViewContainer

object ReactViewRegistry {
    private val heightCallbacks = mutableMapOf<String, (Int) -> Unit>()

    private val viewContainers = mutableMapOf<String, RNViewContainer>()

    fun getHeightChangedCallback(key: String): ((Int) -> Unit)? = heightCallbacks[key]

    fun getViewContainer(key: String): RNViewContainer? = viewContainers[key]

    fun register(key: String, view: RNViewContainer, heightChanged: (Int) -> Unit) {
        heightCallbacks[key] = heightChanged
        viewContainers[key] = view
    }

    fun unregister(key: String) {
        viewContainers -= key
    }
}
