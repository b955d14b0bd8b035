package com.ixvatia.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** The input bar's place for the coin cost of the next question. */
class ChatCoinFeeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr)
