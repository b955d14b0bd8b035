package com.ixvatia.chat.ui.chat.view.agentthink

/**
 * An answer's agent thinking in the answer's row: the steps as [AgentThinkingAdapter] shows them,
 * in the answer's colours ([night] for a bot with a dark background, null to follow the app).
 */
class ChatAgentAdapter(private val night: Boolean? = null) : AgentThinkingAdapter() {

    fun isDarkMode(): Boolean? = night

    fun hasTheme(): Boolean? = night
}
