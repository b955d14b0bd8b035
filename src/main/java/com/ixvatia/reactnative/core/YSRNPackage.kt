/*
 * Supplies React Native with four native modules and one view manager. The companion keeps a
 * shared ReactApplicationContext that other code can read through getContext. Each
 * createNativeModules call overwrites the stored context, and setContext can also replace it at
 * any time.
 */
package com.ixvatia.reactnative.core

import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.ixvatia.reactnative.core.bridge.UILifecycle
import com.ixvatia.reactnative.core.bridge.YSRNMessageChannel
import com.ixvatia.reactnative.core.bridge.YSRNTools
import com.ixvatia.reactnative.core.bridge.YSRNUtils
import com.ixvatia.reactnative.core.bridge.view.YSRNNativeViewManager
import com.facebook.react.ReactPackage as g0_2

class YSRNPackage : g0_2 {
    companion object {
        private var reactContext: ReactApplicationContext? = null
        fun setContext(context: ReactApplicationContext?) {
            reactContext = context
        }

        fun getContext(): ReactApplicationContext? {
            return reactContext
        }
    }

    override fun createNativeModules(context: ReactApplicationContext): MutableList<NativeModule> {
        reactContext = context
        val nativeModules: MutableList<NativeModule> = ArrayList()
        // All four modules are built with the context that was stored just above.
        nativeModules.add(YSRNTools(reactContext!!))
        nativeModules.add(YSRNMessageChannel(reactContext!!))
        nativeModules.add(YSRNUtils(reactContext!!))
        nativeModules.add(UILifecycle(reactContext!!))
        return nativeModules
    }

    /**
     * The parameter name hides the companion's field, and each call creates a new view manager
     * instance.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): MutableList<ViewManager<*, *>> {
        return mutableListOf(YSRNNativeViewManager())
    }
}
