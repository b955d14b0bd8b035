/*
 * Binds Topic items into rows showing title, detail info, avatar and a subscribe icon with its
 * text. A full bind fills every view. updateTopic updates the stored item and notifies with the
 * NOTIFY_TYPE_SUBSCRIBE payload. The payload-aware onBindViewHolder sends that payload to
 * bindSubscribeState, so only the subscribe icon and text are redrawn.
 */
package com.ixvatia.wy.topics.ui.subscribed.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.ixvatia.common.extfun.load
import com.ixvatia.model.topic.Topic
import com.ixvatia.wy.topics.R
import com.ixvatia.wy.topics.databinding.ItemTopicSubscribedBinding
import topicext.getTopicDetailInfo
import topicext.getTopicSubscribeText
import ext.dp
import ext.expandTouchArea
import app.util2.setVisibleOrGone

class TopicSubscribedAdapter :
    BaseQuickAdapter<Topic, TopicSubscribedAdapter.TopicSubscribedVH>() {

    companion object {
        const val NOTIFY_TYPE_SUBSCRIBE = "NOTIFY_TYPE_SUBSCRIBE"
    }

    class TopicSubscribedVH(val viewBinding: ItemTopicSubscribedBinding) :
        RecyclerView.ViewHolder(viewBinding.root)

    /**
     * Matches by topicId and updates only the first match in place; an unknown id leaves the list
     * and the views untouched.
     */
    fun updateTopic(topic: Topic) {
        val topicIndex = items.indexOfFirst { it.topicId == topic.topicId }
        if (topicIndex != -1) {
            items[topicIndex].updateData(topic)
            notifyItemChanged(topicIndex, NOTIFY_TYPE_SUBSCRIBE)
        }
    }

    /**
     * The icon follows subscribed(), and a null item leaves the holder's previous subscribe views
     * unchanged. Full and partial binds both use this method, so they show the same subscription
     * state.
     */
    private fun bindSubscribeState(holder: TopicSubscribedVH, position: Int, item: Topic?) {
        item?.let {
            val iconRes =
                if (it.subscribed()) R.drawable.icon_topic_subscribe else R.drawable.icon_topic_subscribe_add
            holder.viewBinding.ivSubscribe.setImageResource(iconRes)

            val exposure = 28.dp
            holder.viewBinding.ivSubscribe.expandTouchArea(exposure, exposure)

            holder.viewBinding.tvSubscribe.text = it.getTopicSubscribeText()
        }
    }

    override fun onBindViewHolder(holder: TopicSubscribedVH, position: Int, item: Topic?) {
        holder.viewBinding.root.setExposureBindData(position)
        item?.run {
            with(holder.viewBinding) {
                tvTitle.text = title.orEmpty()
                tvInfo.text = getTopicDetailInfo()
                ivAvatar.load(
                    icon,
                    placeholder = AppCompatResources.getDrawable(context, R.drawable.icon_topic_placeholder)
                )
                bindSubscribeState(holder, position, item)

                // Hides vLine on the row at position 0 and shows it on every other row.
                vLine.setVisibleOrGone(position != 0)
            }
        }
    }

    override fun onBindViewHolder(
        holder: TopicSubscribedVH,
        position: Int,
        item: Topic?,
        payloads: List<Any>
    ) {
        val firstObj = payloads.firstOrNull()
        // Only the first payload is checked. A subscribe payload rebinds just the icon and text
        // and skips the avatar reload. An empty payload list gives null and falls through to a
        // full bind.
        if (firstObj == NOTIFY_TYPE_SUBSCRIBE) {
            bindSubscribeState(holder, position, item)
            return
        }
        onBindViewHolder(holder, position, item)
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): TopicSubscribedVH {
        val binding = ItemTopicSubscribedBinding.inflate(LayoutInflater.from(context), parent, false)
        return TopicSubscribedVH(binding)
    }

}
