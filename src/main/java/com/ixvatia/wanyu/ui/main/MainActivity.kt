/*
 * initView wires the drawer, the top bar and the sidebar in that order, may log a tourist in, and
 * only then calls onStartupComplete, so subclasses find the views ready. renderSidebar rebuilds
 * the drawer list whenever SidebarViewModel's sessions or current id change, or the highlighted
 * action changes. The repository's session changes, the pinned session and the Clear chats
 * broadcast all flow into that view model, and the drawer's long-press popup edits sessions
 * through RecentSessionViewModel. The open hooks pass top-bar and sidebar actions to the subclass,
 * and addFragment swaps the page shown in chatContainer.
 */
package com.ixvatia.wanyu.ui.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixvatia.base.mvvm.CommBindActivity
import com.ixvatia.chat.ui.chat.v1.ChatFragment
import com.ixvatia.chat.data.repository.SessionRepositoryImpl
import com.ixvatia.chat.ui.recent.RecentSessionViewModel
import com.ixvatia.chat.widget.RecentSessionActionListener
import com.ixvatia.chat.widget.RecentSessionPopupView
import com.lxj.xpopup.impl.ConfirmPopupView
import com.ixvatia.login.manager.LoginManager
import com.ixvatia.login.ui.vm.LoginViewModel
import com.ixvatia.login.ui.vm.LoginViewModelFactory
import com.ixvatia.wanyu.data.login.LoginSource
import app.response.NetworkResult
import com.ixvatia.model.chat.BotItem
import com.ixvatia.model.chat.RecentSessionData
import com.ixvatia.router.chat.ChatServiceProxy
import com.ixvatia.wanyu.R
import com.ixvatia.wanyu.databinding.ActivityMainBinding
import com.ixvatia.wanyu.ui.sidebar.SidebarAdapter
import com.ixvatia.wanyu.ui.sidebar.SidebarViewModel
import com.ixvatia.wanyu.vip.VipManager
import com.ixvatia.wanyu.vip.data.UserTypeEnum
import com.lxj.xpopup.core.BasePopupView
import toast.Toasts
import com.didi.drouter.api.DRouter as ServiceLocator

/**
 * 首页外壳：顶部栏、聊天主页（[ChatFragment]，放在 chatContainer 中）与会话侧边栏抽屉。
 * 子类（WYMainActivity，路由 main/main）决定聊天页的内容与各入口的去向。
 */
open class MainActivity : CommBindActivity<ActivityMainBinding>() {

    companion object {
        const val KEY_INTENT_TOURIST_LOGIN = "KEY_INTENT_TOURIST_LOGIN"

        /** 打开首页（main/main）。 */
        fun start(context: Context, isTourist: Boolean) {
            // Opens whatever class the main/main route resolves to, not this class directly, and
            // carries isTourist, which initView reads to decide on a tourist login.
            ServiceLocator.build("main/main")
                .putExtra(KEY_INTENT_TOURIST_LOGIN, isTourist)
                .start(context)
        }
    }

    val sidebarViewModel: SidebarViewModel by viewModels()

    /** Renames, pins and deletes the conversation a long press on the drawer picks. */
    private val sessionActions: RecentSessionViewModel by viewModels()

    /** 当前显示的聊天页。 */
    var chatFragment: ChatFragment? = null

    /** 当前聊天页打开的会话。 */
    val currentConversationId: String?
        get() = chatFragment?.currentConversationId()

    /** 新会话使用的主助手。 */
    val defaultBot: BotItem
        get() = ChatServiceProxy.getMainBot()

    var isAssetLibraryShowing = false
        private set

    /**
     * Id of the sidebar action shown as active. An action click sets it and addFragment clears it.
     */
    private var activeAction: String? = null
    /**
     * Created only when isSlideEnabled is false; otherwise it stays null and dispatchTouchEvent
     * skips it.
     */
    private var swipeHandler: DrawerSwipeHandler? = null

    /**
     * An action click first marks the action active and re-renders, then hands it to
     * onSidebarAction. A long press opens the session popup, which sessionActionListener answers,
     * with sharing hidden.
     */
    private val sidebarAdapter by lazy {
        SidebarAdapter(
            onActionClick = { actionId ->
                activeAction = actionId
                renderSidebar()
                onSidebarAction(actionId)
            },
            onConversationClick = { session -> onSessionClicked(session) },
            onConversationLongClick = { view, session ->
                RecentSessionPopupView.createAndShow(this, view, 0, binding.root.height, session, sessionActionListener, isShowShare = false)
            }
        )
    }

    /** super.onCreate 之前调用（视图尚未创建）。 */
    open fun onCreateBefore() {}

    /** 视图与侧边栏就绪后调用。 */
    open fun onStartupComplete() {}

    /** 为 true 时由 DrawerLayout 自身处理边缘滑动；为 false 时整个聊天区可左右滑动开关抽屉。 */
    open fun isSlideEnabled(): Boolean = true

    /** 抽屉收起（expand 为 true：聊天页回到最上层）。 */
    open fun onInsetsHidden(expand: Boolean) {}

    /** 抽屉展开（expand 为 false：聊天页不在最上层）。 */
    open fun onInsetsShown(expand: Boolean) {}

    open fun onSidebarAction(actionId: String) {}

    open fun onSessionClicked(session: RecentSessionData) {}

    open fun onNewChatRequested() {}

    open fun onSettingsRequested() {}

    open fun onAccountRequested() {}

    open fun onPopupDismissed() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        onCreateBefore()
        super.onCreate(savedInstanceState)
    }

    /**
     * A tourist login needs both the intent flag and no logged-in user, so reopening main/main
     * with the flag after a login does nothing.
     */
    override fun initView() {
        setupDrawer()
        setupTopBar()
        setupSidebar()
        if (intent.getBooleanExtra(KEY_INTENT_TOURIST_LOGIN, false) && LoginManager.isNotLoggedIn()) loginAsTourist()
        onStartupComplete()
    }

    /** A new user comes in as a tourist: logged in in the background by device, as the login page does. */
    private fun loginAsTourist() {
        // Only a Success whose isSuccess is true is saved, recorded with LoginSource.PhoneCode;
        // any other result is dropped and no error is shown.
        val login = ViewModelProvider(this, LoginViewModelFactory())[LoginViewModel::class.java]
        login.loginInfo.observe(this) { result ->
            if (result is NetworkResult.Success && result.isSuccess()) LoginManager.saveLoginInfo(result.payload.data, LoginSource.PhoneCode)
        }
        login.loginAsTourist(backstage = true)
    }

    private fun setupDrawer() {
        val drawer = binding.drawerLayout
        // Opening the drawer always refreshes the user block first, so the name, VIP subtitle and
        // coins are current each time the drawer shows.
        drawer.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerOpened(drawerView: View) {
                refreshUserInfo()
                onInsetsShown(false)
            }

            override fun onDrawerClosed(drawerView: View) {
                onInsetsHidden(true)
            }
        })
        // With sliding off, the drawer is locked closed. Users can't swipe it open, but openDrawer
        // and closeDrawer still work from code, which is how DrawerSwipeHandler moves it.
        if (!isSlideEnabled()) {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            swipeHandler = DrawerSwipeHandler(
                drawerLayout = drawer,
                chatArea = binding.chatContainer,
                drawerView = binding.sidebarLayout.root,
                onOpenDrawer = { openDrawer() },
                onCloseDrawer = { closeDrawer() }
            )
        }
    }

    private fun setupTopBar() {
        val topBar = binding.mainTopBar
        topBar.hamburgerButton.setOnClickListener { openDrawer() }
        topBar.topBarActionButton.setOnClickListener { onNewChatRequested() }
        topBar.topBarMoreButton.setOnClickListener { onSettingsRequested() }
        // The merged new-chat button goes through onSidebarAction with ACTION_NEW_CHAT, while the
        // top bar's action button calls onNewChatRequested, so a subclass handling new chat must
        // cover both paths.
        topBar.mergedActionsBinding.btnMergedNewChat.setOnClickListener {
            onSidebarAction(SidebarViewModel.ACTION_NEW_CHAT)
        }
        topBar.mergedActionsBinding.btnMergedSettings.setOnClickListener { onSettingsRequested() }
        topBar.topBarTitleText.setText(R.string.main_title_chat)
    }

    private fun setupSidebar() {
        val sidebar = binding.sidebarLayout
        sidebar.sidebarContentList.layoutManager = LinearLayoutManager(this)
        sidebar.sidebarContentList.adapter = sidebarAdapter
        sidebar.searchButton.setOnClickListener { onSearchRequested() }
        sidebar.userInfoBlockLayout.setOnClickListener { onAccountRequested() }
        sidebarViewModel.sessions.observe(this) { renderSidebar() }
        sidebarViewModel.currentId.observe(this) { renderSidebar() }
        // The repository's changes arrive as pairs of session and change type and are applied to
        // the view model, whose sessions observer then re-renders.
        SessionRepositoryImpl.sessionChangeLiveData.observe(this) { it?.let { (session, type) -> sidebarViewModel.applySessionChange(session, type) } }
        sessionActions.topSession.observe(this) { it?.let(sidebarViewModel::updateSession) }
        // This registration is paired with the unregister in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(clearChatsReceiver, IntentFilter("main_bc_action"))
        refreshUserInfo()
    }

    /**
     * Builds from the latest LiveData values, taking null sessions as an empty list, so any of the
     * three triggers redraws the whole list.
     */
    private fun renderSidebar() {
        val items = sidebarViewModel.buildSidebarItems(
            sidebarViewModel.sessions.value.orEmpty(),
            sidebarViewModel.currentId.value,
            activeAction
        )
        sidebarAdapter.submitList(items)
    }

    /** 重新加载侧边栏会话列表。 */
    fun refreshSidebar() {
        sidebarViewModel.loadSessions()
    }

    /** 侧边栏顶部的用户信息。 */
    fun refreshUserInfo() {
        val user = LoginManager.getUserInfo()?.user
        // A blank nickname falls back to the username: nickname "  " with username "u123" shows
        // "u123". When both are blank or absent, the name line hides.
        val name = user?.nickname?.takeIf { it.isNotBlank() } ?: user?.username
        binding.sidebarLayout.userNameText.text = name.orEmpty()
        binding.sidebarLayout.userNameText.visibility = if (name.isNullOrBlank()) View.GONE else View.VISIBLE
        // Only the SVIP and VIP flags get a subtitle; any other flag value hides the line.
        val subtitle = when (VipManager.getVipFlag()) {
            UserTypeEnum.SVIP.type -> R.string.sidebar_user_subtitle_svip
            UserTypeEnum.VIP.type -> R.string.sidebar_user_subtitle_vip
            else -> null
        }
        binding.sidebarLayout.userSubtitleText.text = subtitle?.let(::getString).orEmpty()
        binding.sidebarLayout.userSubtitleText.visibility = if (subtitle == null) View.GONE else View.VISIBLE
        // the coin count Mine's counter shows, for a signed-in user
        binding.sidebarLayout.coinAmountText.text = VipManager.getCoinCount()
        // Coins show only while LoginManager.isLogin is true.
        binding.sidebarLayout.coinsLayout.visibility = if (LoginManager.isLogin()) View.VISIBLE else View.GONE
    }

    /** 设置顶部栏背景色（聊天主题色）；为空时恢复默认。 */
    fun setToolbarColor(color: Int?) {
        if (color == null) {
            // A null background removes the drawable altogether, so whatever lies behind the top
            // bar shows through.
            binding.mainTopBar.root.background = null
        } else {
            binding.mainTopBar.root.setBackgroundColor(color)
        }
    }

    fun openDrawer() {
        binding.drawerLayout.openDrawer(GravityCompat.START)
    }

    fun closeDrawer() {
        binding.drawerLayout.closeDrawer(GravityCompat.START)
    }

    /** 在聊天区打开新的页面（新会话、历史会话），替换当前聊天页。 */
    fun addFragment(fragment: Fragment) {
        // Clears the active sidebar action before the swap. chatFragment changes only for a
        // ChatFragment, so another fragment leaves it pointing at the replaced chat page.
        activeAction = null
        renderSidebar()
        if (fragment is ChatFragment) {
            chatFragment = fragment
        }
        // commitAllowingStateLoss lets the swap run even after the state is saved, but the change
        // can then be lost if the activity is restored.
        supportFragmentManager.beginTransaction()
            .replace(R.id.chatContainer, fragment)
            .commitAllowingStateLoss()
    }

    /** 资产库在本版本中尚不可用。 */
    fun showAssetLibrary() {
        closeDrawer()
        Toasts.showShort(getString(R.string.sidebar_operation_not_supported))
    }

    fun hideAssetLibrary() {
        isAssetLibraryShowing = false
    }

    /** 资产库内部的返回；已无可返回时为 false。 */
    fun handleBackPress(): Boolean = false

    /** 关闭仍挂在本页上的弹窗（登录成功后）。 */
    fun clearPendingPopup() {
        // Only direct children of the decor view are checked. They are copied into a list first,
        // so dismissing a popup does not disturb the indices being walked.
        val decor = window.decorView as? ViewGroup ?: return
        (0 until decor.childCount).map { decor.getChildAt(it) }
            .filterIsInstance<BasePopupView>()
            .forEach { it.dismiss() }
    }

    /** The rows of the drawer's conversation popup, as the recent conversation list answers them. */
    private val sessionActionListener = object : RecentSessionActionListener<RecentSessionData> {
        override fun onTopClick(t: RecentSessionData, popupView: RecentSessionPopupView<RecentSessionData>) {
            // dismissWith runs sessionActions.changeTop only after the popup has finished
            // dismissing.
            popupView.dismissWith { sessionActions.changeTop(t) }
        }

        override fun onShareClick(t: RecentSessionData, popupView: RecentSessionPopupView<RecentSessionData>) {
            popupView.dismiss()
        }

        override fun onRenameClick(t: RecentSessionData, popupView: RecentSessionPopupView<RecentSessionData>) {
            // A null title starts the input empty. An invalid name keeps the input popup open. A
            // valid name loses only its leading spaces, so "  Trip " is saved as "Trip ".
            popupView.showInputConfirmPopup(
                title = getString(com.ixvatia.common.R.string.chat_session_name),
                inputContent = t.sessionTitle ?: "",
                confirmListener = { name ->
                    if (RecentSessionPopupView.isValidSessionName(name)) {
                        // The !! relies on isValidSessionName passing only a non-null name.
                        sessionActions.renameSession(t, name!!.trimStart())
                        popupView.dismiss()
                    }
                },
                cancelListener = { popupView.dismiss() }
            )
        }

        override fun onDeleteClick(t: RecentSessionData, popupView: RecentSessionPopupView<RecentSessionData>) {
            // The confirm popup opens only after the action popup is gone. Delete happens on
            // confirm, and cancel does nothing.
            popupView.dismissWith {
                val confirm = ConfirmPopupView(this@MainActivity, 0)
                confirm.setTitleContent(getString(com.ixvatia.common.R.string.chat_session_delete_dialog_title), null, null)
                confirm.setListener({ sessionActions.deleteSession(t) }, {})
                io.a_2.b_2(this@MainActivity).j0(true).r(confirm).show()
            }
        }
    }

    /** Settings' Clear chats (SettingFragment's local broadcast) empties the drawer, as it does the recent list. */
    private val clearChatsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The filter matches the action "main_bc_action", and the extra under that same key
            // must equal "clear_bot_chat_action"; other broadcasts with that action are ignored.
            if (intent?.getStringExtra("main_bc_action") == "clear_bot_chat_action") sidebarViewModel.clearSessions()
        }
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy, pairing with the registration in setupSidebar.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(clearChatsReceiver)
        super.onDestroy()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Every touch reaches the swipe handler first, but its result is ignored, so normal
        // dispatch to the chat area and the drawer always follows.
        swipeHandler?.handleTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }
}
