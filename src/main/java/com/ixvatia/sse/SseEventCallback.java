/*
 * Receives each SSE state, typed by an event item subtype, together with a holder that may be
 * null.
 */
package com.ixvatia.sse;

import com.ixvatia.sse.data.SseEventItem;

import annotation.Nullable2;

import org.jetbrains.annotations.NotNull;

/**
 * 事件回调逻辑
 */
public interface SseEventCallback {
    void onEvent(@NotNull SseState<? extends SseEventItem> sseState, @Nullable2 EventSourceHolder eventSourceHolder);
}
