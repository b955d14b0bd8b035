/*
 * Checks the sidebar comparators on five sessions. Pinned ones sort by time, newest first (20
 * before 5). Unpinned ones go 30, then 10, then the one with no time. `UnpinnedTimeDescComparator`
 * must give the unpinned part that same order.
 */
package com.ixvatia.wanyu.ui.sidebar

import com.ixvatia.model.chat.RecentSessionData
import org.junit.Assert.assertEquals
import org.junit.Test

/** The order the conversation lists show: pinned first, each part newest first, no time last. */
class SessionOrderTest {

    private fun session(id: String, time: Long?, top: Boolean? = null) =
        RecentSessionData(sessionId = id, time = time, top = top)

    @Test
    fun pinnedFirstThenNewestFirstWithTimelessLast() {
        val sessions = listOf(
            session("old", 10),
            session("pinned-old", 5, top = true),
            session("no-time", null),
            session("new", 30),
            session("pinned-new", 20, top = true),
        )

        // A `top` of null counts as unpinned, since only `== true` goes to the pinned part.
        val (pinned, others) = sessions.partition { it.top == true }
        val ordered = pinned.sortedWith(PinnedSessionComparator()) + others.sortedWith(UnpinnedSessionComparator())

        assertEquals(listOf("pinned-new", "pinned-old", "new", "old", "no-time"), ordered.map { it.sessionId })
        assertEquals(
            listOf("new", "old", "no-time"),
            others.sortedWith(UnpinnedTimeDescComparator()).map { it.sessionId }
        )
    }
}
