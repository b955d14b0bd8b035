package com.ixvatia.sse.data

/**
 * Stage of an agentThinking event. Gson maps the wire name to the constant by name and leaves the
 * field null for a name not listed here.
 */
enum class AgentThinkingStage {
    agentThinkingStart,
    thinking,
    toolUse,
    toolUseResult,
    agentThinkingCompleted
}
