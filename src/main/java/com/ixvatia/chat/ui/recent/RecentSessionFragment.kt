/*
 * Shows the user's recent chat sessions in a paged, pull-to-refresh list and keeps that list in
 * step with the view model, badges, a local broadcast and bus events. initView reads the
 * arguments, wires the observers, the list and exposure tracking, then asks RecentSessionViewModel
 * for the first page. Results come back through uiState and either replace or extend the adapter's
 * items. Changes to single sessions arrive through sessionChange, topSession, the conversation
 * config store and badge events, and are merged into the adapter in place. The long-press popup
 * sends share, pin, delete and rename choices back to this fragment, which passes them on to the
 * view model; skipNextResume and hiddenAtMillis decide whether coming back to the page reloads it.
 */
package com.ixvatia.chat.ui.recent

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bot.BotCacheMode
import app.bot.BotRepository2 as BotRepository
import app.chat.service.ChatConfigStoreLocator
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.ConfirmPopupView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.wp.exposure.RecyclerViewExposureHelper
import com.ixvatia.badge.core.BadgeAction
import com.ixvatia.badge.core.BadgeEvent
import com.ixvatia.badge.core.BadgeEventListener
import com.ixvatia.badge.core.BadgeManager
import com.ixvatia.base.mvvm.CommBindFragment
import com.ixvatia.chat.R
import com.ixvatia.chat.analytics.ChatPageTracker
import com.ixvatia.chat.data.chat.SessionTraceData
import com.ixvatia.chat.data.model.session.SessionShareData
import com.ixvatia.chat.data.repository.SessionChangeType
import com.ixvatia.chat.databinding.FragmentRecentSessionBinding
import com.ixvatia.chat.event.ChatConversationDeleteEvent
import com.ixvatia.chat.event.ChatConversationEvent
import com.ixvatia.chat.ui.home.HomeMessageFragment
import com.ixvatia.chat.ui.recent.adapter.EmptyFooterAdapter
import com.ixvatia.chat.ui.recent.adapter.RecentSessionAdapter
import com.ixvatia.common.base.refresh.RefreshMode
import com.ixvatia.chat.ui.share.ShareChatImageActivity
import com.ixvatia.chat.utils.ShareTextHelper
import com.ixvatia.chat.widget.NoScrollLayoutManager
import com.ixvatia.chat.widget.RecentSessionActionListener
import com.ixvatia.chat.widget.RecentSessionPopupView
import com.ixvatia.chat.widget.RecentSessionSharePopupView
import com.ixvatia.common.extfun.showToast
import com.ixvatia.common.view.FragmentHost
import com.ixvatia.model.Page
import com.ixvatia.model.chat.BotItem
import com.ixvatia.model.chat.ChatPageArguments
import com.ixvatia.model.chat.ConversationConfig
import com.ixvatia.model.chat.RecentSessionData
import com.ixvatia.router.chat.ChatRouter
import com.ixvatia.router.chat.ChatServiceProxy
import com.ixvatia.wanyu.analytics.api.PageExposureTracker
import com.ixvatia.wanyu.analytics.data.ShareActionName
import com.ixvatia.wanyu.data.NavigationPage
import app.util2.applyPressedAlpha as applyPressEffect
import ext.dp as dp2px
import app.util2.setGone as gone
import ext.px2dp
import app.util2.show as visible
import app.util2.setVisibleOrGone as visibleOrGone
import logging.logError
import logging.logInfo
import com.ixvatia.login.manager.LoginManager
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber
import toast.Toasts
import java.util.Locale

/**
 * The fragment is its own RecentSessionActionListener, so the popup opened in showSessionPopup
 * calls back into onShareClick, onTopClick, onDeleteClick and onRenameClick below.
 */
@SuppressLint("ClickableViewAccessibility")
class RecentSessionFragment : CommBindFragment<FragmentRecentSessionBinding>(),
    RecentSessionActionListener<RecentSessionData> {

    companion object {
        /**
         * Argument keys read back in initView; when a key is absent there, the margin falls back
         * to 0, not to the 8 dp that newInstance uses by default.
         */
        const val LIST_MARGIN_BOTTOM_KEY = "key_list_margin_bottom"
        const val SHOW_BACK_ICON_KEY = "key_show_back_icon"
        const val SHOW_MINE_ICON_KEY = "key_show_mine_icon"
        const val TITLE_NAME_KEY = "title_name"

        /**
         * listMarginBottom is in pixels: it sizes EmptyFooterAdapter, is subtracted from the
         * root's visible bottom in showSessionPopup, and goes through px2dp before it reaches the
         * refresh layout.
         */
        fun newInstance(
            listMarginBottom: Int = dp2px(8),
            showBackIcon: Boolean = false,
            showMineIcon: Boolean = true,
            titleName: String = ""
        ): RecentSessionFragment {
            val fragment = RecentSessionFragment()
            val bundle = Bundle()
            bundle.putInt(LIST_MARGIN_BOTTOM_KEY, listMarginBottom)
            bundle.putBoolean(SHOW_BACK_ICON_KEY, showBackIcon)
            bundle.putBoolean(SHOW_MINE_ICON_KEY, showMineIcon)
            bundle.putString(TITLE_NAME_KEY, titleName)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Set by openChat so that returning from the chat page does not reload the list; onPageResumed
     * consumes it once and resets it to false.
     */
    private var skipNextResume = false
    /**
     * elapsedRealtime at the last pause or hide. It starts at 0, so the first onPageResumed
     * reloads unless the device booted less than 10 s earlier.
     */
    private var hiddenAtMillis = 0L
    private var popupView: BasePopupView? = null
    /**
     * Installed through setOnSearchClickListener and run by invokeSearchClick when the search box
     * is tapped; does nothing while unset.
     */
    private var onNoHistoryAction: (() -> Unit)? = null
    private var listMarginBottom: Int = 0
    private var showBackIcon: Boolean = false
    private var exposureHelper: RecyclerViewExposureHelper<Any>? = null
    private var clearBotReceiver: BroadcastReceiver? = null
    /**
     * Guards loadMore against overlapping requests; it is cleared only when uiState delivers
     * Success or Error.
     */
    private var loadingMore: Boolean = false
    /**
     * The same view as binding.refreshLayout, kept nullable so updateRefreshState and
     * updateEmptyView do nothing before setupRefresh has run.
     */
    private var refreshLayout: SmartRefreshLayout? = null
    private var showMineIcon: Boolean = true
    private var titleName: String = ""

    /**
     * Scoped to this fragment, so the list state survives configuration changes but not the
     * fragment itself.
     */
    private val viewModel: RecentSessionViewModel by lazy {
        ViewModelProvider(this)[RecentSessionViewModel::class.java]
    }

    /**
     * The constructor callback handles bot entries: index 0 opens the full bot list, and any other
     * index opens a new chat with that bot, tracking its name only when it is not empty.
     */
    private val adapter: RecentSessionAdapter by lazy {
        val sessionAdapter = RecentSessionAdapter { data: BotItem, index: Int ->
            if (index == 0) {
                ChatRouter.openBotList(hostContext)
                ChatPageTracker.trackAllBotClick()
            } else {
                openChat(null, data)
                val botName = data.name()
                if (botName.isNotEmpty()) {
                    ChatPageTracker.trackBotClick(botName)
                }
            }
        }
        // listMarginBottom is read when the adapter is first created, so the first access must
        // come after initView has read the arguments, as setupRecyclerView does.
        sessionAdapter.helper.addAfterAdapter(EmptyFooterAdapter(listMarginBottom))
        sessionAdapter.addOnViewAttachStateChangeListener(object :
            BaseQuickAdapter.OnViewAttachStateChangeListener {
            override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
                // Load the next page automatically when an item close to the end is attached
                val position = holder.bindingAdapterPosition
                if (!loadingMore && !binding.refreshLayout.isLoading) {
                    // Example: with 20 items, attaching position 15 triggers a load because 15 + 5
                    // >= 20. Both loadingMore and the layout's own loading flag must be false
                    // first.
                    if (position + 5 >= sessionAdapter.itemCount) {
                        loadMore(RefreshMode.autoLoadMore)
                    }
                }
            }

            override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
            }
        })
        // A tap on the session the host already shows only switches to the chat page, so the same
        // conversation is not opened twice.
        sessionAdapter.addOnItemChildClickListener(R.id.clSessionItemRoot) { clickAdapter, _, position ->
            val data = clickAdapter.getItem(position) as? RecentSessionData
                ?: return@addOnItemChildClickListener
            val host = sessionAdapter.context as? FragmentHost
            val currentSessionId = host?.currentSessionId()
            if (data.sessionId == currentSessionId) {
                host?.switchPage(NavigationPage.Chat)
            } else {
                openChat(data)
            }
            ChatPageTracker.trackRecentConversationItemClick(data.sessionId)
        }
        // Returning true consumes the long press so no click follows. The fragment itself is
        // passed as the action listener for the popup.
        sessionAdapter.addOnItemChildLongClickListener(R.id.clSessionItemRoot) { clickAdapter, view, position ->
            val data = clickAdapter.getItem(position) as? RecentSessionData
                ?: return@addOnItemChildLongClickListener false
            showSessionPopup(view, data, this)
            true
        }
        sessionAdapter
    }

    /**
     * Locked with setCanScroll(false) in the empty and logged-out states and unlocked with
     * setCanScroll(null) once content is shown.
     */
    val layoutManager: NoScrollLayoutManager by lazy {
        NoScrollLayoutManager(hostContext)
    }

    /**
     * Registered as a property initializer, so it exists before the fragment reaches STARTED, as
     * the Activity Result API requires. Result code 1001 shows the share failure toast and 1002
     * closes the session popup.
     */
    private val shareLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == 1001) {
                val message = StringUtils.getString(R.string.chat_share_image_failed)
                // The toast is skipped when the resource text is blank or is the literal word
                // "null".
                if (!message.isNullOrBlank() && message.lowercase(Locale.ROOT) != "null") {
                    Toasts.showShort(message)
                }
            } else if (result.resultCode == 1002) {
                popupView?.dismiss()
                popupView = null
            }
        }

    /**
     * Used as the button action of the no-history empty view. openChat() with no arguments falls
     * through to the main bot, so this starts a fresh chat.
     */
    private val onRefreshAction: () -> Unit = {
        openChat()
        ChatPageTracker.trackRecentConversationsNewChatClick(false)
    }

    /**
     * Attached with observeForever and removed in onDestroy. isTopVisible is taken before the list
     * changes, so the list jumps back to the top only if the first item was fully visible
     * beforehand.
     */
    private val sessionChangeObserver = Observer<Pair<RecentSessionData, SessionChangeType>?> {
        logInfo("sessionChangeLiveData >>>", "RecentSessionFragment")
        it?.let { (session, changeType) ->
            val layoutManager = binding.recyclerView.layoutManager
            val curVisibleFirstPosition =
                (layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition()
            val isTopVisible = curVisibleFirstPosition == 0
            if (changeType == SessionChangeType.Delete) {
                adapter.removeSession(session) {
                    if (isTopVisible) {
                        scrollToTop()
                    }
                    updateEmptyView(adapter.items.isEmpty())
                }
                // Besides removing the row, the host is told the id so it can react if it is
                // showing that conversation.
                session.sessionId?.let { id ->
                    (context as? FragmentHost)?.onSessionDeleted(id)
                }
            } else {
                adapter.updateSession(session) {
                    if (isTopVisible) {
                        scrollToTop()
                    }
                    updateEmptyView(adapter.items.isEmpty())
                }
            }
        }
    }

    /**
     * Refreshes the name and avatar of a matching session in place; config for a conversation that
     * is not in the list is ignored.
     */
    private val configObserver = Observer<ConversationConfig?> { config ->
        if (config == null) return@Observer
        Timber.Forest.d("conversationConfigObserver>>>$config")
        val session = adapter.items.filterIsInstance<RecentSessionData>()
            .firstOrNull { it.sessionId == config.conversationId }
        if (session != null) {
            adapter.replaceSession(
                session.copy(
                    name = config.name,
                    conversationAvatar = config.avatar
                )
            )
        }
    }

    fun setOnSearchClickListener(listener: () -> Unit) {
        onNoHistoryAction = listener
    }

    fun invokeSearchClick() {
        onNoHistoryAction?.invoke()
    }

    /**
     * The order matters: arguments must be read before setupRecyclerView creates the adapter, and
     * the view model is initialised before the first loadSessions request.
     */
    override fun initView() {
        val arguments = arguments
        if (arguments != null) {
            listMarginBottom = arguments.getInt(LIST_MARGIN_BOTTOM_KEY, 0)
            showBackIcon = arguments.getBoolean(SHOW_BACK_ICON_KEY, false)
            showMineIcon = arguments.getBoolean(SHOW_MINE_ICON_KEY, true)
            titleName = arguments.getString(TITLE_NAME_KEY, "")
        }
        observeViewModel()
        setupRecyclerView()
        initExposure()
        viewModel.initData()
        loadData(needLocalData = true)
        // The block keyed "login_scu_event" reloads with local data after login and re-checks
        // whether the search box should show, since both depend on the login state.
        xn.b_2.d("login_scu_event", Pair::class.java).m(this) {
            loadData(needLocalData = true)
            ChatPageTracker.trackRecentChatLoginSuccessClick()
            binding.layoutSearch.root.visibleOrGone(
                HomeMessageFragment.isSearchEnabled() && LoginManager.isLogin()
            )
        }
        // The "refresh_conversation_list" block reloads without local data and as a non-manual
        // load, then jumps to the top.
        xn.b_2.d("refresh_conversation_list", Number::class.java).m(this) {
            loadData(true, false)
            scrollToTop()
        }
    }

    /**
     * These three overrides configure the base class's empty view: it is enabled, hosted in
     * emptyContainer and shifted down by 30 dp.
     */
    override fun enableEmptyView(): Boolean {
        return true
    }

    override fun emptyViewOffsetY(): Float {
        return dp2px(30).toFloat()
    }

    override fun emptyViewContainer(): ViewGroup? {
        return binding.emptyContainer
    }

    private fun setupRecyclerView() {
        val recyclerView = binding.recyclerView
        recyclerView.layoutManager = layoutManager
        // The RecyclerView gets the helper's concatenated adapter, not the session adapter alone,
        // so the footer is part of the list.
        recyclerView.adapter = adapter.helper.adapter
        // With no item animator, in-place replacements from replaceSession and submitSessions
        // redraw without change animations.
        recyclerView.itemAnimator = null

        val dividerMargin = hostActivity.resources
            .getDimensionPixelSize(com.ixvatia.common.R.dimen.fragment_horizontal_margin)
        val builder = pi.h.b(hostActivity)
            .c(hostActivity.resources.getColor(com.ixvatia.common.R.color.color_black_5))
        val dividerSize = dp2px(0.5)
        val decoration = builder.t(dividerSize, 0).z { _, divider ->
            // Only draw dividers between two session items
            var visible = false
            if (divider.h().b()) {
                // The divider position is shifted back into the session adapter's item range.
                // Example: with one adapter before it, a value of 7 maps to item 5; with 6 items,
                // 6 - 1 > 5 fails, so no divider is drawn under the last row.
                val index = divider.j() - adapter.helper.beforeAdapterList.size * 2
                val size = adapter.items.size
                if (adapter.items.getOrNull(index) is RecentSessionData && size - 1 > index) {
                    visible = true
                }
            }
            visible
        }.m(dp2px(16)).n(dividerMargin, dividerMargin).b()
        decoration.addTo(recyclerView)

        // Badge listening starts here, once the list exists, because badge events look up sessions
        // in adapter.items.
        setupRefresh(binding.refreshLayout)
        registerBadgeListener()

        // The search box shows only when search is enabled and the user is logged in; the login
        // block in initView repeats this check.
        binding.layoutSearch.root.visibleOrGone(
            HomeMessageFragment.isSearchEnabled() && LoginManager.isLogin()
        )
        val searchView = binding.layoutSearch.llSearch
        searchView.setOnClickListener {
            // Ignore repeated clicks within 600 ms
            val tag = searchView.getTag(com.ixvatia.base.R.id.id_tag_click)
            // The tag holds the time of the last accepted click. Example: clicks at 1000 ms and
            // 1500 ms are 500 ms apart, so the second is ignored; one at 1700 ms is accepted.
            if (tag == null || SystemClock.elapsedRealtime() - tag.toString().toLong() > 600L) {
                searchView.setTag(com.ixvatia.base.R.id.id_tag_click, SystemClock.elapsedRealtime())
                invokeSearchClick()
            }
        }
    }

    /**
     * Pull-to-refresh calls loadData with its defaults, so local data is used only when the list
     * already has items. Pulling up runs loadMore in plain loadMore mode.
     */
    private fun setupRefresh(layout: SmartRefreshLayout) {
        refreshLayout = layout
        layout.b(true)
        layout.g0(false)
        layout.setOnRefreshListener { loadData() }
        layout.setOnLoadMoreListener { loadMore() }
        layout.setEnableLoadMore(true)
        layout.setEnableRefresh(true)
        // The margin is converted from pixels with px2dp before it is handed to the layout.
        layout.S(px2dp(listMarginBottom))
    }

    /**
     * Exposure is tracked only while the fragment is not hidden and the exposed item is
     * SessionTraceData; a positive unreadCount also records a red-point exposure.
     */
    fun initExposure() {
        exposureHelper = RecyclerViewExposureHelper(
            binding.recyclerView,
            1,
            this,
            null
        ) { bindExposureData: Any, _: Int, inExposure: Boolean ->
            if (!isHidden && inExposure && bindExposureData is SessionTraceData) {
                ChatPageTracker.trackRecentConversationsExposure()
                if (bindExposureData.unreadCount > 0) {
                    ChatPageTracker.trackEntryRedPointExposure()
                }
            }
        }
    }

    /**
     * The broadcast receiver is registered here and unregistered in onDestroy, so it outlives the
     * view and covers the whole fragment lifetime.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        z10.c_2.f().v(this)
        clearBotReceiver = registerClearReceiver()
    }

    /**
     * The two forever observers are not tied to any lifecycle, so they must be removed here by
     * hand. Otherwise the store and view model would keep calling into this fragment after it is
     * gone.
     */
    override fun onDestroy() {
        viewModel.sessionChange.removeObserver(sessionChangeObserver)
        ChatConfigStoreLocator.INSTANCE.chatConfigStore?.conversationConfigLiveData?.removeObserver(configObserver)
        super.onDestroy()
        z10.c_2.f().A(this)
        val receiver = clearBotReceiver
        if (receiver != null) {
            LocalBroadcastManager.getInstance(hostContext).unregisterReceiver(receiver)
            clearBotReceiver = null
        }
    }

    private fun registerClearReceiver(): BroadcastReceiver {
        val filter = IntentFilter("main_bc_action")
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent?.getStringExtra("main_bc_action") == "clear_bot_chat_action") {
                    // Passing null to submitList clears every item when the
                    // "clear_bot_chat_action" extra arrives.
                    adapter.submitList(null)
                }
            }
        }
        LocalBroadcastManager.getInstance(hostContext).registerReceiver(receiver, filter)
        return receiver
    }

    /**
     * onResume and onPause only act while the fragment is visible; onHiddenChanged covers show and
     * hide while it stays resumed, so each visible period is timed once.
     */
    override fun onResume() {
        super.onResume()
        if (!isHidden) {
            Timber.Forest.d("onResume>>>!isHidden")
            onPageResumed()
        }
    }

    override fun onPause() {
        super.onPause()
        if (!isHidden) {
            Timber.Forest.d("onPause>>> !isHidden")
            recordHiddenTime()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Failures during the show or hide handling are printed and swallowed, so a lifecycle
        // callback never crashes the host.
        try {
            if (isResumed) {
                if (!hidden) {
                    onPageResumed()
                } else {
                    recordHiddenTime()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Example: hidden at 100000 ms and shown again at 105000 ms is 5 s, so there is no reload;
     * shown at 112000 ms it reloads. Page exposure is tracked on every resume either way.
     */
    private fun onPageResumed() {
        Timber.Forest.d("pageResume>>>")
        if (!skipNextResume) {
            // Reload when the page has been in the background for more than 10 s
            if (SystemClock.elapsedRealtime() - hiddenAtMillis > 10000L) {
                scrollToTop()
                loadData(true, false)
            }
        } else {
            skipNextResume = false
        }
        PageExposureTracker.trackPageExposure(Page.recentConversations)
        ChatPageTracker.trackEntryExposure()
    }

    private fun recordHiddenTime() {
        hiddenAtMillis = SystemClock.elapsedRealtime()
    }

    /**
     * Replaces the whole list. onSessionsLoaded is told about the new sessions before setSessions
     * swaps them in with isClean = true.
     */
    private fun refreshList(resultList: List<RecentSessionData>) {
        adapter.onSessionsLoaded(resultList)
        adapter.setSessions(resultList, isClean = true)
        updateEmptyView(resultList.isEmpty())
        logInfo("uiState refresh data result size:" + resultList.size, "RecentSessionFragment")
        updateRefreshState()
    }

    /**
     * The "reached the end" toast appears only for a user-triggered loadMore that returned
     * nothing, never for autoLoadMore. An empty page leaves the adapter unchanged.
     */
    private fun addData(resultList: List<RecentSessionData>, refreshMode: RefreshMode?) {
        logInfo("uiState add data result size:" + resultList.size, "RecentSessionFragment")
        if (refreshMode == RefreshMode.loadMore && resultList.isEmpty()) {
            val message = getString(com.ixvatia.common.R.string.common_load_more_to_the_end)
            if (message.isNotBlank() && message.lowercase(Locale.ROOT) != "null") {
                Toasts.showShort(message)
            }
        }
        if (resultList.isNotEmpty()) {
            adapter.onSessionsLoaded(resultList)
            adapter.appendSessions(resultList)
        }
        updateEmptyView()
        updateRefreshState()
    }

    private fun observeViewModel() {
        // Only Success and Error change the UI; Loading is only logged.
        viewModel.uiState.observe(viewLifecycleOwner) { state ->
            if (state is SessionListState.Loading) {
                logInfo("uiState Loading", "RecentSessionFragment")
            } else if (state is SessionListState.Success) {
                logInfo("uiState Success>>", "RecentSessionFragment")
                loadingMore = false
                val refreshMode = state.refreshMode
                // The page is appended when the refresh layout is in the state named vr.b_2.m or
                // the mode is loadMore or autoLoadMore; otherwise the whole list is replaced.
                if (refreshLayout?.state != vr.b_2.m && refreshMode != RefreshMode.loadMore
                    && refreshMode != RefreshMode.autoLoadMore
                ) {
                    refreshList(state.list)
                } else {
                    addData(state.list, refreshMode)
                }
                updateRefreshState()
            } else if (state is SessionListState.Error) {
                logInfo("uiState net error >>>" + state.message, "RecentSessionFragment")
                // The network error toast is skipped for automatic load-more and shown only when
                // SessionListState.Loading.isShowErrorToast() returns true.
                if (state.refreshMode != RefreshMode.autoLoadMore
                    && SessionListState.Loading.isShowErrorToast() == true
                ) {
                    StringUtils.getString(com.ixvatia.common.R.string.network_err_msg).showToast()
                }
                loadingMore = false
                updateRefreshState()
            }
        }
        // These two observers use observeForever, unlike uiState and topSession, and are detached
        // in onDestroy.
        viewModel.sessionChange.observeForever(sessionChangeObserver)
        ChatConfigStoreLocator.INSTANCE.chatConfigStore?.conversationConfigLiveData?.observeForever(configObserver)
        // Any existing copy of the session is removed by id first, so a pin or unpin never
        // duplicates a row.
        viewModel.topSession.observe(viewLifecycleOwner) { topSessionData ->
            if (topSessionData == null) return@observe
            Timber.Forest.d("topSessionLiveData>>>$topSessionData")
            val list = adapter.items.filterIsInstance<RecentSessionData>().toMutableList()
            list.removeAll { it.sessionId == topSessionData.sessionId }
            // A session being unpinned goes before the first non-top session whose time is less
            // than its own. A missing time counts as 0. Example: after one top item, non-top times
            // [50, 40] and a session at 45 give index 2. If no session is older, it is appended at
            // the end.
            if (topSessionData.top != true) {
                // Insert before the first non-top session that is older than this one
                val insertIndex = list.indexOfFirst {
                    it.top != true && (it.time ?: 0L) < (topSessionData.time ?: 0L)
                }.takeIf { it != -1 } ?: list.size
                list.add(insertIndex, topSessionData)
            } else {
                // A pinned session always goes to index 0, ahead of the other pinned ones.
                list.add(0, topSessionData)
            }
            // The callback scrolls smoothly to the top only when the session was pinned, so the
            // user can see where it went.
            adapter.submitSessions(list, {
                if (topSessionData.top == true) {
                    binding.recyclerView.smoothScrollToPosition(0)
                }
            }, true)
        }
    }

    /**
     * Always asks for the first page in refresh mode with hasTop set. By default local data is
     * used only when the list already has items, and the load counts as manual.
     */
    fun loadData(needLocalData: Boolean = adapter.items.isNotEmpty(), manually: Boolean = true) {
        logInfo("loadData>>>", "RecentSessionFragment")
        viewModel.loadSessions(
            hasTop = true,
            refreshMode = RefreshMode.refresh,
            needLocalData = needLocalData,
            manuallyLoad = manually
        )
    }

    /**
     * The paging cursor is the last session's time and top flag; both are null when the list holds
     * no session. loadingMore is set before the request so auto and manual triggers cannot
     * overlap.
     */
    private fun loadMore(refreshMode: RefreshMode = RefreshMode.loadMore) {
        logInfo("loadMoreData>>>$loadingMore", "RecentSessionFragment")
        if (loadingMore) return
        loadingMore = true
        val lastSession = adapter.lastSessionData()
        viewModel.loadSessions(lastSession?.time, lastSession?.top, refreshMode)
    }

    fun scrollToTop() {
        binding.recyclerView.scrollToPosition(0)
    }

    /**
     * Three outcomes. Logged out: a login prompt, the list hidden, refresh and load-more off,
     * scrolling locked. Logged in and empty: a start-chat prompt, load-more off, scrolling locked,
     * refresh still on. Otherwise the content shows and scrolling is unlocked.
     */
    fun updateEmptyView(isEmpty: Boolean = adapter.items.isEmpty()) {
        if (LoginManager.isNotLogin()) {
            ChatPageTracker.trackRecentChatLoginExposure()
            showEmptyView(
                getString(com.ixvatia.common.R.string.chat_no_login_session),
                getString(com.ixvatia.common.R.string.common_login),
                { tv: TextView, bt: Button ->
                    bt.setBackgroundResource(com.ixvatia.common.R.drawable.base_view_button_blue)
                    bt.applyPressEffect()
                    tv.textSize = 13.0f
                },
                onButtonClick = {
                    val loginRouter = LoginManager.getLoginRouter()
                    if (loginRouter != null) {
                        // A missing login router means the button only records the tracking click.
                        loginRouter.ensureLogin(hostActivity, false, Page.recentConversations)
                    }
                    ChatPageTracker.trackRecentChatLoginClick()
                }
            )
            scrollToTop()
            refreshLayout?.setEnableLoadMore(false)
            refreshLayout?.setEnableRefresh(false)
            layoutManager.setCanScroll(false)
            binding.refreshLayout.gone()
        } else {
            binding.refreshLayout.visible()
            refreshLayout?.setEnableRefresh(true)
            if (isEmpty) {
                showEmptyView(
                    getString(com.ixvatia.common.R.string.chat_no_history_session),
                    getString(com.ixvatia.common.R.string.chat_go_chat),
                    { tv: TextView, bt: Button ->
                        bt.setBackgroundResource(com.ixvatia.base.R.drawable.base_view_button_standard_bg_normal)
                        // The button's touch listener is cleared in the no-history state, while
                        // the login variant calls applyPressEffect on it.
                        bt.setOnTouchListener(null)
                        tv.textSize = 17.0f
                    },
                    onButtonClick = onRefreshAction
                )
                scrollToTop()
                refreshLayout?.setEnableLoadMore(false)
                layoutManager.setCanScroll(false)
            } else {
                hideEmptyView()
                layoutManager.setCanScroll(null)
            }
        }
    }

    /**
     * Holds the text and styling for the next empty view; the base class applies it through
     * setupNoDataView, so it must be set before showEmpty runs.
     */
    private var emptyViewSetup: ((TextView, Button) -> Unit)? = null

    /** Shows the empty view with [hint] and a [button] that runs [onButtonClick]; [setup] styles both. */
    private fun showEmptyView(hint: String, button: String, setup: (TextView, Button) -> Unit, onButtonClick: () -> Unit) {
        emptyViewSetup = { tv, bt ->
            tv.text = hint
            bt.text = button
            setup(tv, bt)
        }
        showEmpty(onButtonClick)
    }

    private fun hideEmptyView() {
        showContent()
    }

    override fun setupNoDataView(tvHint: TextView, btnRefresh: Button) {
        emptyViewSetup?.invoke(tvHint, btnRefresh)
    }

    /**
     * Load-more is enabled only while the adapter has items, which also re-enables it after the
     * empty state turned it off.
     */
    private fun updateRefreshState() {
        refreshLayout?.B()
        refreshLayout?.setEnableLoadMore(adapter.items.isNotEmpty())
    }

    private fun getCurrentBot(): BotItem {
        return ChatServiceProxy.getMainBot()
    }

    /**
     * The bot comes from the session's botInfo, else from the in-memory bot cache by botId, else
     * from the caller. Example: a session with botId "b2" and no cached bot opens with
     * BotItem("b2"), unless "b2" is the main bot's id; then the main bot object itself is used.
     */
    private fun openChat(sessionData: RecentSessionData? = null, currentBot: BotItem? = null) {
        var botInfo: BotItem? = if (sessionData != null) {
            sessionData.botInfo ?: sessionData.botId?.let { botId ->
                BotRepository.getInstance().getBot(botId, BotCacheMode.MEMORY_ONLY)
            }
        } else {
            currentBot
        }
        if (botInfo == null || botInfo.id.isEmpty()) {
            val botId = sessionData?.botId
            botInfo = if (!botId.isNullOrBlank() && botId != getCurrentBot().id) {
                BotItem(botId)
            } else {
                getCurrentBot()
            }
        }
        val pageArgs = ChatPageArguments(
            botInfo,
            Page.recentConversations,
            sessionData?.sessionId,
            sessionData,
            disableChat = sessionData?.disableChat,
            lastFinishedSentenceId = sessionData?.lastFinishedSentenceId
        )
        ChatRouter.openChatPage(hostActivity, pageArgs)
        // Set after navigation so the resume on return skips the timed reload.
        skipNextResume = true
    }

    private fun refreshConversation(conversationId: String) {
        viewModel.refreshSession(conversationId)
    }

    /**
     * A session not yet in the list becomes a minimal entry with only its id and time. An existing
     * one is copied before its time changes, so the adapter's item is not edited in place.
     */
    private fun updateOpenedSession(conversationId: String, time: Long) {
        val session = adapter.items.firstOrNull {
            it is RecentSessionData && it.sessionId == conversationId
        } as? RecentSessionData
        val updated: RecentSessionData
        if (session == null) {
            updated = RecentSessionData(conversationId, time = time)
        } else {
            updated = session.copy()
            updated.time = time
        }
        viewModel.updateSession(updated)
    }

    fun registerBadgeListener() {
        BadgeManager.register(this, object : BadgeEventListener {
            override fun onBadgeEvent(event: BadgeEvent) {
                // Badge keys look like "<recentConversations page>.<sessionId>".
                // substringAfterLast takes the text after the final dot, and an empty id, as in a
                // key ending with a dot, is ignored.
                if (!event.key.startsWith(Page.recentConversations.toString() + ".")) {
                    return
                }
                val sessionId = event.key.substringAfterLast(".")
                if (sessionId.isEmpty()) {
                    return
                }
                val session = adapter.items.firstOrNull {
                    it is RecentSessionData && it.sessionId == sessionId
                } as? RecentSessionData
                var handled = false
                // Only update the item when its badge state actually changes
                if (session != null && session.hasBadge == (event.action == BadgeAction.CLEARED)) {
                    adapter.replaceSession(session.copy(unreadCount = event.badgeInfo?.count ?: 0))
                    handled = true
                }
                // An ADDED event for a session that is not listed, or already has a badge, falls
                // through to here and is refreshed from the view model instead.
                if (!handled && event.action == BadgeAction.ADDED) {
                    viewModel.refreshSession(sessionId)
                }
            }
        })
    }

    /**
     * The popup's vertical space runs from below the status bar to the root's visible bottom minus
     * the list margin plus 6 dp. Example: bottom 2000 px, margin 24 px and 6 dp of 18 px give maxY
     * 1994.
     */
    private fun showSessionPopup(
        targetView: View,
        recentSession: RecentSessionData,
        listener: RecentSessionActionListener<RecentSessionData>
    ) {
        ChatPageTracker.trackConversationMorePanelExposure(recentSession.sessionId)
        val rect = Rect()
        binding.root.getGlobalVisibleRect(rect)
        val minY = ImmersionBar.getStatusBarHeight(hostActivity)
        val maxY = rect.bottom - listMarginBottom + dp2px(6)
        popupView = RecentSessionPopupView.createAndShow(
            hostActivity,
            targetView,
            minY,
            maxY,
            recentSession,
            listener,
            onChangeCallback = { pressed: Boolean ->
                val helperLayout = targetView as? kr.b_2
                if (pressed) {
                    // While the callback reports true, the parent is told not to intercept touches
                    // and the row's helper gets the transparent color. On false, interception is
                    // allowed again and the helper gets common_pressed_bg.
                    targetView.parent?.requestDisallowInterceptTouchEvent(true)
                    helperLayout?.getHelper()?.j0(ColorUtils.getColor(com.ixvatia.common.R.color.transparent))
                } else {
                    targetView.parent?.requestDisallowInterceptTouchEvent(false)
                    helperLayout?.getHelper()?.j0(ColorUtils.getColor(com.ixvatia.common.R.color.common_pressed_bg))
                }
            }
        )
    }

    override fun onShareClick(
        t: RecentSessionData,
        popupView: RecentSessionPopupView<RecentSessionData>
    ) {
        ChatPageTracker.trackConversationSharePanelExposure(t.sessionId)
        // The action popup is dismissed first and the share popup is shown only after that
        // dismissal finishes.
        popupView.dismissWith {
            io.a_2.b_2(context).j0(true).r(
                RecentSessionSharePopupView(
                    hostActivity,
                    isChatPage = false,
                    listener = object : RecentSessionSharePopupView.ShareListener {
                        override fun onShareImage(shareImageUrl: String) {
                            val intent = Intent(hostActivity, ShareChatImageActivity::class.java)
                            intent.putExtra("url", shareImageUrl)
                            // Launched through shareLauncher so the result codes handled above can
                            // report failure or close the session popup; the zero transition
                            // removes the activity animation.
                            shareLauncher.launch(intent)
                            hostActivity.overridePendingTransition(0, 0)
                        }

                        override fun onShareAction(
                            popView: RecentSessionSharePopupView,
                            channelName: String,
                            action: ShareActionName,
                            result: (SessionShareData?, Pair<String, String>?) -> Unit
                        ) {
                            ChatPageTracker.trackConversationSharePanelActionClick(t.sessionId, action)
                            // The success flag is ignored; the formatted query and answer text,
                            // and possibly null share data, are always passed back to the share
                            // popup.
                            viewModel.shareSession(t, channelName) { _: Boolean, shareData: SessionShareData? ->
                                val text = ShareTextHelper.formatShareText(shareData?.query to shareData?.answer)
                                result(shareData, text)
                            }
                        }
                    }
                )
            ).show()
        }
    }

    override fun onTopClick(
        t: RecentSessionData,
        popupView: RecentSessionPopupView<RecentSessionData>
    ) {
        // The pin toggle runs after the popup has closed; the list is reordered later by the
        // topSession observer.
        popupView.dismissWith {
            viewModel.changeTop(t)
        }
    }

    override fun onDeleteClick(
        t: RecentSessionData,
        popupView: RecentSessionPopupView<RecentSessionData>
    ) {
        // Confirming deletes through the view model, while cancelling and the callback object
        // given to the builder both record a not-confirmed click.
        popupView.dismissWith {
            val builder = io.a_2.b_2(context).j0(true).x0(object : no.j_2() {
                override fun e(view: BasePopupView?) {
                    ChatPageTracker.trackConversationDeleteDialogClick(t.sessionId, false)
                }
            })
            val confirmView = ConfirmPopupView(hostContext, 0)
            confirmView.setTitleContent(
                getString(com.ixvatia.common.R.string.chat_session_delete_dialog_title),
                null,
                null
            )
            confirmView.X(ColorUtils.getColor(com.ixvatia.common.R.color.red))
            confirmView.setListener({
                viewModel.deleteSession(t)
                ChatPageTracker.trackConversationDeleteDialogClick(t.sessionId, true)
            }, {
                ChatPageTracker.trackConversationDeleteDialogClick(t.sessionId, false)
            })
            builder.r(confirmView).show()
        }
    }

    /**
     * The popup stays open on an invalid name. name!! depends on isValidSessionName rejecting
     * null, and leading whitespace is trimmed before the rename.
     */
    override fun onRenameClick(
        t: RecentSessionData,
        popupView: RecentSessionPopupView<RecentSessionData>
    ) {
        val title = getString(com.ixvatia.common.R.string.chat_session_name)
        val sessionTitle = t.sessionTitle
        popupView.showInputConfirmPopup(
            title = title,
            inputContent = sessionTitle ?: "",
            confirmListener = { name ->
                if (RecentSessionPopupView.isValidSessionName(name)) {
                    viewModel.renameSession(t, name!!.trimStart())
                    popupView.dismiss()
                    ChatPageTracker.trackConversationEditNameDialogClick(t.sessionId, true)
                }
            },
            cancelListener = {
                popupView.dismiss()
                ChatPageTracker.trackConversationEditNameDialogClick(t.sessionId, false)
            },
            c = {
                ChatPageTracker.trackConversationEditNameDialogClick(t.sessionId, false)
            }
        )
    }

    /**
     * Handles conversation events by statues code: 1 (logged as CHAT_OPEN) updates the session
     * time locally and refreshes it, 2 (CHAT_END) refreshes only when newSession is true, and 101
     * always refreshes. Privacy-mode events are ignored.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ChatConversationEvent?) {
        Timber.Forest.d("EventBus onMessageEvent>>> $event")
        if (event == null) return
        try {
            if (event.isPrivacyMode == true) {
                return
            }
            if (event.statues == 1) {
                // Both a time and a non-empty cId are needed; if either is missing the event is
                // only logged.
                val time = event.time?.toLong()
                if (time != null) {
                    val cId = event.cId
                    if (!cId.isNullOrEmpty()) {
                        updateOpenedSession(cId, time)
                        refreshConversation(cId)
                        return
                    }
                }
                logInfo("onMessageEvent>>>CHAT_OPEN time or cId is null", "RecentSessionFragment")
                return
            }
            if (event.statues == 2) {
                if (event.newSession == true) {
                    val cId = event.cId
                    if (cId.isNullOrEmpty()) {
                        logInfo("onMessageEvent>>>CHAT_END cId is null", "RecentSessionFragment")
                        return
                    }
                    refreshConversation(cId)
                }
            } else if (event.statues == 101) {
                val cId = event.cId
                if (cId.isNullOrEmpty()) {
                    logInfo(
                        "onMessageEvent>>>NEW_CHAT_ANSWERING_PAGE_CLOSE cId is null",
                        "RecentSessionFragment"
                    )
                    return
                }
                refreshConversation(cId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            e.logError()
        }
    }

    /**
     * Deletion is routed through notifySessionChange so it reaches sessionChangeObserver, which
     * removes the row and notifies the host. Ids not in the list are ignored.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ChatConversationDeleteEvent?) {
        Timber.Forest.d("EventBus onMessageEvent>>> $event")
        val cId = event?.cId ?: return
        val session = adapter.items.firstOrNull {
            it is RecentSessionData && it.sessionId == cId
        } as? RecentSessionData ?: return
        viewModel.notifySessionChange(session, SessionChangeType.Delete)
    }
}
