/*
 * Sets up the whole application when the process starts, and tracks each activity's lifecycle
 * afterwards. onCreate marks APM as initialising, exits early when IntentLauncher.shouldSkip says
 * so, and runs the long setup chain only in the main process. The chain's order matters:
 * environment flags first, then logging, MMKV and the HTTP client, then config, SDKs, Glide and
 * analytics. LifecycleCallbacks reports traces and page exposure for every activity and finishes
 * old activities when too many are open. onDelayInit defers the server-time fetch and VIP sync to
 * the first idle moment of the looper.
 */
package com.ixvatia.wanyu

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AppCompatDelegate
import androidx.work.Configuration
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.ProcessUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.ClipboardUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.tencent.mmkv.MMKV
import com.ixvatia.badge.core.BadgeManager
import com.ixvatia.base.mvvm.BaseApp
import com.ixvatia.base.utils.OaidProvider
import com.ixvatia.common.permissions.PermissionHelper
import com.ixvatia.common.utils.BlackNameListManager
import com.ixvatia.common.utils.ChannelUtils
import com.ixvatia.common.utils.getDeviceInfo
import com.ixvatia.common.utils.screenshot.ScreenshotShareManager
import com.ixvatia.core.allconfig.manager.ConfigChangeEvent
import com.ixvatia.core.allconfig.manager.ConfigChangeListener
import com.ixvatia.core_third.ttadsdk.AdSdkFacade
import com.ixvatia.feed.utils.action.CardActionManager
import com.ixvatia.login.manager.LoginManager as AccountLoginManager
import com.ixvatia.login.ui.vm.LoginViewModel
import com.ixvatia.model.Page
import com.ixvatia.router.chat.ChatServiceProxy
import com.ixvatia.setting.teenmode.TeenModeHelper
import com.ixvatia.utils.MmkvDefaultStore
import com.ixvatia.utils.MmkvIdStore
import com.ixvatia.wanyu.analytics.api.CurrentPageResolver
import com.ixvatia.wanyu.analytics.api.DeviceAndAppAnalytics
import com.ixvatia.wanyu.analytics.api.PageExposureTracker
import com.ixvatia.wanyu.http.internal.ApiConfig
import com.ixvatia.wanyu.http.internal.HeaderInterceptor
import com.ixvatia.wanyu.http.internal.NetInterceptor
import com.ixvatia.wanyu.http.internal.ServerClock
import com.ixvatia.wanyu.init.ApmManager
import com.ixvatia.wanyu.init.StartupInitializer
import com.ixvatia.wanyu.init.VipUpgradeHelper
import com.ixvatia.wanyu.ui.login.LoginHelper
import com.ixvatia.wanyu.ui.main.MainActivity
import com.ixvatia.wanyu.utils.AppStartTimeHelper
import com.ixvatia.wanyu.utils.LocaleChangeWatcher
import com.ixvatia.wanyu.utils.mermaid.MermaidBootstrap
import com.ixvatia.login.manager.LoginManager
import router.WorkSchedulerHolder
import app.debug.EnvDebugManager
import app.config3.AppEnvironment
import app.config3.LoginSession
import app.config3.RemoteConfig
import app.ads2.SplashAdPolicy
import app.chat2.ReactNativePreloader
import app.navigation2.ThemeHelper
import asr.bridge.AsrVisibilityHandler
import bridge2.RnActionRegistry
import cache.CacheManager
import launcher.IntentLauncher
import com.didi.drouter.api.DRouter as AppServiceLocator
import debuglog.LogConfig
import logging.AppLogger
import logging.LogInitializer
import router2.MainRouter
import network.NetworkManager
import timber.log.Timber
import toast.Toasts
import text.TextFormatter
import app.services.ServiceLocator
import okhttp3.Interceptor
import java.io.InputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** 全局应用入口。 */
class App : BaseApp(), Configuration.Provider {
    /**
     * Only set in the main-process branch of onCreate, so it stays null in other processes;
     * onTerminate relies on the safe call.
     */
    var localeWatcher: LocaleChangeWatcher? = null

    /** WorkManager initialises on demand with this configuration (ConfigSyncWorker and the sync workers). */
    override val workManagerConfiguration: Configuration get() = Configuration.Builder().build()

/**
 * The build flags are read once from BuildConfig, and a null value counts as false; the
 * environment setup and every debug/offline branch below read them.
 */
companion object {
    @Deprecated("请使用AppEnvManager.isDebug")
    val isDebug: Boolean = BuildConfig.debugFlag ?: false
    val isBeta: Boolean = BuildConfig.betaFlag ?: false
    val isOffline: Boolean = BuildConfig.offlineFlag ?: false

    // The cast throws if BaseApp.getApplication() returns anything other than this App subclass.
    fun getApp(): App{
        return BaseApp.getApplication() as App;
    }
}
    /** 应用启动早期初始化。 */
    init {
        // Runs when the instance is constructed, before onCreate, so APM pre-initialisation comes
        // before any other startup code.
        ApmManager.preInit()
    }

    /** 初始化应用上下文、配置与埋点。 */
    override fun onCreate() {
        // Paired with setInitializing(false) at the end of onCreate, which runs for main and
        // non-main processes alike.
        ApmManager.setInitializing(true)
        super.onCreate()

        "onCreate: ProcessUtils.getCurrentProcessName()=${ProcessUtils.getCurrentProcessName()}"
        // Returning here skips every later step of onCreate, including attach and the main-process
        // setup.
        if (IntentLauncher.shouldSkip(this)) return
        BaseApp.attach(this)
        // Outside the main process only the APM flags, super.onCreate and attach take effect.
        if(ProcessUtils.isMainProcess()){ // 主进程初始化

        AppEnvironment.init(
            mDebugFlag = isDebug,
            mAnaLyFlag = isOffline,
            mLaunchFlag = isBeta
        )

        // Dispatchers.Main posts the block, so loadStartTime runs after this onCreate call has
        // returned, not inline.
        CoroutineScope(Dispatchers.Main).launch {
            AppStartTimeHelper.loadStartTime(this@App)
        }

        // 启动系统语言监听
        localeWatcher = LocaleChangeWatcher(this) { newLocale ->
            Timber.tag("LocaleChangeWatcher").d("系统语言变更为: $newLocale")
            // Re-running the same TextFormatter.init that initConfig calls lets formatted text
            // follow the new system locale.
            TextFormatter.init(this)
        }
        localeWatcher?.start()

        // Every log record is also forwarded to APM; the lambda returns true for each record.
        LogInitializer.init(isDebug) { level, tag, message ->
            ApmManager.logMessage(level, tag, message)
            true
        }
        // 夜间模式
        AppCompatDelegate.setDefaultNightMode(
            ThemeHelper.getDarkMode()
        )

        // Steps 147–151 run in sequence; setupHttpClient (inside initHttpInterceptors) runs here,
        // before initGlideOkHttp later passes NetworkManager.getClient() to Glide.
        initLog()
        initMmkv()
        SplashAdPolicy.INSTANCE.checkFirstInstall()
        initHttpInterceptors()
        initConfig()
        AppServiceLocator.init(this)
        // Inside apply, this refers to AppInitializer, so App members are reached through this@App
        // and App.getApp().
        AppInitializer.apply{
            initCoreSdk(
                context = App.getApp(),
                debug = isDebug,
                isOverseas = AppEnvironment.isGooglePlay()
            )

            // APM 配置构建 + 初始化
            ApmManager.initApm(this@App, ApmManager.buildApmConfig())
            initBadge()
            // 已登录或已展示过新用户引导时，初始化其余 SDK
            if (this@App.isLoggedIn() || LoginHelper.isNewUserGuideShown()) {
                initOtherSdks()
            }
            // 账号系统初始化
            initAccount()
        }
        ChatServiceProxy.initialize(this)

        initGlideOkHttp()

        // 初始化吐司
        Toasts.init(this)
        initAnalytics()

        StartupInitializer.start(this)

            CardActionManager.restoreActions()
        LoginViewModel.refreshToken()


        // 注册生命周期回调
        registerActivityLifecycleCallbacks(LifecycleCallbacks())

        PermissionHelper.installInterceptor()

        // RN 预加载与桥接注册
        ReactNativePreloader.initBridge(this@App, AppEnvironment.isOnline)
        // The lambda builds a new AsrVisibilityHandler each time the registry invokes it for this
        // action name.
        RnActionRegistry.register(
            "setNativeNavigationBarVisible"
        ) { AsrVisibilityHandler() }

        ServiceHolder.prepare(this)

        // VIP升级引导
        VipUpgradeHelper.setup()

        initMermaid()
        TeenModeHelper.setTeenMode()

        // Any Throwable raised while building the diagnostic log line is swallowed, so version or
        // device lookups cannot abort startup.
        try {
            AppLogger.log("onCreate>>>", "App")
            AppLogger.log("onCreate>>> info:AppVersion:${AppUtils.getAppVersionName()},AppVersionCode:${AppUtils.getAppVersionCode()},DeviceModel:${DeviceUtils.getModel()}," +
                    "DeviceSDKVersionCode:${DeviceUtils.getSDKVersionCode()},manufacturer_version:${getDeviceInfo()},DeviceSDKVersionName:${DeviceUtils.getSDKVersionName()},", "App")
        } catch (e: Throwable) {
        }
        }
        ApmManager.setInitializing(false)
    }

    /** 应用终止时释放资源。 */
    override fun onTerminate() {
        super.onTerminate()
        localeWatcher?.stop()
    }
    
    /** 内存紧张时清理缓存。 */
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // TRIM_MEMORY_RUNNING_LOW is 10, so levels 10, 15, 20, 40, 60 and 80 clear Glide's memory
        // cache, but RUNNING_MODERATE (5) does not.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
            Glide.get(this).clearMemory()
        }
    }

    /**
     * Passed to CacheManager.init in initConfig; every config change triggers a full blacklist
     * sync, whatever the event contains.
     */
    class ConfigChangeHandler : ConfigChangeListener {
        override fun onChange(changeEvent: ConfigChangeEvent) {
            // 当配置变更时，同步更新黑名单管理器
            BlackNameListManager.syncBlackNameList()
        }
    }


    /**
     * Offline builds skip the update check; other builds pass true as the second argument.
     */
    fun initTracking() {

        if (!isOffline) {
            // 检查应用版本更新
            ServiceLocator.INSTANCE.getUpdateService().checkAppVersionUpdate(this, true)

        }
    }

    /** 清理过期缓存数据。 */
    fun clearStaleCache() {
        // 超过远端配置的时长且已登录时，交由主路由处理
        val hotStartMaxDuration = RemoteConfig.getHotStartMaxDuration(isDebug)
        // A null duration from RemoteConfig disables the check; with duration 30 and elapsed time
        // 45 (same units), a logged-in user is sent to MainRouter's deep link.
        hotStartMaxDuration?.let { duration ->
            if (getElapsedTime() > duration) {
                if (LoginManager.isLoggedIn()) {
                    MainRouter.instance.openDeepLink()
                }
            }
        }
    }

    /** 初始化埋点 SDK。 */
    fun initAnalytics(){
        if (!isOffline) {
            // Offline builds never initialise the update service; others pass the channel name
            // read by ChannelUtils.
            ServiceLocator.INSTANCE.getUpdateService().initialize(this, ChannelUtils.getChannelName())
        }
    }

    /** 初始化账号系统依赖。 */
    fun initAccount(){
        // The device id is set for every launch, and the user identity only when logged in;
        // LoginManager and AccountLoginManager are both names for
        // com.ixvatia.login.manager.LoginManager.
        DeviceAndAppAnalytics.setDeviceId(OaidProvider.getOaid())
        if(isLoggedIn()){ // 账号已登录时设置用户身份
            DeviceAndAppAnalytics.setUserIdentity(
                LoginManager.getUserId(),
                AccountLoginManager.getToken()
            )
        }
    }

    /** 初始化配置中心。 */
    fun initConfig(){
        // The login session is restored before CacheManager.init, so config setup starts with the
        // saved session in place.
        LoginSession.restore(this)
        CacheManager.init(this, AppEnvironment.isOnline, AppEnvironment.getEnvName(), ConfigChangeHandler())
        if ("AllConfigSDK syncInfo start".isNotBlank()) Timber.d("AllConfigSDK syncInfo start")
        TextFormatter.init(this)

    }

    /** Glide 切换到 OkHttp 优化网络。 */
    fun initGlideOkHttp(){
        // 配置 Glide 使用 OkHttp
        if (isDebug) {
            // Only debug builds route Glide's GlideUrl→InputStream loading through the shared
            // OkHttp client; release builds keep Glide's default loader.
            val registry = Glide.get(this).registry
            registry.replace(
                GlideUrl::class.java,
                InputStream::class.java,
                OkHttpUrlLoader.Factory(NetworkManager.getClient())
            )
        }
    }

    /** 注册网络拦截器。 */
    fun initHttpInterceptors(){
        // 拦截器
        val interceptors: MutableList<Interceptor> = mutableListOf()

        // The list keeps insertion order: header, net, the optional debug environment interceptor,
        // then the optional ad interceptor.
        interceptors.add(HeaderInterceptor())
        interceptors.add(NetInterceptor())
        if(isDebug){
            // 调试包：环境切换拦截器
            val envConfigService = EnvDebugManager.getDebugService()
            // envConfig is typed Any?, so it is added only when it is actually an Interceptor;
            // null or any other type is ignored.
            val envConfig: Any? = envConfigService?.envConfig
            if (envConfig is Interceptor) {
                interceptors.add(envConfig)
            }
        }

        // A null return means the ad SDK supplies no interceptor, and nothing is added.
        val adInterceptor = AdSdkFacade.createAdInterceptor()
        if (adInterceptor != null) {
            interceptors.add(adInterceptor)
        }

        // The trailing lambda lets APM adjust the OkHttp builder before setupHttpClient finishes
        // the client.
        NetworkManager.setupHttpClient(this, isDebug, ApiConfig.currentConfig(), interceptors) { builder ->
            ApmManager.configureHttpClient(builder)
        }
    }

    /** 初始化 MMKV。 */
    fun initMmkv() {
        // If MMKV.initialize throws, the two store inits are skipped too; the exception is only
        // logged, and startup continues.
        try {
            val rootDir = MMKV.initialize(this);
            MmkvDefaultStore.getInstance().init()
            MmkvIdStore.getInstance().init()
            AppLogger.log("initMMKV success rootDir : $rootDir", "App")
        } catch (e: Exception) {
            AppLogger.log("initMMKV Exception : $e", "App")
        }
    }

    /** 初始化 Mermaid 渲染。 */
    fun initMermaid() {
        MermaidBootstrap.start()
    }

    /** 初始化角标。 */
    fun initBadge() {
        BadgeManager.init(this)
    }

    /** 初始化日志。 */
    fun initLog(){
        // Utils.init hands the utilcode library the application context; the LogUtils.d call below
        // only runs in debug builds.
        Utils.init(this)
        if(isDebug){
            LogUtils.d(LogConfig.config)
        }
    }

    /** Activity 生命周期回调。 */
    class LifecycleCallbacks: Application.ActivityLifecycleCallbacks{

        override fun onActivityCreated(
            activity: Activity,
            savedInstanceState: Bundle?
        ) {
            // The start and end marks for onCreate are sent back to back.
            ApmManager.traceActivity(activity.localClassName, "onCreate", true)
            ApmManager.traceActivity(activity.localClassName, "onCreate", false)
            // Pages with no Page enum value are reported by class name, so exposure is still
            // recorded.
            val currentPage = CurrentPageResolver.resolvePage(activity)
            if(currentPage == Page.unknown ){
                // 如果这个页面没有page的枚举类型，就用localClassName避免埋点失效
                PageExposureTracker.sendPageExposure(activity.localClassName)
            }else{
                PageExposureTracker.trackPageExposure(currentPage)
            }
            //kill掉过多的页面
            MainScope().launch {
                try {
                    delay(100)
                    val pageExistMaxSize = RemoteConfig.pageExistMaxSize
                    if(ActivityUtils.getActivityList().size > pageExistMaxSize){
                        val taskUtilActivities = ActivityUtils.getActivityList()
                        taskUtilActivities.reversed().forEachIndexed(){index, stackActivity ->
                            if(stackActivity !is MainActivity && // 排除主页面
                                stackActivity != activity && // 排除当前页面
                                index < (pageExistMaxSize/2)){
                                stackActivity.finish()
                                if(isDebug){
                                    val debugToastText = "kill页面："+stackActivity.localClassName
                                    if(debugToastText.isNotBlank() && debugToastText.lowercase() != "null") {
                                        Toasts.showShort(debugToastText)
                                    }
                                }
                                return@launch
                            }
                        }
                    }
                } catch (e: Throwable) {
                    // Any failure during trimming is printed and ignored, so activity creation is
                    // never interrupted.
                    e.printStackTrace()
                }

            }
            if("ActivityLifecycle:onActivityCreated: ${activity.localClassName}".isNotBlank()) Timber.d("ActivityLifecycle:onActivityCreated: ${activity.localClassName}")
        }

        override fun onActivityStarted(activity: Activity) {
            ApmManager.traceActivity(activity.localClassName, "onStart", true)
            ApmManager.traceActivity(activity.localClassName, "onStart", false)
            if("ActivityLifecycle:onActivityStarted: ${activity.localClassName}".isNotBlank()) Timber.d("ActivityLifecycle:onActivityStarted: ${activity.localClassName}")
        }

        override fun onActivityResumed(activity: Activity) {
            ApmManager.traceActivity(activity.localClassName, "onResume", true)
            ApmManager.traceActivity(activity.localClassName, "onResume", false)
            // For onWindowFocusChanged only the start mark (true) is sent here.
            ApmManager.traceActivity(activity.localClassName, "onWindowFocusChanged", true)

            // Screenshot listening follows the resumed state: it starts here and stops in
            // onActivityPaused for the same activity.
            ScreenshotShareManager.startListening(activity)

            if("ActivityLifecycle:onActivityResumed: ${activity.localClassName}".isNotBlank()) Timber.d("ActivityLifecycle:onActivityResumed: ${activity.localClassName}")
        }

        override fun onActivityPaused(activity: Activity) {
            // 停止监听截屏
            ScreenshotShareManager.stopListening(activity)

            if("ActivityLifecycle:onActivityPaused: ${activity.localClassName}".isNotBlank()) Timber.d("ActivityLifecycle:onActivityPaused: ${activity.localClassName}")
        }

        override fun onActivityStopped(activity: Activity) {
            if("ActivityLifecycle:onActivityStopped: ${activity.localClassName}".isNotBlank()) Timber.d("ActivityLifecycle:onActivityStopped: ${activity.localClassName}")
        }

        override fun onActivitySaveInstanceState(
            activity: Activity,
            outState: Bundle
        ) {
        }

        override fun onActivityDestroyed(activity: Activity) {
            if("ActivityLifecycle:onActivityDestroyed: ${activity.localClassName}".isNotBlank()) Timber.d("ActivityLifecycle:onActivityDestroyed: ${activity.localClassName}")
        }
    }

    /** 应用退出埋点。 */
    override fun onAppExit() {
        super.onAppExit()
        DeviceAndAppAnalytics.trackAppExit()
    }

    /** 延迟初始化：注册空闲任务等。 */
    override fun onDelayInit() {
        // The handler is attached to the calling thread's looper queue and returning false removes
        // it after its first run, so the server-time fetch and VIP sync happen once, when the
        // queue first goes idle.
        Looper.myQueue().addIdleHandler {
            ServerClock.fetchServerTime()
            if(LoginManager.isLoggedIn()){
                WorkSchedulerHolder.INSTANCE.getScheduler()?.enqueueSyncVipStatusWork()
            }
            // 返回 false 表示只执行一次；返回 true 表示空闲时每次都执行
            false
        }
        // Unlike the idle work above, this runs immediately inside onDelayInit.
        clearStaleCache()

        // 调试包：内容以 wxb 开头时直接打开该链接
        if(isDebug){
            // Debug builds wait 800 ms and then read the clipboard.
            MainScope().launch{
                delay(800)
                try {
                    val clipboardText = ClipboardUtils.getText().toString()
                    // A link opens only when the text starts with "wxb" and a top activity exists.
                    // ClipboardUtils.clear() is reached only after startActivity returns.
                    if (clipboardText.startsWith("wxb")) {
                        val currentActivity =  ActivityUtils.getTopActivity()
                        if (currentActivity != null) {
                            // The whole clipboard text is parsed as the URI; if startActivity
                            // throws (for example when no activity handles it), the catch prints
                            // the error and the clipboard is left unchanged.
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(clipboardText))
                            currentActivity.startActivity(intent)
                            ClipboardUtils.clear()
                        }
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }

        }
    }
}
