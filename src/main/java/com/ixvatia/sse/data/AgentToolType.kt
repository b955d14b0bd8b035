package com.ixvatia.sse.data

/**
 * Tool named by an agentThinking event (toolName), by its wire name.
 */
enum class AgentToolType {
    search_web,
    search_scholar,
    search_images,
    read_webpage,
    read_more_from_webpage,
    execute_python,
    text_to_image
}
