package com.ixvatia.chat.ui.chat.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixvatia.chat.R
import com.ixvatia.sse.data.WebSearchContent
import app.util2.setGone
import app.util2.show

/**
 * The web search block above an answer: the search's title and the pages it found, one a line.
 * Shown only for an answer that searched the web.
 */
class AiSearchContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val titleView = TextView(context)
    private val contentView = TextView(context)

    init {
        orientation = VERTICAL
        setBackgroundColor(ContextCompat.getColor(context, R.color.chat_ai_search_bg))
        titleView.setTextColor(ContextCompat.getColor(context, R.color.chat_ai_search_title_color))
        contentView.setTextColor(ContextCompat.getColor(context, R.color.chat_ai_search_content_color))
        addView(titleView)
        addView(contentView)
    }

    /** Shows [detail] at the answer's [fontScale]; with no title and no pages the block hides. */
    fun bindWebSearch(detail: WebSearchContent?, fontScale: Float) {
        val pages = detail?.details.orEmpty().mapNotNull { it.title ?: it.url }
        if (detail?.title.isNullOrBlank() && pages.isEmpty()) {
            setGone()
            return
        }
        titleView.text = detail?.title.orEmpty()
        titleView.textSize = 14 * fontScale
        contentView.text = pages.joinToString("\n")
        contentView.textSize = 13 * fontScale
        show()
    }
}
