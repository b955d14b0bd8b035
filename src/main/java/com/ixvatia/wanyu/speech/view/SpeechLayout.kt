package com.ixvatia.wanyu.speech.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The chat home's voice input panel, over the input bar while a person speaks. */
class SpeechLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
