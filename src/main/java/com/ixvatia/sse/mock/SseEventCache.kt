/*
 * Holds at most one pending batch of parsed SSE events with its delay strategy; every method locks
 * the object, so both fields are read and written together and save replaces any earlier batch.
 */
package com.ixvatia.sse.mock

/**
 * SSE 事件缓存：暂存待模拟输出的事件及其延迟策略。
 */
object SseEventCache {

    @Volatile
    private var pendingEvents: List<ParsedSseEvent>? = null

    @Volatile
    private var pendingDelayStrategy: DelayStrategy? = null

    fun save(events: List<ParsedSseEvent>, delayStrategy: DelayStrategy) {
        synchronized(this) {
            pendingEvents = events
            pendingDelayStrategy = delayStrategy
        }
    }

    /**
     * Hands the pair out only once: later calls return null until save runs again.
     */
    fun take(): Pair<List<ParsedSseEvent>, DelayStrategy>? = synchronized(this) {
        val events = pendingEvents ?: return null
        val strategy = pendingDelayStrategy ?: return null
        pendingEvents = null
        pendingDelayStrategy = null
        events to strategy
    }

    fun clear() {
        synchronized(this) {
            pendingEvents = null
            pendingDelayStrategy = null
        }
    }

    fun hasPending(): Boolean = synchronized(this) {
        pendingEvents != null && pendingDelayStrategy != null
    }
}
