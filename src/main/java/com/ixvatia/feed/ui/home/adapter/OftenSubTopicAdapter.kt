package com.ixvatia.feed.ui.home.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.ixvatia.model.topic.Topic

/**
 * The strip of the person's subscribed topics: one title a topic; a tap hands the topic to
 * [onTopicClick]. B0(list, callback) replaces the list, then runs the callback.
 */
class OftenSubTopicAdapter(private val onTopicClick: (Topic) -> Unit) : BaseQuickAdapter<Topic, QuickViewHolder>() {

    fun B0(list: List<Topic>?, commitCallback: Runnable?) {
        submitList(list)
        commitCallback?.run()
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder =
        QuickViewHolder(TextView(context).apply {
            val pad = (8 * context.resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad)
        })

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: Topic?) {
        val view = holder.itemView as TextView
        view.text = item?.title ?: ""
        view.setOnClickListener { item?.let(onTopicClick) }
    }
}
