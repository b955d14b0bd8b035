/*
 * Wraps a possibly null okhttp EventSource together with a keep-alive flag and a canceled flag
 * copied from the source when the holder is built.
 */
package com.ixvatia.sse;

import annotation.Nullable2;

import okhttp3.internal.sse.RetryableEventSource;
import okhttp3.sse.EventSource;

/**
 * EventSource 持有者
 */
public final class EventSourceHolder {

    @Nullable2
    public EventSource eventSource;

    public final boolean keepAlive;

    public boolean canceled;

    /**
     * A null source leaves eventSource null and canceled false; canceled is read only here, not on
     * later calls.
     */
    public EventSourceHolder(@Nullable2 EventSource eventSource, boolean keepAlive) {
        this.keepAlive = keepAlive;
        if (eventSource != null) {
            canceled = eventSource.isCanceled();
            this.eventSource = eventSource;
        }
    }

    public final boolean isCanceled() {
        return canceled;
    }

    /**
     * Returns true whenever keepAlive is set, and otherwise only once the source reports a retry.
     */
    public final boolean shouldStop() {
        return keepAlive || isRetried();
    }

    /**
     * A source that is not a RetryableEventSource, including null, never counts as retried.
     */
    public final boolean isRetried() {
        EventSource source = this.eventSource;
        RetryableEventSource retryableEventSource = source instanceof RetryableEventSource ? (RetryableEventSource) source : null;
        if (retryableEventSource != null) {
            return retryableEventSource.isRetried();
        }
        return false;
    }
}
