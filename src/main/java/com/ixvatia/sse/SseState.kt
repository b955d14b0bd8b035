/*
 * Models a server-sent-event stream as a closed set of states: connecting, open, per-event data,
 * failure and closed. Only EventState carries a payload.
 */
package com.ixvatia.sse

import com.ixvatia.sse.data.SseEventItem

/**
 * T is covariant, and the states without a payload extend SseState<Nothing>, so a single object
 * such as ClosedState fits any SseState<T>.
 */
sealed class SseState<out T> {
    data object OpenState: SseState<Nothing>() {
        override fun toString(): String {
            return "Open"
        }
    }
    data class EventState<T: SseEventItem>(
        val data: T
    ): SseState<T>() {
        override fun toString(): String {
            return "Event(data=$data)"
        }
    }
    data class FailureState(
        val failureMsg: String,
        val code: Int,
        val apiCode: Int?,
        val httpCode: Int?,
        val t: Throwable?
    ): SseState<Nothing>() {
        override fun toString(): String {
            return "Failure(failureMsg=$failureMsg, code=$code, apiCode=$apiCode, httpCode=$httpCode, t=$t)"
        }
    }
    data object ClosedState: SseState<Nothing>() {
        override fun toString(): String {
            return "Closed"
        }
    }

    data object ConnectingState : SseState<Nothing>() {
        override fun toString(): String {
            return "Connecting"
        }
    }

}
