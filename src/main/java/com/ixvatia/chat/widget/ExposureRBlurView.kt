package com.ixvatia.chat.widget

import android.content.Context
import android.util.AttributeSet
import com.ruffian.library.widget.RConstraintLayout

/**
 * The answer bubble's root: a rounded R-widget container whose corners and colours come from its
 * attributes.
 */
class ExposureRBlurView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RConstraintLayout(context, attrs, defStyleAttr)
