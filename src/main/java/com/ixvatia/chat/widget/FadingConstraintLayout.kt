package com.ixvatia.chat.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The chat home's content area (the answer list and what lies over it); its top and bottom edges
 * fade out as the list scrolls under them.
 */
class FadingConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        isVerticalFadingEdgeEnabled = true
    }
}
