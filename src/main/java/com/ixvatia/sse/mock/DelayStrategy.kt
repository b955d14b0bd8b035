/*
 * Sets how MockEventSource paces replayed events: no wait, a fixed wait in milliseconds, or the
 * gap between timestamps of consecutive events scaled by a multiplier.
 */
package com.ixvatia.sse.mock

/**
 * 事件延迟策略（控制回放节奏）
 */
sealed class DelayStrategy {
    /** 立即发送所有事件（无延迟） */
    data object ImmediateDelay : DelayStrategy() {
        override fun toString(): String = "Immediate"
    }

    /** 固定延迟（毫秒） */
    data class FixedDelay(val delayMs: Long) : DelayStrategy() {
        override fun toString(): String = "Fixed(delayMs=$delayMs)"
    }

    /** 根据事件 data 内的时间戳差值计算延迟 */
    data class TimestampBasedDelay(val multiplier: Double = 1.0) : DelayStrategy() {
        override fun toString(): String = "TimestampBased(multiplier=$multiplier)"
    }
}
