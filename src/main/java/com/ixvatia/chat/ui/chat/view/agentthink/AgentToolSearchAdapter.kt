/*
 * Shows tool chips in a flexbox and collapses them to maxLines lines. The last visible chip is
 * then an expand chip carrying the hidden count, and when expanded all chips are shown followed by
 * a collapse chip. submitItems stores the full list, and refreshItems first submits every item,
 * then waits for layout and truncates based on the measured flex lines. Truncation only happens
 * after setFlexLayoutManager has been given the RecyclerView's layout manager, because the line
 * count is read from it. The expanded state is kept across submitItems calls.
 */
package com.ixvatia.chat.ui.chat.view.agentthink

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.blankj.utilcode.util.y_2
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.google.android.flexbox.FlexboxLayoutManager
import com.ixvatia.chat.R
import com.ixvatia.chat.databinding.ItemAgentThinkingSearchBinding
import com.ixvatia.common.extfun.load
import ext.dp
import ext.getDrawableCompat as getDrawable2

class AgentToolSearchAdapter : BaseQuickAdapter<AgentToolSearchItem, AgentToolSearchAdapter.VH>() {

    private var flexLayoutManager: FlexboxLayoutManager? = null
    private var maxLines: Int = 3
    /**
     * This is not reset by submitItems, so new items for an expanded holder also appear expanded.
     */
    var expanded: Boolean = false
    private var allItems: List<AgentToolSearchItem> = emptyList()
    private var expandListener: ((Boolean) -> Unit)? = null
    var hasTheme: Boolean? = null

    fun setFlexLayoutManager(layoutManager: FlexboxLayoutManager) {
        flexLayoutManager = layoutManager
    }

    fun submitItems(items: List<AgentToolSearchItem>, hasTheme: Boolean? = null) {
        this.hasTheme = hasTheme
        // Toggle chips are stripped so allItems holds only real entries, and refreshItems adds the
        // matching toggle itself.
        this.allItems = items
            .filterNot { it.isExpandButton || it.isCollapseButton }
        refreshItems()
    }

    fun setMaxLines(maxLines: Int) {
        this.maxLines = maxLines
    }

    fun setExpandListener(listener: (Boolean) -> Unit) {
        expandListener = listener
    }

    /**
     * The list is resubmitted before the listener is called, so the listener sees the new state
     * already applied.
     */
    fun toggleExpanded() {
        expanded = !expanded
        refreshItems()
        expandListener?.invoke(expanded)
    }

    fun refreshItems() {
        // An expanded list needs no measuring: it holds all items plus the collapse chip.
        if (expanded) {
            val itemsWithToggle = allItems.toMutableList().apply {
                add(AgentToolSearchItem.createCollapseButton())
            }
            submitList(itemsWithToggle)
            return
        }
        submitList(allItems)
        // Line counts exist only after every item has been laid out. Example: maxLines 3 and 5
        // lines whose first three hold 4, 3 and 3 of 14 items keeps 10 items and adds an expand
        // chip for 4.
        postAfterLayout {
            if (getFlexLineCount() > maxLines) {
                val visibleCount = calcVisibleItemCount()
                val itemsWithCollapse = allItems.take(visibleCount).toMutableList().apply {
                    add(AgentToolSearchItem.createExpandButton(allItems.size - visibleCount))
                }
                submitList(itemsWithCollapse)
            }
        }
    }

    private fun calcVisibleItemCount(): Int {
        val layoutManager = flexLayoutManager
        // Without a layout manager nothing is truncated.
        val flexLines = (layoutManager?.flexLines ?: return allItems.size)
        if (flexLines.size <= maxLines) {
            return allItems.size
        }
        var count = 0
        // This counts the items on the first maxLines lines, which is the number left visible
        // before the expand chip.
        for (i in 0 until minOf(maxLines, flexLines.size)) {
            count += flexLines[i].itemCount
        }
        return maxOf(0, count)
    }

    private fun getFlexLineCount(): Int = flexLayoutManager?.flexLines?.size ?: 0

    // Runs once the flexbox has laid out its lines, otherwise retries after a short delay.
    private fun postAfterLayout(action: () -> Unit) {
        recyclerView.post {
            if (getFlexLineCount() > 0) {
                action()
            } else {
                // After the delay the action runs even if there are still no lines. Then
                // getFlexLineCount() returns 0, the maxLines check fails, and the full list stays.
                android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
                    action()
                }, 100)
            }
        }
    }

    override fun onBindViewHolder(
        holder: VH,
        position: Int,
        item: AgentToolSearchItem?
    ) {
        val currentItem = item ?: return
        val binding = holder.binding
        // Colours are reapplied on each bind because a holder can switch between toggle and
        // ordinary chips.
        binding.root.helper.h0(
            y_2.b(
                R.color.chat_agent_tool_search_bg,
                hasTheme
            )
        )
        binding.tvContent.setTextColor(y_2.b(com.ixvatia.common.R.color.color_black_50, hasTheme))
        when {
            currentItem.isExpandButton || currentItem.isCollapseButton -> {
                bindExpandButton(binding, currentItem)
            }

            else -> {
                // A holder that showed a toggle chip gets the adapter's item click back.
                bindViewClickListener(holder, holder.itemViewType)
                bindSearchItem(binding, currentItem)
            }
        }
    }

    private fun bindExpandButton(
        binding: ItemAgentThinkingSearchBinding,
        item: AgentToolSearchItem
    ) {
        // Toggle chips get wider horizontal padding and no icon.
        binding.root.setPadding(
            16.dp,
            5.dp,
            16.dp,
            4.dp,
        )
        binding.ivIcon.isVisible = false
        binding.tvContent.text = item.content
        // This root listener replaces the adapter's item click for the holder, which is why
        // bindViewClickListener restores it for ordinary chips.
        binding.root.setOnClickListener {
            toggleExpanded()
        }
    }

    private fun bindSearchItem(
        binding: ItemAgentThinkingSearchBinding,
        item: AgentToolSearchItem
    ) {
        binding.root.setPadding(
            4.dp,
            4.dp,
            8.dp,
            4.dp,
        )
        binding.ivIcon.isVisible = true
        // Query chips use the bundled search icon with a small inset. Link chips load item.icon at
        // 18dp without padding and use the default icon as fallback.
        if (item.isSearch) {
            binding.ivIcon.setPadding(
                2.dp,
                1.dp,
                2.dp,
                2.dp,
            )
            binding.ivIcon.setImageResource(R.drawable.chat_icon_agent_thinking_tool_search)
        } else {
            binding.ivIcon.setPadding(
                0,
                0,
                0,
                0,
            )
            val fallback = context.getDrawable2(R.drawable.chat_icon_agent_thinking_tool_default)
            binding.ivIcon.load(
                item.icon,
                fallback,
                18.dp,
            )
        }
        // Blank content falls back to the host parsed from the url, or to an empty string if the
        // url is also blank.
        binding.tvContent.text =
            if (item.content.isNullOrBlank()) extractHost(item.url) else item.content
    }

    /**
     * If parsing yields no host, as for a relative path, or throws, the whole url is shown
     * instead.
     */
    private fun extractHost(url: String?): String {
        if (url.isNullOrBlank()) return ""
        return try {
            Uri.parse(url).host ?: url
        } catch (e: Exception) {
            url
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): VH {
        val inflater = LayoutInflater.from(context)
        val bind = ItemAgentThinkingSearchBinding.inflate(inflater, parent, false)
        return VH(bind)
    }

    class VH(val binding: ItemAgentThinkingSearchBinding) :
        QuickViewHolder(binding.root)
}
