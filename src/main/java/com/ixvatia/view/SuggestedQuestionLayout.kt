package com.ixvatia.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** The column of questions suggested under an answer. */
class SuggestedQuestionLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }
}
