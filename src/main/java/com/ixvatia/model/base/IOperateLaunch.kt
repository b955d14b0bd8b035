/*
 * Decides whether the current time lies within an inclusive millisecond window, returning false if
 * either bound is null.
 */
package com.ixvatia.model.base

interface IOperateLaunch {
    fun isLaunch(startTime: Long?, endTime: Long?): Boolean {
        val now = System.currentTimeMillis()
        return startTime != null && now >= startTime && endTime != null && now <= endTime
    }
}
