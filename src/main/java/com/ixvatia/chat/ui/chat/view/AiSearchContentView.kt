package com.ixvatia.chat.ui.chat.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import com.ixvatia.chat.R
import com.ixvatia.chat.ui.chat.view.websearch.WebSearchListPop
import com.ixvatia.sse.data.WebSearchContent

/**
 * The line over an answer that names how many web pages it searched; a click lists them, with
 * their titles and hosts, in the web search sheet.
 */
class AiSearchContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /** Shows [content]'s pages, or hides the line when it has none. */
    fun bindWebSearch(content: WebSearchContent?, fontScale: Float) {
        val pages = content?.details.orEmpty()
        visibility = if (pages.isEmpty()) GONE else VISIBLE
        if (pages.isEmpty()) return
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f * fontScale)
        text = content?.title?.takeIf { it.isNotBlank() } ?: context.getString(R.string.chat_web_search_count, pages.size)
        setOnClickListener { WebSearchListPop.show(context, pages.size, null, null, webSearchList = pages) }
    }
}
