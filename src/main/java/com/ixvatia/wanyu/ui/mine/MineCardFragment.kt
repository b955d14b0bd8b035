/*
 * Shows a refreshable, paged list of the signed-in user's chats, feed cards and baike entries for
 * one ActionType, and tracks clicks and exposures for each kind. initView reads the arguments,
 * builds the adapter chain and observes cardViewModel.mineData, handing each result to the base
 * class through dealUiState. A full refresh replaces the list and a load-more appends to it, and
 * both do nothing while logged out. A CardMessageEvent only marks a pending refresh, which the
 * next onResume runs.
 */
package com.ixvatia.wanyu.ui.mine

import android.os.Bundle
import android.os.SystemClock
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter4.QuickAdapterHelper
import com.wp.exposure.RecyclerViewExposureHelper
import com.ixvatia.base.R
import com.ixvatia.chat.ui.recent.adapter.EmptyFooterAdapter
import com.ixvatia.common.base.refresh.RefreshFragment
import com.ixvatia.common.base.refresh.RefreshMode
import com.ixvatia.feed.ui.interesting.InterestingTranslucentActivity as InterestingActivity
import com.ixvatia.login.manager.LoginManager
import com.ixvatia.model.Page
import com.ixvatia.model.feed.FeedRequestType
import com.ixvatia.router.chat.ChatRouter
import com.ixvatia.wanyu.analytics.api.ProfileAnalytics
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.mine.MineDataItemResp
import com.ixvatia.wanyu.data.mine.MineDataResp
import com.ixvatia.wanyu.databinding.FragmentMineCardBinding
import com.ixvatia.wanyu.event.CardMessageEvent
import com.ixvatia.wanyu.ui.login.PrivacyManager
import divider.DividerBuilder2
import org.greenrobot.eventbus.EventBus as CacheReadSource
import org.greenrobot.eventbus.Subscribe as EventSubscribe
import app.login.nav.LoginNavigator
import org.greenrobot.eventbus.ThreadMode
import app.card.CardRouter
import timber.log.Timber
import app.ui.resources.DimenUtils
import app.util2.setGone
import app.util2.show
import xn.b_2

class MineCardFragment : RefreshFragment<FragmentMineCardBinding, MineDataResp>() {

    companion object {

        const val ARG_PAGE_TYPE = "page_type"
        const val ARG_LIST_MARGIN_BOTTOM = "key_list_margin_bottom"

        /**
         * The enum is stored by name as a string, and initView turns it back with
         * ActionType.valueOf.
         */
        fun newInstance(actionType: ActionType, listMarginBottom: Int): MineCardFragment {
            val fragment = MineCardFragment()
            val args = Bundle()
            args.putString(ARG_PAGE_TYPE, actionType.name)
            args.putInt(ARG_LIST_MARGIN_BOTTOM, listMarginBottom)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Stays praise when no page type argument was supplied.
     */
    private var pageType: ActionType = ActionType.praise
    private var listMarginBottom: Int = 0

    private lateinit var cardViewModel: MineViewModel
    private var exposureHelper: RecyclerViewExposureHelper<ProfileAnalytics.CardItemData>? = null
    /**
     * Set by onMessageEvent and cleared in onResume, so a refresh waits until the fragment is
     * resumed.
     */
    private var pendingRefresh = false

    private val analytics = ProfileAnalytics()
    private val adapter by lazy {
        MineCardAdapter()
    }
    /**
     * Wraps adapter so a footer can be appended; the RecyclerView is given wrappedAdapter.adapter,
     * while data calls go to the inner adapter.
     */
    private val wrappedAdapter by lazy {
        QuickAdapterHelper.Builder(adapter).build()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 事件总线注册（用于 CardMessageEvent 回调）
        CacheReadSource.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate, so the bus stops holding this fragment once it
        // is destroyed.
        CacheReadSource.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        val logMessage = "MineCardFragment>>>>>>>>>>>>>>>"
        if (logMessage.isNotBlank()) {
            Timber.d(logMessage)
        }
        if (pendingRefresh) {
            // Cleared before refreshing, so any number of events that arrive while paused lead to
            // one refresh. For example, three events give one onRefresh.
            pendingRefresh = false
            onRefresh()
        }
    }

    @EventSubscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CardMessageEvent?) {
        // 收到事件后标记 pending，等待 onResume 中刷新
        event?.let { pendingRefresh = true }
    }

    override fun initView() {
        val pageTypeStr = arguments?.getString(ARG_PAGE_TYPE)
        listMarginBottom = arguments?.getInt(ARG_LIST_MARGIN_BOTTOM, 0) ?: 0
        // valueOf throws IllegalArgumentException for a name that is not an ActionType constant;
        // names written by newInstance always match.
        pageTypeStr?.let { pageType = ActionType.valueOf(it) }

        val factory = MineCardViewModelFactory()
        // Scoped to this fragment, so each page type instance gets its own MineViewModel built by
        // the factory.
        cardViewModel = ViewModelProvider(this, factory).get(MineViewModel::class.java)

        bindRefreshLayout(binding.refreshLayout)
        getRefreshLayout()?.b(true)
        getRefreshLayout()?.l0(true)

        val layoutManager = LinearLayoutManager(hostContext)
        binding.recyclerView.layoutManager = layoutManager

        val divider = DividerBuilder2.builder(hostActivity)
            .c(0)
            .a()
            .p()
            .t(10, 1)
            .p()
            .b()
        divider.b(binding.recyclerView)

        // 空页脚（影响底部留白）
        binding.recyclerView.adapter = wrappedAdapter.adapter
        // The same listMarginBottom is passed as given to the footer, and converted with
        // DimenUtils.dp for the refresh layout on the next line.
        wrappedAdapter.addAfterAdapter(EmptyFooterAdapter(listMarginBottom))
        getRefreshLayout()?.S(DimenUtils.dp(listMarginBottom))
        adapter.setPageType(pageType)
        // The first check that matches decides the route. Cards without feedBaseBean and baike
        // items without an id return early, with neither navigation nor tracking.
        adapter.setOnItemClickListener { adt, _, position ->
            val item = adt.getItem(position) as MineDataItemResp? ?: return@setOnItemClickListener
            when {
                item.isChat() -> {
                    ChatRouter.startChat(hostContext, item.bot, item.chat, item.actionId)
                    analytics.trackProfileChatClick(pageType.name, item.actionId)
                }
                item.isCard() -> {
                    val feedBaseBean = item.card.feedBaseBean ?: return@setOnItemClickListener
                    CardRouter.openCard(hostActivity, item.card, Page.profile)
                    analytics.trackProfileFeedCardClick(pageType.name, feedBaseBean, item.actionId)
                }
                item.isBaike() -> {
                    val baikeId = item.baike?.id ?: return@setOnItemClickListener
                    InterestingActivity.start(hostActivity, baikeId)

                    analytics.trackProfileBaikeClick(pageType.name, item.actionId)
                }
            }
        }
        // Bound to the view lifecycle, so results stop arriving once the view is destroyed.
        cardViewModel.mineData.observe(viewLifecycleOwner) {
            dealUiState(it, true)
        }
        // 登录事件监听
        b_2.d("login_scu_event", Pair::class.java).m(this) {
            updateLoginState()
        }
        // The first check delays the load by 200 ms; later login events trigger it at once.
        updateLoginState(true)

        // Only reports items that become seen. A baike item with no analyticsIndex is reported
        // with an empty string, and a card without feedBaseBean is skipped.
        exposureHelper = RecyclerViewExposureHelper(binding.recyclerView, 1, this, null) { params, position, isSeen ->
            val item = adapter.getItem(position) as? MineDataItemResp
            if (item != null && isSeen) {
                if (item.isBaike()) {
                    analytics.trackProfileBaikeExposure(pageType.name, item.actionId, item.baike?.analyticsIndex.orEmpty())
                } else if (item.isChat()) {
                    analytics.trackProfileChatExposure(pageType.name, item.actionId, item.chat.analyticsIndex)
                } else if (item.isCard()) {
                    val feedBaseBean = item.card.feedBaseBean ?: return@RecyclerViewExposureHelper
                    analytics.trackProfileFeedCardExposure(pageType.name, feedBaseBean, item.actionId)
                }
            }
        }
    }

    override fun onRefresh() {
        if (LoginManager.isNotLogin()) return
        // Loads the first page; the paging call below also passes a cursor.
        cardViewModel.loadMineData(pageType)
    }

    override fun onLoadMore() {
        if (LoginManager.isNotLogin()) return
        // The id of the last loaded item is the cursor for the next page, and with an empty list
        // no request is made.
        if (adapter.items.isNotEmpty()) {
            cardViewModel.loadMineData(pageType, adapter.items.last().id)
        }
    }

    override fun onDataLoaded(data: MineDataResp, refreshMode: RefreshMode?) {
        val index = adapter.items.lastIndex
        val source = data
        // When isNeedPrivacy2 is set, only chat items are kept. onRefreshData applies the same
        // filter, so the appended and refreshed lists match.
        val list = if (PrivacyManager.isNeedPrivacy2) {
            source.getDisplayShowList(FeedRequestType.profile_stream).filter { it.isChat() }
        } else {
            source.getDisplayShowList(FeedRequestType.profile_stream)
        }
        adapter.addAll(list)
    }

    override fun onRefreshData(data: MineDataResp) {
        val source = data
        val list = if (PrivacyManager.isNeedPrivacy2) {
            source.getDisplayShowList(FeedRequestType.profile_stream).filter { it.isChat() }
        } else {
            source.getDisplayShowList(FeedRequestType.profile_stream)
        }
        // Replaces the whole list, while onDataLoaded appends to it.
        adapter.submitList(list)
    }

    override fun loadDataFinish(showRefreshBtn: Boolean, suc: Boolean, resp: BaseResponse<MineDataResp>?) {
        getRefreshLayout()?.B()
        // The empty view depends on the adapter's contents at the time of this call, not on
        // whether the request succeeded.
        if (adapter.items.isEmpty()) {
            binding.llEmpty.show()
            getRefreshLayout()?.f0(false)
        } else {
            binding.llEmpty.setGone()
            getRefreshLayout()?.f0(true)
        }
        getRefreshLayout()?.l0(true)
    }

    override fun emptyViewOffsetY(): Float {
        // A negative offset of 200 dp, converted to pixels.
        return -DimenUtils.dp2px(200).toFloat()
    }

    override fun getItems(): List<Any> {
        return adapter.items
    }


    /**
     * When logged out, shows the login prompt. When logged in, hides it and starts a load, delayed
     * only when needDelayedLoad is true.
     */
    private fun updateLoginState(needDelayedLoad: Boolean = false) {
        if (LoginManager.isNotLogin()) {
            binding.llNotLogin.show()
            val goLogin = binding.tvGoLogin
            // The listener is set again on each logged-out call. The click time lives in a view
            // tag, so the debounce still holds across these calls.
            goLogin.setOnClickListener {
                // 简单防抖：600ms
                val lastClickTime = goLogin.getTag(R.id.id_tag_click)
                // A click goes through only if none was recorded or more than 600 ms of
                // elapsedRealtime have passed. For example, clicks at 1000 and 1400 ms differ by
                // 400, so the second is ignored. elapsedRealtime does not change with the wall
                // clock.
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
}
