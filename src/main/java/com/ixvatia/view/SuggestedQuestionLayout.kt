package com.ixvatia.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** The place under an answer for the questions suggested to ask next. */
class SuggestedQuestionLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr)
