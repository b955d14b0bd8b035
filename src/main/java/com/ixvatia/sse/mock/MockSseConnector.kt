/*
 * Stands in for the real SSE factory: both methods ignore url, req and gson, and return a
 * MockEventSource already replaying the shared event list with the configured delay strategy.
 */
package com.ixvatia.sse.mock

import com.google.gson.Gson
import com.ixvatia.sse.SseEventSourceFactory
import com.ixvatia.sse.data.SSEPollingReq
import com.ixvatia.sse.data.SSEReq
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener

/**
 * 可直接注入框架的模拟 SSE 连接器
 */
class MockSseConnector(
    private val events: List<ParsedSseEvent>,
    private val delayStrategy: DelayStrategy,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default
) : SseEventSourceFactory {

    override suspend fun createPollingSource(
        url: String,
        req: SSEPollingReq,
        gson: Gson,
        listener: EventSourceListener
    ): EventSource = withContext(dispatcher) {
        // Each call builds a new source, so every connection replays from the first event; the
        // replay itself runs on Dispatchers.Default, not on dispatcher.
        MockEventSource(events, delayStrategy, listener).apply {
            startStreaming()
        }
    }

    override suspend fun createSource(
        url: String,
        req: SSEReq,
        gson: Gson,
        listener: EventSourceListener
    ): EventSource = withContext(dispatcher) {
        MockEventSource(events, delayStrategy, listener).apply {
            startStreaming()
        }
    }
}
