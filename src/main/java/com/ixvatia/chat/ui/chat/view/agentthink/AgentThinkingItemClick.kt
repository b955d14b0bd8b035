package com.ixvatia.chat.ui.chat.view.agentthink

import android.view.View
import com.chad.library.adapter4.BaseQuickAdapter
import com.ixvatia.sse.data.AgentThinkingStage
import com.ixvatia.sse.data.SseEventItem
import navigation.ShareData

/** A tap on a step of the agent's thinking: a tool's result opens the first page it read. */
class AgentThinkingItemClick : BaseQuickAdapter.OnItemClickListener<SseEventItem.AgentThinking> {
    override fun onClick(adapter: BaseQuickAdapter<SseEventItem.AgentThinking, *>, view: View, position: Int) {
        val item = adapter.getItem(position) ?: return
        if (item.stage != AgentThinkingStage.toolUseResult) return
        val url = item.content?.result?.details?.firstOrNull { !it.url.isNullOrBlank() }?.url ?: return
        ShareData.openLink(view.context, url)
    }
}
