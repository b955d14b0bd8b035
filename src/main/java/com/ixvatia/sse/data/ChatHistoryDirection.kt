package com.ixvatia.sse.data

/**
 * Direction query value of the turn-based history request: the turns after turnId.
 */
enum class ChatHistoryDirection(val value: Int) {
    DOWN_SCROLL(1)
}
