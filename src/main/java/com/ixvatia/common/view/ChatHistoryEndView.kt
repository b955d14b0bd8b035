package com.ixvatia.common.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** The button that takes the chat list to its latest answer; shown while the list is scrolled up. */
class ChatHistoryEndView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    fun hide() {
        visibility = GONE
    }
}
