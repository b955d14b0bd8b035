/*
 * Shows the user's agents in a staggered grid with pull-to-refresh and paging. A shared refresh
 * base class calls onRefresh and onLoadMore and returns results through onRefreshData,
 * onDataLoaded and loadDataFinish. MineViewModel handles loading and deleting, and initView
 * observes its myAgents and deleteResult streams, which drive the list, the empty view and toasts.
 * Signed-out users see a login prompt and no request is sent; a login event or a list-refresh
 * event runs the setup again. initView must run before any refresh, because it assigns the
 * lateinit view model that the loaders use.
 */
package com.ixvatia.wanyu.ui.mine

import android.content.res.Configuration
import android.os.Bundle
import android.os.SystemClock
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter4.QuickAdapterHelper
import com.ixvatia.base.R
import com.ixvatia.base.extfun.StaggeredSpaceItemDecoration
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
import ext.dp as dp2px
import ext.px2dp
import app.util2.setGone
import app.util2.show
import io.a_2
import com.lxj.xpopup.enums.PopupPosition as d
import app.login.nav.LoginNavigator
import app.response.NetworkResult
import timber.log.Timber
import toast.Toasts
import xn.b_2

class MineAgentFragment : RefreshFragment<FragmentMineAgentBinding, List<BotItem>>() {
    private lateinit var cardViewModel: MineViewModel

    /**
     * Both adapters are lazy, and the wrapper is built around agentAdapter, so reading
     * wrapperAdapter also creates the list adapter; the RecyclerView shows the wrapper's combined
     * adapter.
     */
    private val agentAdapterLazy = lazy { MineAgentAdapter() }
    private val wrapperAdapterLazy = lazy {
        QuickAdapterHelper.Builder(agentAdapter).build()
    }
    /**
     * Kept so onConfigurationChanged can change the column count; it stays null until initView
     * runs, so a configuration change before then does nothing.
     */
    private var layoutManager: StaggeredGridLayoutManager? = null

    // 页面标识
    private val page = Page.profile

    /**
     * True between a counted resume and the next counted pause, so onEnterVisible fires once per
     * visible stretch even if onResume repeats.
     */
    private var resumed = false

    /**
     * Bottom padding in pixels, taken from the arguments; it sizes the footer adapter and is
     * passed to the refresh layout after conversion to dp.
     */
    private var listMarginBottom = 0

    var analytics = ProfileAnalytics()

    private val agentAdapter: MineAgentAdapter
        get() = agentAdapterLazy.value

    private val wrapperAdapter: QuickAdapterHelper
        get() = wrapperAdapterLazy.value

    /**
     * Moves the empty view up by 200 dp.
     */
    override fun emptyViewOffsetY(): Float = -dp2px(200).toFloat()

    override fun getItems(): List<Any> = agentAdapter.items

    override fun onRefresh() {
        if (LoginManager.isNotLogin()) {
            return
        }
        cardViewModel.loadMyAgents()
    }

    /**
     * Pages by the publishTime of the last agent shown; the value is 0L when the list is empty or
     * the last agent has no ugcAgentExtra.
     */
    override fun onLoadMore() {
        if (LoginManager.isNotLogin()) {
            return
        }
        val lastAgent = agentAdapter.items.lastOrNull()
        val lastPublishTime = lastAgent?.ugcAgentExtra?.publishTime ?: 0L
        cardViewModel.loadMyAgents(lastPublishTime)
    }

    /**
     * Paged results are appended, while onRefreshData below replaces the whole list.
     */
    override fun onDataLoaded(
        data: List<BotItem>,
        refreshMode: RefreshMode?
    ) {
        agentAdapter.addAll(data)
    }

    override fun onRefreshData(data: List<BotItem>) {
        agentAdapter.submitList(data)
    }

    private fun deleteAgent(item: BotItem, position: Int) {
        cardViewModel.deleteAgent(item.id, position)
    }

    private fun openAgent(item: BotItem) {
        ChatRouter.startChat(hostActivity, ChatPageArguments(botItem = item, referPage = page))
    }

    override fun loadDataFinish(
        showRefreshBtn: Boolean,
        suc: Boolean,
        resp: BaseResponse<List<BotItem>>?
    ) {
        getRefreshLayout()?.B()
        // The empty state depends on the adapter's items after the load, not on the response, so a
        // failed refresh keeps an already filled list and the empty view stays hidden.
        if (agentAdapter.items.isEmpty()) {
            binding.llEmpty.show()
            getRefreshLayout()?.f0(false)
        } else {
            binding.llEmpty.setGone()
            getRefreshLayout()?.f0(true)
        }
        getRefreshLayout()?.l0(true)
    }

    override fun initView() {
        // Falls back to 0 when the fragment was created without newInstance or the key is missing.
        listMarginBottom = arguments?.getInt(listMarginBottomKey, 0) ?: 0

        // Must be assigned before the observers below and before updateLoginState, which can lead
        // to onRefresh.
        cardViewModel = ViewModelProvider(this, MineCardViewModelFactory())[MineViewModel::class.java]

        bindRefreshLayout(binding.refreshLayout)
        getRefreshLayout()?.b(true)
        getRefreshLayout()?.l0(true)
        binding.recyclerView.apply {
            addItemDecoration(StaggeredSpaceItemDecoration(dp2px(3), dp2px(5)))
            // Two columns on phones, and three when the screen is wide or its smallest width is at
            // least 600 dp; the manager is also stored in the field for later span changes.
            layoutManager = StaggeredGridLayoutManager(if (isWideScreen() || isTabletScreen()) 3 else 2, StaggeredGridLayoutManager.VERTICAL).also {
                this@MineAgentFragment.layoutManager = it
            }
        }
        binding.recyclerView.adapter = wrapperAdapter.adapter

        // Added after the list adapter, so the footer always sits below the last agent card.
        wrapperAdapter.addAfterAdapter(EmptyFooterAdapter(listMarginBottom))
        getRefreshLayout()?.S(px2dp(listMarginBottom))

        agentAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as? BotItem ?: return@setOnItemClickListener
            if (item.ugcAgentExtra?.status == "REVIEW_SUCCESS") {
                ChatRouter.startChat(
                    hostActivity,
                    ChatPageArguments(
                        botItem = item,
                        referPage = page
                    )
                )
            } else {
                ChatRouter.startChat(hostActivity, ChatPageArguments(botItem = item, referPage = page))
            }
        }

        // Returns true so the long press is consumed; action id 1 calls openAgent and id 2 calls
        // deleteAgent with the pressed position.
        agentAdapter.setOnItemLongClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as? BotItem ?: return@setOnItemLongClickListener false
            val actions = listOf(
                AgentAction(1, com.ixvatia.wanyu.R.string.mine_agent_edit, com.ixvatia.chat.R.drawable.icon_recent_session_popup_edit),
                AgentAction(2, com.ixvatia.wanyu.R.string.mine_agent_delete, com.ixvatia.chat.R.drawable.icon_recent_session_popup_delete)
            )
            a_2.b_2(context)
                .u0(d.Top)
                .W(true)
                .T(false)
                .j0(true)
                .F(view)
                .r(
                    AgentActionPopup(hostContext, actions) { action ->
                        when (action.id) {
                            1 -> openAgent(item)
                            2 -> deleteAgent(item, position)
                        }
                    }
                )
                .L()
            true
        }

        cardViewModel.myAgents.observe(this) { response ->
            dealUiState(response, true)
        }

        cardViewModel.deleteResult.observe(this) { result ->
            when (result) {
                is NetworkResult.Loading -> {
                    showLoading()
                }

                is NetworkResult.Success -> {
                    hideLoading()
                    if (result.isCodeSuccess()) {
                        // The toast is skipped when the string is blank or reads "null" in any
                        // letter case; the same filter applies to the server message below.
                        StringUtils.getString(com.ixvatia.common.R.string.common_delete_success)
                            ?.takeIf { it.isNotBlank() && it.toString().lowercase() != "null" }?.let {
                                Toasts.showShort(it)
                            }
                        // 精确刷新：删除列表中指定位置的卡片
                        val position = (result.extra2 as? Pair<*, *>)?.second as? Int
                        // The position is read back as the Int second element of extra2; if extra2
                        // is not a Pair or holds no Int, the list is left unchanged.
                        if (position != null) {
                            agentAdapter.removeAt(position)
                        }
                    } else {
                        result.messageText?.takeIf { it.isNotBlank() && it.toString().lowercase() != "null" }?.let {
                            Toasts.showShort(it)
                        }
                    }
                }

                is NetworkResult.Error -> {
                    hideLoading()
                    result.showToast()
                }
            }
        }
        // A login success runs updateLoginState again without delay, which hides the prompt and
        // reloads.
        b_2.d("login_scu_event", Pair::class.java)
            .m(this) {
                updateLoginState()
            }
        b_2.d("refresh_agent_list", Number::class.java)
            .m(this) {
                getRefreshLayout()?.K()
            }
        // Runs once during setup and takes the delayed path.
        updateLoginState(true)
    }

    /**
     * 更新登录状态相关的UI和数据加载
     * @param needDelayedLoad true表示延迟 200ms 后再触发刷新
     */
    private fun updateLoginState(needDelayedLoad: Boolean = false) {
        if (LoginManager.isNotLogin()) {
            binding.llNotLogin.show()
            val goLogin = binding.tvGoLogin
            // The listener is set again on each signed-out call; the last click time lives in the
            // view's tag, so it survives these reassignments.
            goLogin.setOnClickListener {
                // 600ms 内的重复点击忽略
                val lastClickTime = goLogin.getTag(R.id.id_tag_click)
                // Example: with a stored tag of 10000 ms, a click at 10400 is ignored because 400
                // is not above 600, and a click at 10700 opens login and stores 10700.
                if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime.toString().toLong() > 600L) {
                    goLogin.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
                    LoginNavigator.openLogin(hostActivity)
                }
            }
            getRefreshLayout()?.l0(false)
            getRefreshLayout()?.f0(false)
        } else {
            binding.llNotLogin.setGone()
            getRefreshLayout()?.l0(true)
            getRefreshLayout()?.f0(true)
            if (needDelayedLoad) {
                getRefreshLayout()?.postDelayed({ getRefreshLayout()?.K() }, 200)
            } else {
                getRefreshLayout()?.K()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // 更新 spanCount
        val newSpanCount = if (isWideScreen() || isTabletScreen()) 3 else 2
        // Uses the same rule as initView and only touches the layout manager when the count
        // actually changes.
        if (newSpanCount != layoutManager?.spanCount) {
            Timber.d("onConfigurationChanged spanCount:$newSpanCount")
            layoutManager?.setSpanCount(newSpanCount)
        }
    }

    /**
     * 判断是否是平板设备（通过屏幕宽度）
     * @return true 如果需要平板布局
     */
    private fun isTabletScreen(): Boolean {
        // smallestScreenWidthDp does not change with rotation, so a device at 600 dp or more gets
        // three columns in both orientations.
        return resources.configuration.smallestScreenWidthDp >= 600
    }

    /**
     * 判断当前是否是宽屏（横屏或大屏设备）
     * 通过屏幕宽高比判断
     * @return true 如果是宽屏
     */
    private fun isWideScreen(): Boolean {
        val displayMetrics = context?.resources?.displayMetrics
        // Without a context, width and height fall back to 1, which gives a ratio of 1 and so a
        // wide result.
        val width = displayMetrics?.widthPixels ?: 1
        val height = displayMetrics?.heightPixels ?: 1
        val aspectRatio = width.toFloat() / height.toFloat()
        // Example: 1080×2400 in portrait gives 0.45, not wide, so a phone gets two columns;
        // 2400×1080 in landscape gives about 2.22, wide, so three columns.
        return aspectRatio > 0.75f
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause>>>")
        // Counted only when the fragment is not hidden and a matching resume was counted first.
        if (!isHidden && resumed) {
            resumed = false
            Timber.d("onPause>>> !isHidden")
            onLeaveVisible()
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume>>>")
        if (!isHidden && !resumed) {
            resumed = true
            Timber.d("onResume>>>!isHidden")
            onEnterVisible()
        }
    }

    private fun onLeaveVisible() {
    }

    private fun onEnterVisible() {
        // Each counted entry sends one show event.
        analytics.trackMyAgentShow()
    }

    companion object {
        const val listMarginBottomKey = "key_list_margin_bottom"

        /**
         * Stores the margin under listMarginBottomKey, which initView reads back.
         */
        fun newInstance(listMarginBottom: Int): MineAgentFragment =
            MineAgentFragment().apply {
                arguments = Bundle().apply {
                    putInt(listMarginBottomKey, listMarginBottom)
                }
            }
    }
}
