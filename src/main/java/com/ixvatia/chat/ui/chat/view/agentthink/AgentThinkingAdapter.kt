/*
 * Shows a list of agent thinking events and picks one of three sub-adapters by each item's stage.
 * The init block registers a listener for each view type and then installs resolveItemType. That
 * function sends thinking to the think layout, both tool stages to the tool layout and
 * agentThinkingCompleted to the completed layout.
 */
package com.ixvatia.chat.ui.chat.view.agentthink

import com.chad.library.adapter4.BaseMultiItemAdapter
import com.ixvatia.sse.data.AgentThinkingStage
import com.ixvatia.sse.data.SseEventItem

open class AgentThinkingAdapter : BaseMultiItemAdapter<SseEventItem.AgentThinking>() {
    companion object {
        private const val TYPE_THINK = 1
        private const val TYPE_TOOL = 2
        private const val TYPE_COMPLETED = 3

        private fun resolveItemType(position: Int, list: List<SseEventItem.AgentThinking>): Int {
            return when (list[position].stage) {
                AgentThinkingStage.thinking -> TYPE_THINK
                AgentThinkingStage.toolUse, AgentThinkingStage.toolUseResult -> TYPE_TOOL
                AgentThinkingStage.agentThinkingCompleted -> TYPE_COMPLETED
                // Any other or missing stage is shown as a thinking item
                else -> TYPE_THINK
            }
        }
    }

    init {
        addItemType(
            TYPE_THINK,
            AgentThinkingThinkAdapter()
        )
        addItemType(
            TYPE_TOOL,
            AgentThinkingToolUseAdapter()
        )
        addItemType(
            TYPE_COMPLETED,
            AgentThinkingCompletedAdapter()
        )

        // Every type this returns must be one registered above.
        onItemViewType { position, list ->
            resolveItemType(position, list)
        }
    }
}
