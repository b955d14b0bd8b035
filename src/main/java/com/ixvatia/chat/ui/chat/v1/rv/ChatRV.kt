package com.ixvatia.chat.ui.chat.v1.rv

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/** The chat home's list of questions and answers, shown by its [ChatRVAdapter]. */
class ChatRV @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    var mAdapter: ChatRVAdapter
        get() = adapter as ChatRVAdapter
        set(value) {
            adapter = value
        }

    /** Shows the last entry after [delay] ms. */
    fun scrollToBottom(delay: Long) {
        postDelayed({ adapter?.itemCount?.takeIf { it > 0 }?.let { scrollToPosition(it - 1) } }, delay)
    }
}
