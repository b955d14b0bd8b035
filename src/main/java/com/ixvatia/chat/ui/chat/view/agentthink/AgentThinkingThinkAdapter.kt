/*
 * Binds thinking-stage items into ItemAgentThinkingThinkBinding views for AgentThinkingAdapter.
 * Each bind sets the text colour from the hosting adapter's dark-mode flag and sets padding by the
 * compact constructor flag. It then shows either the item's title or its content text.
 */
package com.ixvatia.chat.ui.chat.view.agentthink

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.y_2
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.ixvatia.chat.databinding.ItemAgentThinkingThinkBinding
import com.ixvatia.common.R
import com.ixvatia.sse.data.AgentThinkingStage
import com.ixvatia.sse.data.SseEventItem
import app.ui.resources.DimenUtils

class AgentThinkingThinkAdapter(
    private val compact: Boolean = true,
) : BaseMultiItemAdapter.OnMultiItem<SseEventItem.AgentThinking, AgentThinkingThinkAdapter.VH>() {

    override fun onCreate(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): AgentThinkingThinkAdapter.VH {
        val binding = ItemAgentThinkingThinkBinding.inflate(
            LayoutInflater.from(context), parent, false
        )
        return VH(binding)
    }

    override fun onBind(
        holder: AgentThinkingThinkAdapter.VH,
        position: Int,
        item: SseEventItem.AgentThinking?
    ) {
        val item = item ?: return
        val binding = holder.binding

        // The parent adapter is only known at bind time. When it is not a ChatAgentAdapter, mode
        // is null, and that null goes to y_2.b along with the colour resource.
        val adapter =
            adapter as? ChatAgentAdapter
        val mode = adapter?.isDarkMode()
        binding.tvContent.setTextColor(
            y_2.b(
                R.color.color_black_50,
                mode
            )
        )

        // agentThinkingStart items reach this class through AgentThinkingAdapter's else branch and
        // show their title. Every other item shows content?.text, which may be null.
        val showTitle = item.stage == AgentThinkingStage.agentThinkingStart

        // compact gives 4dp of top padding and 12dp of bottom padding; otherwise the padding is
        // zero.
        if (compact) {
            binding.root.setPadding(0, DimenUtils.dp2px(4), 0, DimenUtils.dp2px(12))
        } else {
            binding.root.setPadding(0, 0, 0, 0)
        }

        binding.tvContent.text = if (showTitle) {
            item.title
        } else {
            item.content?.text
        }
    }

    class VH(viewBinding: ItemAgentThinkingThinkBinding) : RecyclerView.ViewHolder(viewBinding.root) {
        val binding: ItemAgentThinkingThinkBinding = viewBinding
    }
}
