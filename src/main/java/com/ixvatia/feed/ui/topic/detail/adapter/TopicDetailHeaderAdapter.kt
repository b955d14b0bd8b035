/*
 * A single-item adapter over one topic. Each new holder gets extra top padding equal to the status
 * bar height, so the header sits below it. Each bind fills the title, the sources text and the
 * subscribe button from the topic given to the constructor.
 */
package com.ixvatia.feed.ui.topic.detail.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseSingleItemAdapter
import com.ixvatia.feed.databinding.ItemTopicDetailHeaderBinding
import com.ixvatia.model.topic.Topic
import app.feed.getTopicAggregateInfoSource

/**
 * The head of a topic's page, under the status bar: the topic's title, its sources and, until the
 * user subscribes, the subscribe button that runs [onSubscribeClick].
 */
class TopicDetailHeaderAdapter(
    private val topic: Topic,
    private val statusBarHeight: Int,
    private val onSubscribeClick: () -> Unit,
) : BaseSingleItemAdapter<Topic, TopicDetailHeaderAdapter.VH>(topic) {

    class VH(val binding: ItemTopicDetailHeaderBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        val binding = ItemTopicDetailHeaderBinding.inflate(LayoutInflater.from(context), parent, false)
        /**
         * The status bar height is added to the layout's own top padding once per holder. Example:
         * 16 px of padding and a 72 px status bar give 88 px.
         */
        binding.root.setPadding(binding.root.paddingLeft, binding.root.paddingTop + statusBarHeight, binding.root.paddingRight, binding.root.paddingBottom)
        return VH(binding)
    }

    /**
     * The item argument is not used; every value comes from the constructor's topic.
     */
    override fun onBindViewHolder(holder: VH, item: Topic?) {
        holder.binding.tvTopicTitle.text = topic.title.orEmpty()
        // Shows the second value of the aggregate-info pair, or empty text when there is none.
        holder.binding.tvDesc.text = topic.getTopicAggregateInfoSource()?.second.orEmpty()
        // The subscribed state is read only at bind time, so the button changes only when the
        // header is bound again.
        holder.binding.tvSubscribe.visibility = if (topic.subscribed()) android.view.View.GONE else android.view.View.VISIBLE
        holder.binding.tvSubscribe.setOnClickListener { onSubscribeClick() }
    }
}
