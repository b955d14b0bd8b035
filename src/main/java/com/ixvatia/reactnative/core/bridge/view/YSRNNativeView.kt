package com.ixvatia.reactnative.core.bridge.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import bridge.NativeViewHolder
import com.ixvatia.reactnative.core.BundleManager

/**
 * Where an RN page embeds one of the host app's native views: the page names the view by url and
 * passes its params; the host (BundleManager.createNativeView) supplies the view.
 */
class YSRNNativeView(context: Context) : FrameLayout(context) {
    private var holder: NativeViewHolder? = null
    private var params: Map<String, Any?> = emptyMap()

    fun setUrl(url: String?) {
        removeAllViews()
        holder = url?.takeIf { it.isNotEmpty() }?.let { BundleManager.createNativeView(it, this) }
        (holder as? View)?.let { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
        holder?.updateParams(params)
    }

    fun setParams(params: Map<String, Any?>) {
        this.params = params
        (holder as? View)?.let { BundleManager.updateParams(params, it) }
    }
}
