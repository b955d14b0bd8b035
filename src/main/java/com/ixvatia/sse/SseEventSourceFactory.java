/*
 * Creates okhttp event sources from a URL, a request, a Gson and a listener; createPollingSource
 * takes a polling request instead. Both use the Kotlin suspend form, where a Continuation receives
 * the EventSource and the Object return may be a suspension marker.
 */
package com.ixvatia.sse;

import com.google.gson.Gson;
import com.ixvatia.sse.data.SSEPollingReq;
import com.ixvatia.sse.data.SSEReq;

import annotation.Nullable2;

import kotlin.coroutines.Continuation;

import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;

import org.jetbrains.annotations.NotNull;

/**
 * sse 请求方式
 */
public interface SseEventSourceFactory {

    /**
     * 创建轮询SSE
     *
     * */
    @Nullable2
    Object createPollingSource(@NotNull String url,@NotNull SSEPollingReq req, @NotNull Gson gson, @NotNull EventSourceListener listener, @NotNull Continuation<? super EventSource> continuation);

    @Nullable2
    Object createSource(@NotNull String url, @NotNull SSEReq sseReq, @NotNull Gson gson, @NotNull EventSourceListener listener, @NotNull Continuation<? super EventSource> continuation);
}
