/*
 * Shows agent-thinking events as a vertical timeline in a bottom popup, keeping its own list of
 * events with every agentThinkingStart event filtered out. setAgentThinkingList replaces the whole
 * list without animation. appendThinking adds live events with animation and scrolls to the end
 * only if the list is already at the bottom. Both methods set the header title from the event they
 * receive. A list set before onCreate is stored and submitted once the view is bound.
 */
package com.ixvatia.chat.ui.chat.view.agentthink

import android.annotation.SuppressLint
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.lxj.xpopup.core.BottomPopupView
import com.ixvatia.chat.R
import com.ixvatia.chat.databinding.PopupAgentThinkingToolsBinding
import com.ixvatia.sse.data.AgentThinkingStage
import com.ixvatia.sse.data.SseEventItem

@SuppressLint("ViewConstructor")
class AgentThinkingToolsPopup(context: Context) : BottomPopupView(context) {
    private var binding: PopupAgentThinkingToolsBinding? = null
    /**
     * This holds the events currently shown and never contains agentThinkingStart events.
     */
    private val agentThinkingList = arrayListOf<SseEventItem.AgentThinking>()
    private val agentThinkingAdapter by lazy { AgentThinkingAdapter() }
    private val agentThinkingTimelineDecoration by lazy { AgentThinkingTimelineDecoration(context) }

    /**
     * The back press is consumed: o() runs and true stops further handling.
     */
    override fun onBackPressed(): Boolean {
        o()
        return true
    }

    override fun onCreate() {
        super.onCreate()
        val bind = PopupAgentThinkingToolsBinding.bind(popupImplView)
        bind.rvAgentThinking.apply {
            addItemDecoration(agentThinkingTimelineDecoration)
            layoutManager = LinearLayoutManager(this@AgentThinkingToolsPopup.context)
            agentThinkingAdapter.setOnItemClickListener(AgentThinkingItemClick())
            adapter = agentThinkingAdapter
        }
        binding = bind
        // A copy is passed because setAgentThinkingList clears agentThinkingList before adding
        // from its argument. Passing the same instance would empty it.
        setAgentThinkingList(agentThinkingList.toList())
    }

    fun appendThinking(agentThinking: SseEventItem.AgentThinking) {
        updateTitle(agentThinking)
        // Animation is on for live appends and switched off again by setAgentThinkingList for bulk
        // replacement.
        agentThinkingAdapter.animationEnable = true
        // Start events only update the title and never become rows.
        if (agentThinking.stage == AgentThinkingStage.agentThinkingStart) {
            return
        }
        agentThinkingAdapter.add(agentThinking)
        binding?.let {
            // canScrollVertically(1) is false only when the list cannot move further down, so a
            // user who has scrolled up is not pulled to the end.
            if (it.rvAgentThinking.canScrollVertically(1).not()) {
                it.rvAgentThinking.smoothScrollToPosition(agentThinkingList.size - 1)
            }
        }
    }

    /**
     * An event with a null title, or a call before onCreate while binding is null, leaves the
     * current title unchanged.
     */
    private fun updateTitle(agentThink: SseEventItem.AgentThinking?) {
        agentThink?.title?.let {
            binding?.tvTitle?.text = it
        }
    }

    fun setAgentThinkingList(newList: List<SseEventItem.AgentThinking>) {
        agentThinkingAdapter.animationEnable = false
        // The title comes from the last event even if it is a start event that gets filtered out
        // below.
        updateTitle(newList.lastOrNull())
        this@AgentThinkingToolsPopup.agentThinkingList.clear()
        this@AgentThinkingToolsPopup.agentThinkingList.addAll(newList.filter { it.stage != AgentThinkingStage.agentThinkingStart })
        agentThinkingAdapter.submitList(agentThinkingList)
    }

    override fun getImplLayoutId(): Int = R.layout.popup_agent_thinking_tools
}
