/*
 * Renders one agent-thinking event as a row with an optional tool title above a wrapping set of
 * chips. onBind builds the chips from the event's search queries or, if there are none, from its
 * result details. It hides the chip list when nothing is left after filtering. The nested
 * AgentToolSearchAdapter is created on a holder's first bind and reused on later binds, which only
 * pass it the new items and theme flag. When enableLink is true, tapping a chip that is not a
 * toggle opens that chip's URL.
 */
package com.ixvatia.chat.ui.chat.view.agentthink

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import adapter.click.setThrottledItemClick
import com.blankj.utilcode.util.y_2
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.google.android.flexbox.FlexboxLayoutManager
import com.ixvatia.chat.databinding.ItemAgentThinkingToolsBinding
import com.ixvatia.common.R
import com.ixvatia.sse.data.AgentThinkingStage
import com.ixvatia.sse.data.SseEventItem
import navigation.ShareData

class AgentThinkingToolUseAdapter(private val enableLink: Boolean = true) :
    BaseMultiItemAdapter.OnMultiItem<SseEventItem.AgentThinking, AgentThinkingToolUseAdapter.VH>() {

    override fun onBind(
        holder: VH,
        position: Int,
        item: SseEventItem.AgentThinking?
    ) {
        val thinking = item ?: return
        val binding = holder.binding
        // This is null when the owning adapter is not a ChatAgentAdapter, and it is passed on
        // unchanged to y_2.b and to submitItems.
        val hasTheme = (adapter as? ChatAgentAdapter)?.hasTheme()
        binding.tvToolsName.setTextColor(y_2.b(R.color.color_black_70, hasTheme))
        val hasTitle = !thinking.title.isNullOrBlank()
        // The title is shown only if all three conditions hold, so a toolUseResult event with a
        // non-blank title still hides it.
        val showTitle = enableLink && hasTitle && thinking.stage != AgentThinkingStage.toolUseResult
        binding.tvToolsName.visibility = if (showTitle) View.VISIBLE else View.GONE
        binding.tvToolsName.text = thinking.title

        val query = thinking.content?.query
        val details = thinking.content?.result?.details
        // A non-null query wins even when every entry is blank: a query of ["", " "] gives an
        // empty list, and the chips stay hidden even if details exist.
        val searchItems: List<AgentToolSearchItem> = when {
            query != null -> query.mapNotNull {
                if (it.isBlank()) null else AgentToolSearchItem(content = it, isSearch = true)
            }

            // A detail is kept if either its url or its hostName is non-blank. The host becomes
            // the chip text, and a null host makes the chip adapter derive a host from the url.
            details != null -> details.mapNotNull {
                val url = it.url
                val host = it.hostName
                if (url.isNullOrBlank() && host.isNullOrBlank()) {
                    null
                } else {
                    AgentToolSearchItem(
                        url = url,
                        content = host,
                        icon = it.hostLogo
                    )
                }
            }

            else -> emptyList()
        }

        // The early return leaves any existing nested adapter holding its previous items, only
        // hidden.
        if (searchItems.isEmpty()) {
            holder.binding.rvTools.visibility = View.GONE
            return
        }
        holder.binding.rvTools.visibility = View.VISIBLE

        // Holders are recycled, so the nested adapter and its click handler are built once per
        // holder. The handler captures this adapter's enableLink and that holder's searchAdapter.
        if (binding.rvTools.adapter == null) {
            val flexboxLayoutManager = FlexboxLayoutManager(holder.itemView.context)
            binding.rvTools.layoutManager = flexboxLayoutManager

            val searchAdapter = AgentToolSearchAdapter()
            searchAdapter.setFlexLayoutManager(flexboxLayoutManager)
            searchAdapter.setMaxLines(3)
            // The no-op is enough because expanding and collapsing are handled entirely inside
            // AgentToolSearchAdapter.
            searchAdapter.setExpandListener { }
            searchAdapter.setThrottledItemClick { adapter, _, position ->
                val data = (adapter.getItem(position) as AgentToolSearchItem?) ?: return@setThrottledItemClick

                // Toggle chips carry no URL, so they are skipped here even if the item click
                // reaches them.
                if (data.isExpandButton || data.isCollapseButton) return@setThrottledItemClick

                val url = data.url
                if (!url.isNullOrBlank() && enableLink) {
                    ShareData.openLink(searchAdapter.context, url)
                }
            }
            binding.rvTools.adapter = searchAdapter
        }

        // This reads back the adapter whether it was created just above or on an earlier bind.
        val adapter = binding.rvTools.adapter as? AgentToolSearchAdapter
        adapter?.submitItems(searchItems, hasTheme)
    }

    override fun onCreate(
        context: Context,
        parent: ViewGroup,
        viewType: Int,
    ): VH {
        val inflater = LayoutInflater.from(context)
        val bind = ItemAgentThinkingToolsBinding.inflate(inflater, parent, false)
        return VH(bind)
    }

    class VH(val binding: ItemAgentThinkingToolsBinding) :
        QuickViewHolder(binding.root)

}
