/*
 * Holds the shared log tag used by the React Native delegate.
 */
package com.ixvatia.core.react_native_bridge.delegate

internal object DelegateTags {
    const val TAG = "ReactNativeDelegate"
}
