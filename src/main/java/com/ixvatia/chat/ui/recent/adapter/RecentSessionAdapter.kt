package com.ixvatia.chat.ui.recent.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.chad.library.adapter4.QuickAdapterHelper
import com.ixvatia.chat.R
import com.ixvatia.chat.data.model.session.RecentSessionTimeData
import com.ixvatia.model.chat.BotItem
import com.ixvatia.model.chat.IRecentSessionData
import com.ixvatia.model.chat.RecentSessionData
import com.ixvatia.wanyu.ui.sidebar.PinnedSessionComparator
import com.ixvatia.wanyu.ui.sidebar.UnpinnedSessionComparator

/**
 * The recent conversation list: pinned conversations first under their own header, then the
 * others newest first under time headers (today, yesterday ...). The bots of the loaded
 * conversations show in a header row before the list ([onBotClick] gets the bot and its index,
 * 0 being the entry to all bots). [helper] joins the header row, this list and any footer into the
 * RecyclerView's adapter.
 */
class RecentSessionAdapter(onBotClick: (BotItem, Int) -> Unit) : BaseMultiItemAdapter<IRecentSessionData>() {

    private val botAdapter = RecentSessionBotAdapter(onBotClick)

    val helper: QuickAdapterHelper = QuickAdapterHelper.Builder(this).build().apply {
        addBeforeAdapter(botAdapter)
    }

    init {
        addItemType(TYPE_TIME, RecentSessionTimeAdapter())
        addItemType(TYPE_SESSION, SessionItemAdapter())
        onItemViewType { position, list -> if (list[position] is RecentSessionData) TYPE_SESSION else TYPE_TIME }
    }

    /** The conversations shown, in list order. */
    fun sessions(): List<RecentSessionData> = items.filterIsInstance<RecentSessionData>()

    /** Shows the bots of a loaded page of conversations in the header row. */
    fun onSessionsLoaded(list: List<RecentSessionData>) {
        botAdapter.addBots(list.mapNotNull { it.botInfo })
    }

    /** Replaces the list ([isClean]) or merges [list] into it. */
    fun setSessions(list: List<RecentSessionData>, isClean: Boolean = true) {
        if (isClean) botAdapter.clearBots()
        botAdapter.addBots(list.mapNotNull { it.botInfo })
        submitSessions(if (isClean) list else merge(sessions(), list))
    }

    /** Adds a page of older conversations after those shown. */
    fun appendSessions(list: List<RecentSessionData>) {
        submitSessions(merge(sessions(), list))
    }

    fun removeSession(session: RecentSessionData, commitCallback: (() -> Unit)? = null) {
        submitSessions(sessions().filterNot { it.sessionId == session.sessionId }, commitCallback)
    }

    /** Puts the changed [session] in its place by pin state and time, adding it when it is new. */
    fun updateSession(session: RecentSessionData, commitCallback: (() -> Unit)? = null) {
        val current = sessions()
        val old = current.firstOrNull { it.sessionId == session.sessionId }
        val updated = if (old != null && session.botInfo == null) session.copy(botInfo = old.botInfo) else session
        submitSessions(current.filterNot { it.sessionId == session.sessionId } + updated, commitCallback)
    }

    /** Replaces [session] where it stands, without moving it. */
    fun replaceSession(session: RecentSessionData) {
        val index = items.indexOfFirst { it is RecentSessionData && it.sessionId == session.sessionId }
        if (index >= 0) set(index, session)
    }

    /**
     * Shows [list]: sorted by pin state and time unless [keepOrder], then grouped under headers.
     * [commitCallback] runs once the adapter holds the new list.
     */
    fun submitSessions(list: List<RecentSessionData>, commitCallback: (() -> Unit)? = null, keepOrder: Boolean = false) {
        val (pinned, others) = list.partition { it.top == true }
        val sorted = if (keepOrder) pinned + others
        else pinned.sortedWith(PinnedSessionComparator()) + others.sortedWith(UnpinnedSessionComparator())
        submitList(group(sorted))
        commitCallback?.invoke()
    }

    fun lastSessionData(): RecentSessionData? = items.lastOrNull { it is RecentSessionData } as? RecentSessionData

    private fun merge(shown: List<RecentSessionData>, page: List<RecentSessionData>): List<RecentSessionData> {
        val ids = page.mapNotNull { it.sessionId }.toSet()
        return shown.filterNot { it.sessionId in ids } + page
    }

    private fun group(sorted: List<RecentSessionData>): List<IRecentSessionData> {
        val result = ArrayList<IRecentSessionData>()
        var label: String? = null
        sorted.forEach { session ->
            val title = if (session.top == true) StringUtils.getString(R.string.sidebar_section_pinned)
            else RecentSessionTimeAdapter.getTimeLabel(session.time ?: 0L)
                .ifEmpty { StringUtils.getString(R.string.chat_earlier) }
            if (title != label) {
                result.add(RecentSessionTimeData(title, session.top == true))
                label = title
            }
            result.add(session)
        }
        return result
    }

    /** A conversation row: its title, its bot and an unread mark. */
    private class SessionItemAdapter :
        BaseMultiItemAdapter.OnMultiItemAdapterListener<IRecentSessionData, SessionItemAdapter.VH> {

        class VH(parent: ViewGroup) : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_recent_session, parent, false)
        ) {
            val title: TextView = itemView.findViewById(R.id.tvSessionTitle)
            val bot: TextView = itemView.findViewById(R.id.tvBotName)
            val unread: TextView = itemView.findViewById(R.id.tvRedPoint)
        }

        override fun onCreate(context: Context, parent: ViewGroup, viewType: Int) = VH(parent)

        override fun onBind(holder: VH, position: Int, item: IRecentSessionData?) {
            val session = item as? RecentSessionData ?: return
            holder.title.text = session.sessionTitle?.takeIf { it.isNotBlank() }
                ?: StringUtils.getString(R.string.chat_session_default_name)
            holder.bot.text = session.botInfo?.name ?: session.botName ?: ""
            holder.unread.visibility = if (session.hasBadge) android.view.View.VISIBLE else android.view.View.GONE
        }
    }

    companion object {
        const val TYPE_TIME = 0
        const val TYPE_SESSION = 1
    }
}
