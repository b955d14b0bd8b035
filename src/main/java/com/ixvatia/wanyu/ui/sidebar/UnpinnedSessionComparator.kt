/*
 * Orders recent sessions newest first by time; a null session or a missing time counts as 0.
 */
package com.ixvatia.wanyu.ui.sidebar

import com.ixvatia.model.chat.RecentSessionData

class UnpinnedSessionComparator : Comparator<RecentSessionData?> {
    override fun compare(l: RecentSessionData?, r: RecentSessionData?): Int {
        return compareValues(r?.time ?: 0L, l?.time ?: 0L)
    }
}
