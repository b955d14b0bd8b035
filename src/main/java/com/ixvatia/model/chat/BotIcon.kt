/*
 * Parcelable bot icon that checks its launch window through the IOperateLaunch helper.
 */
package com.ixvatia.model.chat

import android.os.Parcelable
import com.ixvatia.model.base.IOperateLaunch
import kotlinx.parcelize.Parcelize

@Parcelize
class BotIcon(
    val url: String? = "",
    private val startTime: Long? = null,
    private val endTime: Long? = null,
) : Parcelable, IOperateLaunch {

    /**
     * Passes the private, possibly null start and end times unchanged to the interface's
     * two-argument isLaunch.
     */
    fun isLaunch(): Boolean {
        return isLaunch(startTime, endTime)
    }
}
