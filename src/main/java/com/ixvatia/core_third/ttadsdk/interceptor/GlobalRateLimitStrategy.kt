/*
 * Sliding-window limiter shared by all paths: allow records the current time and returns true only
 * while fewer than maxCount grants fall within the last windowMs.
 */
package com.ixvatia.core_third.ttadsdk.interceptor

class GlobalRateLimitStrategy(
    private val maxCount: Int = 10,
    private val windowMs: Long = 60_000L
) : InterceptStrategy {
    private val timestamps = mutableListOf<Long>()
    override fun allow(path: String): Boolean {
        val now = System.currentTimeMillis()

        // With the defaults, an 11th call within 60 s is refused and not recorded, until the
        // oldest grant ages out.
        synchronized(timestamps) {
            // 清除过期的时间戳
            timestamps.removeAll { now - it > windowMs }

            // 检查是否在限制内
            if (timestamps.size < maxCount) {
                timestamps.add(now)
                return true
            }
        }

        return false
    }

    override fun reset() {
        synchronized(timestamps) {
            timestamps.clear()
        }
    }
}
