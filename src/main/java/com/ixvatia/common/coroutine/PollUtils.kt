package com.ixvatia.common.coroutine

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import timber.log.Timber

/**
 * 轮询器：多次调用 [block] 直到返回 true/false 或达到 [times]。
 * @param times 最大尝试次数
 * @param interval 每次尝试之间的间隔(ms)
 * @param initialDelay 首次执行前的等待时间(ms)
 * @param block 返回 true 或 false 时立即返回该结果；返回 null 或抛出异常时继续重试
 * @return block 返回的 true/false；达到最大次数仍无结果时返回 null
 */
suspend fun poll(
    times: Int,
    interval: Long,
    initialDelay: Long? = null,
    block: suspend (round: Int) -> Boolean?,
): Boolean? {
    if (initialDelay != null) {
        delay(initialDelay)
    }
    // With times of zero or less, block never runs and null is returned.
    for (attempt in 1..times) {
        try {
            val result = block(attempt)
            if (result == true) {
                return true
            }
            if (result == false) {
                return false
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            val msg = "轮询异常: ${e.message}"
            if (msg.isNotBlank()) {
                Timber.d(msg)
            }
        }
        // With times = 3 and interval = 1000, it waits at most twice, about 2000 ms.
        if (attempt < times) { // 最后一次不延时
            delay(interval)
        }
    }
    return null
}
