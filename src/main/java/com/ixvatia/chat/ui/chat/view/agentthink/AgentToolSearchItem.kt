package com.ixvatia.chat.ui.chat.view.agentthink

import com.blankj.utilcode.util.StringUtils
import com.ixvatia.chat.R

/**
 * A chip of an agent tool's row: a query it searched for ([isSearch]) or a page it read ([url],
 * its host as [content], the site's [icon]), or the chip that shows the hidden ones or hides them
 * again.
 */
data class AgentToolSearchItem(
    val url: String? = null,
    val content: String? = null,
    val icon: String? = null,
    val isSearch: Boolean = false,
    val isExpandButton: Boolean = false,
    val isCollapseButton: Boolean = false,
) {
    companion object {
        /** The chip standing for [hiddenCount] chips that don't fit. */
        fun createExpandButton(hiddenCount: Int) =
            AgentToolSearchItem(content = StringUtils.getString(R.string.chat_agent_thinking_expand, hiddenCount), isExpandButton = true)

        fun createCollapseButton() =
            AgentToolSearchItem(content = StringUtils.getString(R.string.chat_agent_thinking_collapse), isCollapseButton = true)
    }
}
