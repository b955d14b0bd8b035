package com.ixvatia.core.react_native_bridge.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Holds an RN view embedded in a native screen; its height follows what the page reports.
 */
class RNViewContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs)
