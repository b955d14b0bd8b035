/*
 * Shows the logged-in user's followed agents in a staggered grid with pull-to-refresh and paging.
 * Tapping a card opens a chat, and a long press offers an unfollow action. onRefresh and
 * onLoadMore ask MineViewModel for pages, and results arrive through followAgents into
 * dealUiState. An unfollow stores its position in pendingUnfollow before BotViewModel is called,
 * and the result observer reads that position back to update the list. FollowAgent events only set
 * pendingRefresh, which the next onResume turns into a reload.
 */
package com.ixvatia.wanyu.ui.mine

import android.content.res.Configuration
import android.os.Bundle
import android.os.SystemClock
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.blankj.utilcode.util.StringUtils
import com.ixvatia.base.R
import com.ixvatia.base.extfun.StaggeredSpaceItemDecoration
import com.ixvatia.chat.ui.chat.vm.BotViewModel
import com.ixvatia.chat.ui.chat.vm.BotViewModelFactory
import com.ixvatia.chat.ui.recent.adapter.EmptyFooterAdapter
import com.ixvatia.common.base.refresh.RefreshFragment
import com.ixvatia.common.base.refresh.RefreshMode
import com.ixvatia.login.manager.LoginManager
import com.ixvatia.model.Page
import com.ixvatia.model.chat.BotItem
import com.ixvatia.model.chat.ChatPageArguments
import com.ixvatia.router.chat.ChatRouter
import com.ixvatia.wanyu.analytics.api.ProfileAnalytics
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.databinding.FragmentMineAgentBinding
import com.ixvatia.wanyu.event.FollowAgent
import com.lxj.xpopup.enums.PopupPosition as d
import org.greenrobot.eventbus.ThreadMode
import app.response.NetworkResult
import timber.log.Timber
import toast.Toasts
import app.ui.resources.DimenUtils
import app.util2.setGone
import app.util2.show
import java.util.Locale

class MineFollowAgentFragment : RefreshFragment<FragmentMineAgentBinding, List<BotItem>>() {

    /**
     * Passed as referPage when a chat is opened from this list.
     */
    private val page: Page = Page.profile


    private lateinit var cardViewModel: MineViewModel
    private lateinit var botViewModel: BotViewModel

    /**
     * Bottom space taken from the arguments, defaulting to 0; used for the footer adapter and the
     * refresh layout.
     */
    private var listMarginBottom = 0
    private var staggeredLayoutManager: StaggeredGridLayoutManager? = null
    /**
     * Keeps onVisibleResume and onVisiblePause paired, so two onResume calls without an onPause
     * between them track the page view only once.
     */
    private var resumed = false
    /**
     * Set by FollowAgent events and cleared on the next onResume, so the list reloads once when
     * the fragment comes back.
     */
    private var pendingRefresh = false
    /**
     * Position and item of the unfollow request in flight; reset to null after a Success result.
     */
    private var pendingUnfollow: Pair<Int, BotItem>? = null
    private val agentAdapter by lazy { MineAgentAdapter() }
    private val wrapperAdapter by lazy {
        com.chad.library.adapter4.QuickAdapterHelper.Builder(agentAdapter).build()
    }

    var analytics: ProfileAnalytics = ProfileAnalytics()

    /**
     * A smallest width of 600dp or more counts as a tablet.
     */
    private val isTablet
        get() = resources.configuration.smallestScreenWidthDp >= 600

    /**
     * Width divided by height must exceed 0.75, e.g. 1080x1920 gives 0.5625 (false) and 1920x1080
     * gives about 1.78 (true); with no context both sides fall back to 1, giving 1.0 (true).
     */
    private val isWideScreen: Boolean
        get() {
            val displayMetrics = context?.resources?.displayMetrics
            val widthPixels = displayMetrics?.widthPixels ?: 1
            val heightPixels = displayMetrics?.heightPixels ?: 1
            val aspectRatio = widthPixels.toFloat() / heightPixels.toFloat()
            return aspectRatio > 0.75f
        }

    /**
     * Moves the empty view up by 200dp.
     */
    override fun emptyViewOffsetY(): Float = -DimenUtils.dpToPx(200).toFloat()

    override fun initView() {
        listMarginBottom = arguments?.getInt(KEY_LIST_MARGIN_BOTTOM, 0) ?: 0
        cardViewModel =
            ViewModelProvider(this, MineCardViewModelFactory())[MineViewModel::class.java]
        botViewModel = ViewModelProvider(this, BotViewModelFactory())[BotViewModel::class.java]

        binding.tvEmpty.text = StringUtils.getString(com.ixvatia.base.R.string.base_data_empty_msg)
        bindRefreshLayout(binding.refreshLayout)
        refreshLayout?.b(true)
        refreshLayout?.l0(true)

        binding.recyclerView.apply {
            addItemDecoration(StaggeredSpaceItemDecoration(DimenUtils.dpToPx(3), DimenUtils.dpToPx(5)))
            // three columns on tablets and wide screens, two otherwise
            val spanCount = if (isWideScreen || isTablet) 3 else 2
            staggeredLayoutManager = StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL)
            layoutManager = staggeredLayoutManager
            adapter = wrapperAdapter.adapter
        }

        // Appends a footer after the agent list, sized by listMarginBottom.
        wrapperAdapter.addAfterAdapter(EmptyFooterAdapter(listMarginBottom))
        refreshLayout?.S(DimenUtils.dp(listMarginBottom))

        // Opens a chat for the tapped item; a null item does nothing.
        agentAdapter.q0 { adapter, _, position ->
            val item = adapter.getItem(position) ?: return@q0
            ChatRouter.openChat(
                hostActivity(),
                ChatPageArguments(
                    botItem = item,
                    referPage = page
                )
            )
        }
        // Returns false for a null item; otherwise shows a popup anchored to the pressed view and
        // returns true. The popup offers one action with id 1, which unfollows the item at the
        // position captured when the press happened.
        agentAdapter.r0 { adapter, view, position ->
            val item = adapter.getItem(position) ?: return@r0 false
            val actions = listOf(
                AgentAction(
                    1,
                    com.ixvatia.wanyu.R.string.mine_agent_unfollow,
                    com.ixvatia.chat.R.drawable.icon_recent_session_popup_delete
                )
            )
            io.a_2.b_2(context).u0(d.Top).W(true).T(false).j0(true).F(view)
                .r(AgentActionPopup(hostContext(), actions) { action ->
                    if (action.id == 1) unfollowAgent(item, position)
                })
                .L()
            true
        }

        cardViewModel.followAgents.observe(viewLifecycleOwner) { result ->
            dealUiState(result, true)
        }

        // Loading shows the loading UI, and Error hides it and shows the error toast.
        botViewModel.unfollowResultLive.observe(viewLifecycleOwner) { result ->
            when (result) {
                is NetworkResult.Loading -> showLoading()
                is NetworkResult.Success -> {
                    hideLoading()
                    if (result.isCodeSuccess()) {
                        val message = StringUtils.getString(com.ixvatia.chat.R.string.chat_unfollow_agent_success)
                        // Skips a blank message or the literal text "null" in any letter case.
                        if (!message.isNullOrBlank() && message.lowercase(Locale.ROOT) != "null") {
                            Toasts.show(message)
                        }
                        // With nothing pending the position is -1, which fails the indices check,
                        // so nothing is removed. A stored position outside the current list is
                        // skipped in the same way.
                        val position = pendingUnfollow?.first ?: -1
                        if (position in agentAdapter.F().indices) {
                            agentAdapter.b0(position)
                            // Once the list is empty, onLoadMore finds no last item and requests
                            // with followTime 0.
                            if (agentAdapter.F().isEmpty()) onLoadMore()
                        }
                    } else {
                        val message = result.messageText
                        if (!message.isNullOrBlank() && message.lowercase(Locale.ROOT) != "null") {
                            Toasts.show(message)
                        }
                    }
                    pendingUnfollow = null
                }
                is NetworkResult.Error -> {
                    hideLoading()
                    result.showToast()
                }
            }
        }

        // Both subscriptions are bound to the view lifecycle; their payloads are ignored by the
        // handlers.
        xn.b_2.d("login_scu_event", Pair::class.java).m(viewLifecycleOwner) { onLoginSucceeded(it) }
        xn.b_2.d("refresh_agent_list", Number::class.java).m(viewLifecycleOwner) { onRefreshAgentList(it) }
        // The first load is posted 200ms later instead of running immediately.
        refreshLoginState(needDelayedLoad = true)
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: FollowAgent?) {
        // A null event does not schedule a refresh.
        if (event != null) pendingRefresh = true
    }

    private fun onLoginSucceeded(pair: Pair<*, *>?) {
        refreshLoginState()
    }

    private fun onRefreshAgentList(number: Number?) {
        refreshLayout?.K()
    }

    /**
     * Pages by the followTime of the last shown item, or 0 when the list is empty.
     */
    override fun onLoadMore() {
        if (LoginManager.isNotLoggedIn()) return
        val last = agentAdapter.F().lastOrNull()
        val followTime = last?.followTime ?: 0L
        cardViewModel.loadFollowAgents(followTime)
    }

    /**
     * Requests without a followTime cursor.
     */
    override fun onRefresh() {
        if (LoginManager.isNotLoggedIn()) return
        cardViewModel.loadFollowAgents()
    }

    override fun onDataLoaded(data: List<BotItem>, refreshMode: RefreshMode?) {
        agentAdapter.m(data)
    }

    override fun onRefreshData(data: List<BotItem>) {
        agentAdapter.submitList(data)
    }

    override fun getItems(): List<Any> = agentAdapter.F()

    /**
     * After each load, the empty view is shown or hidden based on whether the adapter list has any
     * items.
     */
    override fun loadDataFinish(showRefreshBtn: Boolean, suc: Boolean, resp: BaseResponse<List<BotItem>>?) {
        refreshLayout?.B()
        if (agentAdapter.F().isEmpty()) {
            binding.llEmpty.show()
            refreshLayout?.f0(false)
        } else {
            binding.llEmpty.setGone()
            refreshLayout?.f0(true)
        }
        refreshLayout?.l0(true)
    }

    /**
     * Recomputes the column count with the same rule as initView and changes it only when it
     * differs; with no layout manager the safe call skips the assignment.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val spanCount = if (isWideScreen || isTablet) 3 else 2
        if (staggeredLayoutManager == null || spanCount != staggeredLayoutManager?.spanCount) {
            Timber.d("onConfigurationChanged spanCount:$spanCount")
            staggeredLayoutManager?.spanCount = spanCount
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        z10.c_2.f().v(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        z10.c_2.f().A(this)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause>>>")
        // Hidden fragments skip the visible-pause step.
        if (!isHidden && resumed) {
            resumed = false
            Timber.d("onPause>>> !isHidden")
            onVisiblePause()
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume>>>")
        if (!isHidden && !resumed) {
            resumed = true
            Timber.d("onResume>>>!isHidden")
            onVisibleResume()
        }
        // Runs outside the isHidden check, so a pending refresh also fires while the fragment is
        // hidden.
        if (pendingRefresh) {
            pendingRefresh = false
            onRefresh()
        }
    }

    private fun onVisiblePause() {}

    private fun onVisibleResume() {
        analytics.trackPageView()
    }

    /**
     * Logged out: shows the login prompt and disables both refresh-layout flags. Logged in: hides
     * the prompt, enables both flags and starts a load, after 200ms when needDelayedLoad is true.
     */
    private fun refreshLoginState(needDelayedLoad: Boolean = false) {
        if (LoginManager.isNotLoggedIn()) {
            binding.llNotLogin.show()
            val tvGoLogin = binding.tvGoLogin
            tvGoLogin.setOnClickListener {
                // ignore repeated clicks within 600 ms
                val tag = tvGoLogin.getTag(R.id.id_tag_click)
                // The tag holds the time of the last accepted click, so the login screen opens at
                // most once per 600ms, e.g. a second tap 400ms later is ignored.
                if (tag == null || SystemClock.elapsedRealtime() - tag.toString().toLong() > 600L) {
                    tvGoLogin.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
                    app.login.nav.LoginNavigator.openLogin(hostActivity())
                }
            }
            refreshLayout?.apply {
                l0(false)
                f0(false)
            }
        } else {
            binding.llNotLogin.setGone()
            refreshLayout?.apply {
                l0(true)
                f0(true)
            }
            if (needDelayedLoad) {
                refreshLayout?.postDelayed({ refreshLayout?.K() }, 200)
            } else {
                refreshLayout?.K()
            }
        }
    }

    /**
     * The position is stored before the request so the result observer can find the item when the
     * response arrives.
     */
    private fun unfollowAgent(item: BotItem, position: Int) {
        pendingUnfollow = position to item
        botViewModel.unfollowAgent(item.id)
    }

    companion object {
        const val KEY_LIST_MARGIN_BOTTOM = "key_list_margin_bottom"

        /**
         * Stores the bottom margin in the arguments so initView can read it.
         */
        fun newInstance(listMarginBottom: Int): MineFollowAgentFragment {
            val f = MineFollowAgentFragment()
            val b = Bundle()
            b.putInt(KEY_LIST_MARGIN_BOTTOM, listMarginBottom)
            f.arguments = b
            return f
        }
    }
}
