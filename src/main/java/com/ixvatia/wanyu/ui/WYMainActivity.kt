/*
 * The home screen: it hosts the chat fragment, the session sidebar, the asset library overlay and
 * a fission banner, and it routes sidebar and chat-option callbacks into chat fragments. Startup
 * runs in two phases. onStartupComplete does what the first frame needs and subscribes to events,
 * and an idle handler then defers reporting, the permission prompt, token fetch, work scheduling,
 * analytics, React Native preloading and hot-start splash ad setup until the main looper has
 * nothing queued. A push card can arrive on cold start through onCreateBefore or later through
 * onNewIntent, and both store it in pendingPushCard. fissionView is shared state that each load
 * replaces and onDestroy releases.
 */
package com.ixvatia.wanyu.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Looper
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import com.didi.drouter.annotation.Router
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.ixvatia.base.mvvm.BaseApp
import com.ixvatia.chat.event.ChatConversationEvent
import com.ixvatia.chat.event.ChatThemeEvent
import com.ixvatia.chat.ui.chat.v1.ChatFragment
import com.ixvatia.chat.utils.FissionEnterBanner
import com.ixvatia.core_third.ttadsdk.AdSdkFacade
import com.ixvatia.model.Page
import com.ixvatia.model.chat.BotItem
import com.ixvatia.model.chat.ChatPageArguments
import com.ixvatia.model.chat.RecentSessionData
import com.ixvatia.model.router.FromWay
import com.ixvatia.router.AppRouter
import com.ixvatia.router.chat.ChatOptionsCallback
import com.ixvatia.router.chat.ChatRouter
import com.ixvatia.setting.teenmode.TeenModeSettings
import com.ixvatia.utils.MmkvDefaultStore
import com.ixvatia.utils.SpUtils
import com.ixvatia.wanyu.App
import com.ixvatia.wanyu.R
import com.ixvatia.wanyu.analytics.api.DeviceAndAppAnalytics
import com.ixvatia.wanyu.analytics.api.MiscEventTracker
import com.ixvatia.wanyu.data.NavigationPage
import com.ixvatia.wanyu.fission.FissionRepository
import com.ixvatia.wanyu.init.AppInitializer
import com.ixvatia.wanyu.ui.main.MainActivity
import com.ixvatia.wanyu.utils.sync.workers.SpeechTokenManager
import com.ixvatia.common.permissions.PermissionHelper
import com.ixvatia.common.utils.ChannelUtils
import app.bot.BotCacheMode
import app.bot.BotRepository2
import app.callbacks.Callback2 as Callback
import app.chat2.ReactNativePreloader
import app.config.RemoteConfig
import app.config3.AppEnvironment
import app.debug.EnvDebugManager
import app.deeplink.DeepLinkHandler
import app.login.nav.AccountServiceHolder
import com.ixvatia.login.manager.LoginManager
import app.sync.SyncWorkScheduler
import toast.Toasts
import page.PageRouter
import page.PageTarget
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * Registered under the router path main/main.
 */
@Router(path = "main/main")
class WYMainActivity : MainActivity(), Callback, ChatOptionsCallback {

    companion object {
        const val PUSH_HOST = "pushHost"
        /**
         * Intent extra keys: startWithPush writes PUSH_CARD_ID and PUSH_CARD_FROM, and onNewIntent
         * reads them back.
         */
        const val PUSH_CARD_ID = "pushCardId"
        const val PUSH_CARD_FROM = "pushCardFrom"

        /**
         * Lives in the companion object, so it is one flag per process and is shared by every
         * instance of this activity.
         */
        var sFirstLaunch = true

        /**
         * Stores isTourist under KEY_INTENT_TOURIST_LOGIN, which defaults to false.
         */
        fun startAsTourist(context: Context, isTourist: Boolean = false) {
            val intent = Intent(context, WYMainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            intent.putExtra("KEY_INTENT_TOURIST_LOGIN", isTourist)
            context.startActivity(intent)
        }

        /**
         * Takes an Activity rather than a Context because overridePendingTransition is needed.
         * cardId is written only when it is non-null, while from is always written and may be
         * null.
         */
        fun startWithPush(context: Activity, cardId: String?, from: FromWay?) {
            val intent = Intent(context, WYMainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            if (cardId != null) {
                intent.putExtra(PUSH_CARD_ID, cardId)
            }
            intent.putExtra(PUSH_CARD_FROM, from)
            context.startActivity(intent)
            // The same no-animation resource is used for both enter and exit, so the caller's
            // transition is suppressed too.
            context.overridePendingTransition(
                com.ixvatia.router.R.anim.enter_exit_no_animation,
                com.ixvatia.router.R.anim.enter_exit_no_animation
            )
        }
    }

    /**
     * Holds the card id and its source. A cold-start deep link or a warm-start push intent
     * overwrites it.
     */
    var pendingPushCard: Pair<String, FromWay?>? = null

    /**
     * Read from remote config once, on first access, so a config change later does not affect this
     * instance.
     */
    private val chatTabIndex by lazy { RemoteConfig.getHomeDefaultPage() }
    private val mainScope = MainScope()

    // Fission enter banner
    private var fissionView: FissionEnterBanner? = null

    /**
     * The banner follows the insets: an expanding hide refreshes the chat page with true, and a
     * non-expanding show refreshes it with false. With no banner, both callbacks do nothing.
     */
    override fun onInsetsHidden(expand: Boolean) {
        if (expand) {
            fissionView?.refreshForPage(NavigationPage.Chat.id, true)
        }
    }

    override fun onInsetsShown(expand: Boolean) {
        if (!expand) {
            fissionView?.refreshForPage(NavigationPage.Chat.id, false)
        }
    }

    override fun onComplete() {
        // no-op
    }

    override fun onError() {
        // no-op
    }

    fun isChatTabFirst(): Boolean {
        return chatTabIndex == 0
    }

    override fun isSlideEnabled(): Boolean {
        return false
    }

    /**
     * handlePendingColdStart returns null when there is no deep link to handle. Otherwise the
     * parsed card replaces pendingPushCard before creation continues.
     */
    override fun onCreateBefore() {
        super.onCreateBefore()

        Timber.d("handleDeepLink 冷启：onCreateBefore")

        val intent = DeepLinkHandler.handlePendingColdStart(this)
        if (intent != null) {
            pendingPushCard = DeepLinkHandler.parseCardUri(intent)
        }
    }

    override fun onStartupComplete() {
        super.onStartupComplete()
        // Runs first so the chat container is filled before the rest of the startup work.
        showChatFragment()
        if (MmkvDefaultStore.getInstance().getBoolean(
                "switch_language",
                false
            )
        ) {
            val text = StringUtils.getString(com.ixvatia.setting.R.string.setting_text_switch_suc)
            // Skips blank text and the literal string null in any case; for example, "NULL"
            // lowercases to "null" and no toast is shown. The flag is cleared either way, so this
            // branch runs only once per language switch.
            if (!text.isNullOrBlank() && !text.toString().lowercase().equals("null", false))
                Toasts.showShort(text)
            MmkvDefaultStore.getInstance().putBoolean("switch_language", false)
        }

        // AppInitializer runs here only for users who are not logged in.
        if (LoginManager.isLoggedIn().not()) {
            AppInitializer.initialize(this)
        }

        EnvDebugManager.getDebugService()?.launchEnv(this, false)

        // The lambda returns false, so the handler is removed after one run. The Boolean that
        // onIdleStartup returns is ignored.
        Looper.myQueue().addIdleHandler {
            onIdleStartup()
            return@addIdleHandler false
        }
        // Events are flushed at startup and again on every onPause.
        DeviceAndAppAnalytics.flushEvents()

        // Paired with the A(this) call on the same object in onDestroy.
        z10.c_2.f().v(this)

        // The TTS switch is read from SpUtils, defaulting to false, and is reported on every
        // startup.
        val ttsSwitch = SpUtils.getInstance().getBoolean(
            "setting_switch_tts_sp_key",
            false
        )
        MiscEventTracker.trackTtsVoiceSwitch(ttsSwitch)

        loadFissionView()

        // The login key delivers a Pair to onLoginSucceeded, and the destroy key delivers a String
        // to onLiveEventDestroy.
        xn.b_2.d("login_scu_event", Pair::class.java)
            .m(this) { onLoginSucceeded(it) }

        xn.b_2.d("LIVE_EVENT_KEY_ON_DESTROY", String::class.java)
            .m(this) { onLiveEventDestroy(it) }
    }

    private fun onIdleStartup(): Boolean {

        ReportRepository(this).report()
        requestNotificationPermission()

        // Launched in lifecycleScope, so the fetch is cancelled if the activity is destroyed
        // first.
        lifecycleScope.launch {
            SpeechTokenManager.fetchToken()
        }

        SyncWorkScheduler.scheduleAll(App.getApp())

        AccountServiceHolder.getService()?.init()

        DeviceAndAppAnalytics.trackDeviceInfo()
        DeviceAndAppAnalytics.trackInstalledAppList()

        // React Native is preloaded into the reactPreLoad container from the binding.
        val container = binding.reactPreLoad
        ReactNativePreloader.preloadInto(this, container)

        // 热启动开屏广告
        AdSdkFacade.setupHotStartSplash(BaseApp.getApplication()) {
            // 设置超时时间
            val installTime = if (AppEnvironment.isDebug()) {
                // A 20 ms timeout in debug environments; otherwise the value comes from the ad
                // settings manager.
                20L
            } else {
                AdSdkFacade.getSettingsManager().getHotStartSplashTimeOutMs()
            }
            timeOutMilliseconds = installTime

            coldStartAdQuiet = AdSdkFacade.getSettingsManager().getInitAdLoadWhenAppLaunching()

            hotStartRetryOnCancel = AdSdkFacade.getSettingsManager().getHotStartReloadOnCancel()

            hotStartShowBargain = true
            bargainDeepLink = AdSdkFacade.getSettingsManager().getBargainDeepLink()

            // 过滤界面
            hotStartExcludeKeywords =
                listOf("SplashActivity", "MediationRewardActivity", "AdvertisementActivity")

            // 热启动广告展示
            onHotStartAdShow = {
                Timber.d("热启动广告展示")
            }

            // 热启动广告点击
            onHotStartAdClick = {
                Timber.d("热启动广告点击")
            }

            // 热启动广告关闭
            onHotStartAdClose = {
                Timber.d("热启动广告关闭")
            }

            // 热启动广告加载失败 code, msg
            onHotStartAdLoadFail = { code, msg ->
                Timber.d("热启动广告加载失败: $code - $msg")
            }
        }

        return false
    }

    /**
     * The argument is ignored. Login only triggers a refresh: the push account is bound, the
     * banner is reloaded, pending popups are cleared, user info is refreshed and sessions are
     * reloaded.
     */
    private fun onLoginSucceeded(it: Pair<*, *>?) {
        // the push token is bound to the account now signed in (and reported, AppInitializer.initPushSdk)
        push.PushServiceHolder.get()?.bindAccount(this, LoginManager.getAccountId())
        loadFissionView()
        clearPendingPopup()
        refreshUserInfo()

        // 登录后刷新 session 列表
        sidebarViewModel.loadSessions()
    }

    /**
     * Teen mode or a tourist account returns early and leaves any current banner in place, as does
     * a null result from fetchFissionData. Otherwise the old banner is reset and dropped before a
     * new one is built. If the fetch returns (null, x), the banner is removed and none is shown.
     */
    fun loadFissionView() {
        lifecycleScope.launch {
            val teenMode = TeenModeSettings.isEnabled()
            if (teenMode || LoginManager.isTourist()) {
                return@launch
            }
            val (data, _) = FissionRepository.fetchFissionData() ?: return@launch
            fissionView?.reset()
            fissionView = null
            if (data != null) {
                val contentParent = binding.mainContent
                fissionView =
                    FissionEnterBanner(this@WYMainActivity, contentParent, data)
                fissionView?.refreshForPage(NavigationPage.Chat.id, false)
            }
        }
    }

    private fun onLiveEventDestroy(it: String?) {
        // Only the SharedInvitation key reloads the banner; any other value is ignored.
        if (it == "SharedInvitation") {
            loadFissionView()
        }
    }

    /**
     * Reuses a ChatFragment already in chatContainer, for example one the FragmentManager restored
     * after recreation, instead of stacking a second one. Both paths end in refreshSidebar.
     */
    fun showChatFragment() {
        val nowFragment =
            supportFragmentManager.findFragmentById(R.id.chatContainer) as? ChatFragment
        if (nowFragment != null) {
            // 已存在，直接用
            chatFragment = nowFragment
            // 仍然需要刷新侧滑
            refreshSidebar()
            return
        }

        val args = ChatPageArguments(
            botItem = defaultBot,
            referPage = Page.main,
            inHomeFragment = true
        )

        chatFragment = ChatRouter.buildArguments(args).let { ChatFragment.newInstance(it) }
        supportFragmentManager.beginTransaction()
            .replace(R.id.chatContainer, chatFragment!!)
            .commitAllowingStateLoss()
        supportFragmentManager.executePendingTransactions()

        // 侧滑初始加载
        refreshSidebar()
    }

    fun launchWenXiaobaiSearch() {
        closeDrawer()
        PageRouter.open(this, PageTarget.WenXiaobai_Search, finish = true)
    }

    /**
     * 请求通知权限弹框
     */
    fun requestNotificationPermission() {
        // Notifications need a runtime grant only from API 33 (TIRAMISU). Below that, nothing is
        // tracked or requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return
        }

        val granted =
            XXPermissions.isGranted(this, Permission.POST_NOTIFICATIONS)
        // The grant state is reported before the throttle check, so it is logged even when no
        // prompt is shown.
        MiscEventTracker.trackNotificationPermission(granted)

        if (!PermissionHelper.canRequestAgain("sp_key_permissions_notification")) {
            return
        }

        if (!granted) {
            XXPermissions.with(this)
                .permission(Permission.POST_NOTIFICATIONS)
                .request(object : OnPermissionCallback {
                    override fun onDenied(
                        permissions: MutableList<String>,
                        never: Boolean
                    ): Boolean {
                        // The rejection time is recorded under the same key that canRequestAgain
                        // checks, which throttles later prompts.
                        PermissionHelper.recordRejectTime(
                            "sp_key_permissions_notification"
                        )
                        return super.onDenied(permissions, never)
                    }

                    override fun onGranted(
                        permissions: MutableList<String>,
                        allGranted: Boolean
                    ) {
                        MiscEventTracker.trackNotificationPermission(
                            allGranted
                        )
                    }
                })
        }
    }

    override fun applyChatSettings(
        modelId: String?,
        closeModelPop: Boolean,
        showKeyboard: Boolean
    ) {
        Timber.d("chatActions - MainActivity")
        // Forwarded to the current chat fragment; it does nothing if none exists yet.
        chatFragment?.applyModel(modelId, closeModelPop, showKeyboard)
    }

    override fun onPopupDismissed() {
        chatFragment?.onPopupDismissed()
    }

    override fun onSidebarAction(actionId: String) {
        // new_chat closes the drawer, hides the asset library and pushes a fresh ChatFragment with
        // defaultBot through addFragment. Unknown action ids are ignored.
        when (actionId) {
            "new_chat" -> {
                closeDrawer()
                hideAssetLibrary()
                val args = ChatPageArguments(
                    botItem = defaultBot,
                    referPage = Page.main,
                    inHomeFragment = true
                )
                addFragment(ChatFragment.newInstance(ChatRouter.buildArguments(args)))
            }
            "assets" -> showAssetLibrary()
        }
    }

    /*
    Session 点击
     */
    override fun onSessionClicked(session: RecentSessionData) {
        // A session without an id returns before the drawer is closed.
        val cId = session.sessionId ?: return
        closeDrawer()
        hideAssetLibrary()
        sidebarViewModel.setCurrentId(cId)

        // Bot resolution order: muset history uses defaultBot; otherwise botInfo, then a
        // memory-only cache lookup by botId, then a bare BotItem built from botId, then
        // defaultBot. For example, with botInfo null and an uncached botId of b1, the result is
        // BotItem(id = "b1"). A blank botId, or one equal to defaultBot.id, falls through to
        // defaultBot.
        val bot = if (session.historySource == "muset") {
            defaultBot
        } else {
            session.botInfo
        } ?: session.botId?.let { BotRepository2.getInstance().getBot(it, BotCacheMode.MEMORY_ONLY) }
            ?: session.botId?.takeIf { it.isNotBlank() && it != defaultBot.id }
                ?.let { BotItem(id = it) } ?: defaultBot


        val args = ChatPageArguments(
            botItem = bot,
            referPage = Page.main,
            conversationId = cId,
            conversationData = session,
            inHomeFragment = true,
            disableChat = session.disableChat,
            lastFinishedSentenceId = session.lastFinishedSentenceId
        )
        addFragment(
            ChatFragment.newInstance(ChatRouter.buildArguments(args))
        )
    }

    override fun onNewChatRequested() {
        // Opens the search page rather than the new_chat path used by onSidebarAction.
        launchWenXiaobaiSearch()
    }

    override fun onSettingsRequested() {
        chatFragment?.openSettings()
    }

    override fun onAccountRequested() {
        chatFragment?.openAccount()
    }

    /**
     * Always returns true. Users who need to log in get the drawer closed and the login popup;
     * everyone else is navigated to the mine route.
     */
    override fun onSearchRequested(): Boolean {
        if (LoginManager.needLogin()) {
            closeDrawer()
            LoginManager.getLoginLauncher()?.showLoginPopup(this, true, Page.main)
        } else {
            AppRouter.navigate(
                this,
                "wxb://router/mine/mine"
            )
        }
        return true
    }

    /**
     * Back is consumed by the first layer that handles it: drawer, asset library, chat fragment,
     * then ActivityUtils.startHomeActivity(). The default back behaviour runs only if that last call throws.
     */
    override fun onBackPressed() {
        // 如果侧边栏打开，先关闭
        if (binding.drawerLayout.isDrawerOpen(androidx.core.view.GravityCompat.START)) {
            closeDrawer()
            return
        }

        // 如果资产页面显示，尝试返回；如果内部无法返回则收起
        if (isAssetLibraryShowing) {
            // handleBackPress returns true when the library navigated back internally; otherwise
            // the library is hidden.
            if (handleBackPress()) return
            hideAssetLibrary()
            return
        }

        // 聊天界面的back dispatch
        if (chatFragment?.onBackPressed() == true) {
            return
        }

        try {
            ActivityUtils.startHomeActivity()
        } catch (e: Exception) {
            e.printStackTrace()
            super.onBackPressed()
        }
    }

    // ==================== Session / Events / Resume ====================

    override fun onDestroy() {
        super.onDestroy()
        // The banner is reset and the scope cancelled after super.onDestroy; the last call undoes
        // the registration made in onStartupComplete.
        fissionView?.reset()
        fissionView = null
        mainScope.cancel()
        z10.c_2.f().A(this)
    }


    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ChatConversationEvent?) {
        Timber.d("EventBus onMessageEvent>>> $event")

        try {
            // Status 1 sets the current id, even when it is null or empty, and reloads sessions
            // only for a non-empty id. Statuses 2 and 101 reload only for a new session with a
            // non-empty id. A null event or any other status does nothing, and exceptions are only
            // printed.
            when (event?.statues) {
                1 -> {
                    sidebarViewModel.setCurrentId(event?.cId)

                    if (event?.cId.isNullOrEmpty()) return

                    sidebarViewModel.loadSessions()

                }

                2, 101 -> {
                    if (event?.newSession == true) {

                        if (event?.cId.isNullOrEmpty()) return

                        sidebarViewModel.loadSessions()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        Timber.d("handleDeepLink 热启：onNewIntent")

        val cardId = intent.getStringExtra(PUSH_CARD_ID)
        // The safe cast yields null when the extra is missing or is not a FromWay.
        val fromWay = intent.getSerializableExtra(PUSH_CARD_FROM) as? FromWay
        // pendingPushCard is overwritten only when a card id is present, so an intent without one
        // keeps the earlier card.
        if (cardId != null) {
            Timber.d("handleDeepLink 热启：push card ：$cardId")
            pendingPushCard = Pair(cardId, fromWay)
        }
    }

    override fun onPause() {
        super.onPause()
        DeviceAndAppAnalytics.flushEvents()
    }

    override fun onResume() {
        super.onResume()
        // User info is refreshed on every resume, not only after login.
        refreshUserInfo()
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun syncBackgroundColor(event: ChatThemeEvent?) {
        // A null event passes a null colour to setToolbarColor.
        setToolbarColor(event?.themeColor)
    }
}
