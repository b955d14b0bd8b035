/*
 * Keeps named timestamps in insertion order, records each key once, reads keys back with a
 * fallback to the nearest earlier recorded key, and subtracts two keys to get an elapsed time.
 * Subclasses seed their keys with 0 so the map order decides which earlier key a missing one falls
 * back to. Reset clears everything and also turns off default-argument recording until enabled is
 * set again.
 */
package com.ixvatia.feed.utils.apm

import android.os.SystemClock

/** Base class for APM timing trackers that record timestamps and compute elapsed time. */
abstract class ApmTimingTracker {
    /**
     * Insertion order matters because getTime's fallback walks backward through it.
     */
    val timestamps = LinkedHashMap<String, Long>()
    var enabled = true

    /**
     * True for any nonzero value, so the -1 markers written by FeedOuterTracker.resetDrawTimes
     * count as present.
     */
    fun hasTime(key: String): Boolean =
        try {
            timestamps.containsKey(key) && timestamps[key] != null && timestamps[key] != 0L
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }

    fun getElapsedTime(
        startKey: String = KEY_PAGE_CREATE_TIME,
        endKey: String,
    ): Long {
        val begin = getTime(startKey)
        val finish = getTime(endKey)
        // Both reads use the backward fallback, so an unset end key can resolve to an earlier
        // recorded time and give 0 rather than -1.
        return if (begin > 0L && finish > 0L) finish - begin else -1L
    }

    open fun getTime(
        key: String,
        scan: Boolean = true,
    ): Long =
        try {
            // Example: with keys page_create=100, first_draw=0, net_start=250 in that order,
            // getTime(first_draw) returns 100; a key not in the map returns 0.
            timestamps[key].takeIf { it != null && it > 0L }
                ?: if (scan) {
                    val keysList = timestamps.keys.toList()
                    val idx = keysList.indexOf(key)
                    if (idx != -1) {
                        // Fall back to the nearest earlier key that holds a positive timestamp
                        (idx - 1 downTo 0).firstNotNullOfOrNull { i -> timestamps[keysList[i]]?.takeIf { it > 0L } } ?: 0L
                    } else {
                        0L
                    }
                } else {
                    0L
                }
        } catch (e: Exception) {
            e.printStackTrace()
            0L
        }

    open fun record(
        key: String,
        time: Long = SystemClock.elapsedRealtime(),
        newIfAbsent: Boolean = enabled,
        newIfInvalid: Boolean = true,
    ) {
        // newIfAbsent defaults to enabled as read at call time, so after reset plain record(key)
        // calls are ignored; callers pass true to write anyway.
        if (!newIfAbsent) return
        try {
            // Elvis binds tighter than the comparison, so with newIfInvalid true an existing
            // positive time is kept, while 0 or negative values are replaced.
            if (newIfInvalid && timestamps[key] ?: 0L > 0L) return
            timestamps[key] = time
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    open fun start() {}

    open fun reset() {
        try {
            enabled = false
            timestamps.clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        const val KEY_PAGE_CREATE_TIME = "page_create_time"
        const val KEY_NETWORK_REQUEST_START_TIME = "network_request_start_time"
        const val KEY_NETWORK_REQUEST_END_TIME = "network_request_end_time"
    }
}
