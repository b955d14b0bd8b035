/*
 * Sliding-window limiter counted separately for each path: by default each path gets 3 grants per
 * 60 s, and refused calls are not recorded.
 */
package com.ixvatia.core_third.ttadsdk.interceptor

import java.util.concurrent.ConcurrentHashMap

class PerPathRateLimitStrategy(
    private val maxCount: Int = 3,
    private val windowMs: Long = 60_000L
) : InterceptStrategy {
    private val timestampsByPath = ConcurrentHashMap<String, MutableList<Long>>()
    override fun allow(path: String): Boolean {
        val now = System.currentTimeMillis()
        val list = timestampsByPath.getOrPut(path) { mutableListOf() }

        // Locking only this path's list lets different paths be checked in parallel.
        synchronized(list) {
            // 清除过期的时间戳
            list.removeAll { now - it > windowMs }

            // 检查是否在限制内
            if (list.size < maxCount) {
                list.add(now)
                return true
            }
        }

        return false
    }

    /**
     * Drops the history of every path at once, so all limits start from zero.
     */
    override fun reset() {
        timestampsByPath.clear()
    }
}
