/*
 * Orders recent sessions newest first by time; a null session or a missing time counts as 0.
 */
package com.ixvatia.wanyu.ui.sidebar

import com.ixvatia.model.chat.RecentSessionData

class UnpinnedTimeDescComparator: Comparator<RecentSessionData> {
    override fun compare(o1: RecentSessionData?, o2: RecentSessionData?): Int {
        return compareValues(o2?.time ?: 0L, o1?.time ?: 0L)
    }
}
