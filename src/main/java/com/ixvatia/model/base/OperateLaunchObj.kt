/*
 * Applies the inherited window check to this object's own private start and end times.
 */
package com.ixvatia.model.base

open class OperateLaunchObj : IOperateLaunch {

    private var startTime: Long? = null
    private var endTime: Long? = null

    fun isLaunch() = isLaunch(startTime, endTime)

}
