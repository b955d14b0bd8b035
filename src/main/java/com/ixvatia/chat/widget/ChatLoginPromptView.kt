package com.ixvatia.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The chat home's place for a login prompt over the input. */
class ChatLoginPromptView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
