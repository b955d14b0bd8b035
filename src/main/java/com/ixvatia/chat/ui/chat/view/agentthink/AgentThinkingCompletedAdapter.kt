/*
 * Binds agentThinkingCompleted items for AgentThinkingAdapter, reusing the tool item layout. Only
 * a fixed completed title is shown and the content area is hidden. onCreate inflates the layout
 * into a VH that exposes the binding, and onBind fills it.
 */
package com.ixvatia.chat.ui.chat.view.agentthink

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.ixvatia.chat.R
import com.ixvatia.chat.databinding.ItemAgentThinkingToolsBinding
import com.ixvatia.sse.data.SseEventItem

class AgentThinkingCompletedAdapter :
    BaseMultiItemAdapter.OnMultiItemAdapterListener<SseEventItem.AgentThinking, AgentThinkingCompletedAdapter.VH> {

    override fun onCreate(
        context: Context,
        parent: ViewGroup,
        viewType: Int,
    ): VH {
        val binding = ItemAgentThinkingToolsBinding.inflate(
            LayoutInflater.from(context), parent, false
        )
        return VH(binding)
    }


    override fun onBind(
        holder: VH,
        position: Int,
        item: SseEventItem.AgentThinking?
    ) {
        // A null item returns early and leaves the view showing whatever it held before.
        item ?: return
        val binding = holder.binding
        binding.tvTitle.setText(StringUtils.getString(R.string.chat_agent_thinking_completed))

        // Nothing from the item itself is displayed, and the content view is hidden on every bind.
        binding.content.visibility = View.GONE
    }

    class VH(viewBinding: ItemAgentThinkingToolsBinding) : QuickViewHolder(viewBinding.root) {
        val binding: ItemAgentThinkingToolsBinding = viewBinding
    }
}
