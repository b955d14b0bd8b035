/*
 * Holds the sidebar's session list and the selected conversation id. Sessions load from local
 * storage first and then from the network, older pages are fetched on demand, and single-session
 * edits are applied in place. Every write goes through postSessions, which puts pinned sessions
 * before the others, each group newest first. It stores the result in latestSessions before
 * posting it, so later edits and page merges read the newest list even before LiveData delivers
 * it. A refresh cancels any running page load, and hasMore stops paging once a page is empty or
 * adds nothing new. buildSidebarItems turns a list into action buttons, a pinned section and
 * time-labelled sections.
 */
package com.ixvatia.wanyu.ui.sidebar

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bot.BotRepository2
import app.bot.CacheTarget
import com.blankj.utilcode.util.StringUtils
import com.ixvatia.chat.data.repository.SessionChangeType
import com.ixvatia.chat.data.repository.SessionRepositoryImpl
import com.ixvatia.chat.ui.recent.adapter.RecentSessionTimeAdapter
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.model.chat.RecentSessionData
import com.ixvatia.router.chat.ChatServiceProxy
import com.ixvatia.wanyu.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SidebarViewModel : ViewModel() {

    private val repository = SessionRepositoryImpl

    /**
     * Starts empty, so the first loadSessions finds no cache and reads local storage.
     */
    private val _sessions = MutableLiveData<List<RecentSessionData>>(emptyList())
    val sessions: LiveData<List<RecentSessionData>> = _sessions

    /** Last list handed to [postSessions], possibly not yet applied to [_sessions]. */
    @Volatile
    private var latestSessions: List<RecentSessionData> = emptyList()

    private val _currentId = MutableLiveData<String?>()
    val currentId: LiveData<String?> = _currentId

    /** 是否可能还有更旧的数据可加载 */
    private var hasMore = true

    /**
     * At most one refresh and one page load are tracked; loadSessions cancels both before starting
     * a new refresh.
     */
    private var refreshJob: Job? = null
    private var loadMoreJob: Job? = null

    companion object {
        const val ACTION_NEW_CHAT = "new_chat"
        const val ACTION_ASSETS = "assets"
    }

    fun loadSessions() {
        // Cancelling the page load first keeps an older page from merging into the list this
        // refresh replaces.
        loadMoreJob?.cancel()
        loadMoreJob = null
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch {
            // Reads the LiveData value, which can lag a pending postValue; in that case the local
            // read runs again.
            val hasCache = !_sessions.value.isNullOrEmpty()
            var cached: List<RecentSessionData> = emptyList()
            if (!hasCache) {
                // The local list is shown at once so the drawer isn't blank while the network
                // request runs.
                cached = withContext(Dispatchers.IO) { repository.getLocalSessions() }
                if (cached.isNotEmpty()) {
                    postSessions(cached)
                }
            }
            // Asks for the first page, with no cursor time.
            val restData = withContext(Dispatchers.IO) { repository.getNetSessions(null, null, true) }
            if (restData is ApiResult.Success && restData.body.isSuc()) {
                val bots = restData.body.data.botInfo
                val chats = ChatServiceProxy.decorateRecentSessions(restData.body.data.showConversationInfos).orEmpty()
                if (chats.isNotEmpty()) {
                    postSessions(chats)
                } else if (!hasCache && cached.isEmpty()) {
                    postSessions(emptyList())
                }
                // A non-empty first page turns paging back on; an empty one turns it off.
                hasMore = chats.isNotEmpty()
                bots?.let {
                    // Bot entries from the response are flattened to their values and kept in
                    // memory only.
                    BotRepository2.getInstance().putBots(it.entries.map { act -> act.value }, CacheTarget.MEMORY_ONLY)
                }
            } else if (!hasCache && cached.isNotEmpty()) {
                // 网络失败时回退到本地缓存
                postSessions(cached)
            }
        }
    }

    /**
     * 加载更多（翻页）。以最后一条非置顶会话的时间为游标向后拉取，
     * 当返回为空或全部为重复项时视为 "无更多数据"。
     */
    fun loadMore() {
        if (!hasMore) return
        if (loadMoreJob?.isActive == true) return

        val current = _sessions.value.orEmpty()
        if (current.isEmpty()) return

        // Pinned sessions sit at the front and may be older, so the cursor is the last unpinned
        // session; e.g. [pinned t=50, t=90, t=80] gives cursor 80. If every session is pinned, the
        // last one is used.
        val last = current.lastOrNull { it.top != true } ?: current.last()
        // A session with no time gives no cursor, so no request is made.
        val cursorTime = last.time ?: return
        // True only when the cursor came from a pinned session, which happens only when every
        // loaded session is pinned.
        val hasTopForNextPage = last.top ?: false

        loadMoreJob = viewModelScope.launch {
            val restData = withContext(Dispatchers.IO) { repository.getNetSessions(cursorTime, null, hasTopForNextPage) }
            // A failed request leaves hasMore unchanged, so a later call can try again.
            if (restData !is ApiResult.Success || !restData.body.isSuc()) return@launch

            val bots = restData.body.data.botInfo
            val chats = ChatServiceProxy.decorateRecentSessions(restData.body.data.showConversationInfos).orEmpty()

            if (chats.isEmpty()) {
                hasMore = false
                return@launch
            }

            bots?.let {
                BotRepository2.getInstance().putBots(it.entries.map { act -> act.value }, CacheTarget.MEMORY_ONLY)
            }

            // Merges into latestSessions rather than the LiveData value, so edits posted while the
            // request ran are kept.
            val latest = latestSessions
            // Null ids are left out of the set, so an incoming session with a null id always
            // passes the filter.
            val dedup = latest.mapNotNull { it.sessionId }.toHashSet()
            val newItems = chats.filter { it.sessionId !in dedup }
            if (newItems.isEmpty()) {
                hasMore = false
                return@launch
            }
            // New items are appended unsorted; postSessions puts the merged list in order.
            val merged = latest + newItems
            postSessions(merged)
        }
    }

    fun setCurrentId(id: String?) {
        // Uses setValue, so this must be called on the main thread.
        _currentId.value = id
    }

    /**
     * Delete removes the session by id; any other type replaces the matching entry. A session not
     * already in the list is never added, and re-sorting moves an entry whose pin state or time
     * changed.
     */
    fun applySessionChange(session: RecentSessionData, type: SessionChangeType) {
        val current = latestSessions
        val mutated = when (type) {
            SessionChangeType.Delete -> {
                current.filterNot { it.sessionId == session.sessionId }
            }

            else -> {
                current.map { item ->
                    if (item.sessionId == session.sessionId) session else item
                }
            }
        }
        postSessions(mutated.sortWithPinned())
    }

    /**
     * Replaces the entry with the same sessionId; unknown sessions are ignored.
     */
    fun updateSession(session: RecentSessionData) {
        val current = latestSessions
        val mutated = current.map { item ->
            if (item.sessionId == session.sessionId) session else item
        }
        postSessions(mutated.sortWithPinned())
    }

    /** All chats were cleared (Settings' Clear chats): the drawer lists none. */
    fun clearSessions() {
        // hasMore is left as it is.
        postSessions(emptyList())
    }

    /**
     * 构建侧边栏展示用的完整条目列表（功能按钮置顶 + 按置顶与时间分段的会话）。
     */
    fun buildSidebarItems(
        sessions: List<RecentSessionData>,
        currentConversationId: String?,
        activeAction: String?,
    ): List<SidebarItem> {
        val result = mutableListOf<SidebarItem>()

        // The two action items always come first and are highlighted when activeAction equals
        // their id.
        result.add(
            SidebarItem.ActionItem(
                id = ACTION_NEW_CHAT,
                title = StringUtils.getString(R.string.sidebar_new_chat),
                iconResId = R.drawable.ic_sidebar_new_chat,
                highlighted = activeAction == ACTION_NEW_CHAT,
            )
        )
        result.add(
            SidebarItem.ActionItem(
                id = ACTION_ASSETS,
                title = StringUtils.getString(R.string.sidebar_assets),
                iconResId = R.drawable.ic_sidebar_assets,
                highlighted = activeAction == ACTION_ASSETS,
            )
        )

        // A null top counts as unpinned.
        val (pinned, unpinned) = sessions.partition { it.top == true }
        val pinnedSorted = pinned.sortedWith(RecentTimeDescComparator())
        val unpinnedSorted = unpinned.sortedWith(UnpinnedTimeDescComparator())
        if (pinnedSorted.isNotEmpty()) {
            val label = StringUtils.getString(R.string.sidebar_section_pinned)
            result.add(SidebarItem.SectionHeader(label))
            pinnedSorted.forEach { convo ->
                result.add(
                    SidebarItem.ConversationItem(
                        data = convo,
                        isSelected = convo.sessionId == currentConversationId,
                    )
                )
            }
        }

        if (unpinnedSorted.isNotEmpty()) {
            // Sections follow the order in which each label first appears in the newest-first
            // list.
            val grouped = groupByTimeLabel(unpinnedSorted)
            grouped.forEach { (label, list) ->
                result.add(SidebarItem.SectionHeader(label))
                list.forEach { convo ->
                    result.add(
                        SidebarItem.ConversationItem(
                            data = convo,
                            isSelected = convo.sessionId == currentConversationId,
                        )
                    )
                }
            }
        }

        return result
    }

    /**
     * 将非置顶会话按时间标签分组，返回 (标签, 列表) 的有序列表。
     * 时间标签由 [com.ixvatia.chat.ui.recent.adapter.RecentSessionTimeAdapter.getTimeLabel] 计算，为空时归入更早分组。
     */
    private fun groupByTimeLabel(sessions: List<RecentSessionData>): List<Pair<String, List<RecentSessionData>>> {
        // A missing time is passed as 0, and an empty label falls into the "earlier" section.
        val groups = sessions.groupBy { session ->
            RecentSessionTimeAdapter.getTimeLabel(session.time ?: 0L)
                .ifEmpty {
                    StringUtils.getString(R.string.sidebar_section_earlier)
                }
        }
        // groupBy keeps insertion order, so toList keeps the section order.
        return groups.toList()
    }

    private fun List<RecentSessionData>.sortWithPinned(): List<RecentSessionData> {
        val (pinned, others) = partition { it?.top == true }
        // Pinned sessions come before all others, and each group is newest first.
        return pinned.sortedWith(PinnedSessionComparator()) + others.sortedWith(UnpinnedSessionComparator())
    }

    private fun postSessions(list: List<RecentSessionData>) {
        // Every write is sorted here, so callers may pass unsorted lists.
        val sorted = list.sortWithPinned()
        // Set at once, while postValue only delivers later on the main thread; applySessionChange,
        // updateSession and loadMore rely on this field being current.
        latestSessions = sorted
        _sessions.postValue(sorted)
    }
}
