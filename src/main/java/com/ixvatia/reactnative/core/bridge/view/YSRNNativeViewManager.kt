/*
 * React makes one YSRNNativeView for each use and forwards props through the two setters. A url
 * makes the view replace its embedded host view. Params arrive as a ReadableMap converted with
 * toHashMap, and a null params prop becomes an empty map, so the earlier params are cleared.
 */
package com.ixvatia.reactnative.core.bridge.view

import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp

/**
 * Makes YSRNNativeView available to pages as "YSRNNativeView" with the props url and params.
 */
class YSRNNativeViewManager : SimpleViewManager<YSRNNativeView>() {
    override fun getName(): String = "YSRNNativeView"

    override fun createViewInstance(reactContext: ThemedReactContext): YSRNNativeView = YSRNNativeView(reactContext)

    @ReactProp(name = "url")
    fun setUrl(view: YSRNNativeView, url: String?) {
        view.setUrl(url)
    }

    @ReactProp(name = "params")
    fun setParams(view: YSRNNativeView, params: ReadableMap?) {
        view.setParams(params?.toHashMap() ?: emptyMap())
    }
}
