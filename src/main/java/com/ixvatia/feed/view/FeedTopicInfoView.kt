package com.ixvatia.feed.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.ixvatia.feed.R
import com.ixvatia.model.feed.FeedItem
import com.ixvatia.model.topic.Topic

/**
 * The topic row of a card's detail: the topic's title and its subscribe button, which hands the
 * tap to [onSubscribeClickListener]. Hidden for a card without a topic.
 */
class FeedTopicInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    var onSubscribeClickListener: (() -> Unit)? = null

    private val titleView = TextView(context)
    private val subscribeView = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(subscribeView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        subscribeView.setOnClickListener { onSubscribeClickListener?.invoke() }
    }

    fun setData(topic: Topic?, item: FeedItem?) {
        if (topic == null) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        titleView.text = topic.title.orEmpty()
        subscribeView.setText(if (topic.subscribed()) R.string.topic_subscribed else R.string.topic_subscribe)
    }
}
