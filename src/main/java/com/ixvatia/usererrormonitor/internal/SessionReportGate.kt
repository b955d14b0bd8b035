/*
 * Gates session reports through a process-wide singleton, checking report frequency, sampling,
 * error codes and session filters. Every check except the interval reloads ReportingConfig through
 * UserErrorMonitor. The interval check only works if markReported is called after each report,
 * since that is the only writer of lastReportTime.
 */
package com.ixvatia.usererrormonitor.internal

import com.ixvatia.usererrormonitor.entities.ReportingConfig
import usererror.monitor.UserErrorMonitor

/**
 * 会话上报门控
 * 统一管理上报频率、采样率等频控逻辑
 */
object SessionReportGate {

    /**
     * It starts at 0, so the first interval check passes. It is shared by all sessions.
     */
    private var lastReportTime = 0L

    /**
     * 检查上报间隔是否已满足
     */
    fun isReportIntervalElapsed(sessionId: String, config: ReportingConfig): Boolean {
        val now = System.currentTimeMillis()
        // maxReportFrequency is treated as seconds, so 5 gives a 5000 ms minimum gap.
        val minInterval = config.maxReportFrequency * 1000 // 转换为毫秒

        if (now - lastReportTime < minInterval) {
            return false
        }
        return true
    }

    /**
     * 获取当前上报配置
     */
    fun getReportingConfig(): ReportingConfig {
        // 直接使用 UserErrorMonitor 的 load 方法
        return UserErrorMonitor.loadReportingConfig()
    }

    /**
     * 检查会话是否能通过采样
     */
    fun isSessionSampled(sessionId: String): Boolean {
        val config = getReportingConfig()
        val rate = config.getSamplingRateForSession(sessionId)
        // Math.random returns a value in [0,1), so a rate of 1.0 always passes and 0.25 passes
        // about a quarter of calls.
        val sampled = Math.random() <= rate
        return sampled
    }

    /**
     * 标记已上报
     */
    fun markReported() {
        lastReportTime = System.currentTimeMillis()
    }

    /**
     * 检查错误码是否应上报
     */
    fun isErrorCodeReportable(code: Int): Boolean {
        return getReportingConfig().shouldReportError(code)
    }

    /**
     * 检查会话类型是否应上报
     */
    fun isSessionReportable(sessionId: String): Boolean {
        return getReportingConfig().shouldReportSession(sessionId)
    }
}
