/*
 * Runs the launch screen. initView first waits up to one second for the config sync and then
 * decides whether to load a splash ad. The screen then moves to the guide page, the main page or
 * an agreement page and finishes itself. A sync callback and a one-second job race to start the ad
 * check, while an eight-second job and SplashAdListener callbacks race to start the jump. Two
 * AtomicBoolean flags that are never reset let the ad check and the jump each run at most once per
 * instance, whichever caller arrives first.
 */
package com.ixvatia.wanyu.ui.splash

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import analytics2.AnalyticsTracker
import app.language.LanguageManager
import app.storage.AdType
import cache.CacheManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ScreenUtils
import com.ixvatia.base.mvvm.CommBindActivity
import com.ixvatia.core.allconfig.manager.SyncCallback
import com.ixvatia.core_third.ttadsdk.AdSdkFacade
import com.ixvatia.core_third.ttadsdk.RemoteConfigManager
import com.ixvatia.login.manager.LoginManager
import com.ixvatia.wanyu.databinding.ActivitySplashBinding
import com.ixvatia.wanyu.ui.agreement.AgreementActivity
import com.ixvatia.wanyu.ui.agreement.AgreementType
import com.ixvatia.wanyu.ui.guida.NewUserGuidaActivity
import com.ixvatia.wanyu.ui.login.LoginHelper
import com.ixvatia.wanyu.ui.main.MainActivity
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job
import kotlinx.coroutines.ExperimentalCoroutinesApi as c1_2
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import timber.log.Timber
import user.UserStateManager

@SuppressLint("CustomSplashScreen")
@c1_2
class SplashActivity : CommBindActivity<ActivitySplashBinding>() {

    companion object {
        const val TAG = "SplashAdTAG"
    }

    override fun isImmersive(): Boolean = true
    override fun initData() = Unit

    /**
     * One-second fallback for the config sync; the sync callback and onDestroy cancel it and clear
     * it to null.
     */
    var configJob: Job? = null
    /**
     * Eight-second fallback for the splash ad. SplashAdListener cancels it on load, error and
     * close, so it only fires if none of those arrive first.
     */
    var adJob: Job? = null
    /**
     * Set by the first call to checkAdConfigAndShow and never cleared, so the sync callback and
     * the sync timeout cannot both start an ad.
     */
    val adInProgress = AtomicBoolean(false)
    /**
     * Set by the first call to jumpToNextPage and never cleared. Later triggers from the timeout,
     * ad error or ad close are ignored.
     */
    val jumpInProgress = AtomicBoolean(false)

    /**
     * 跳到首页
     */
    private fun goToMain() {
        MainActivity.start(this@SplashActivity, false)
    }


    /**
     * 跳转到下一页面：隐私协议 -> 登录/注册/首页
     */
    fun jumpToNextPage() {
        // 先占位再检查，将“查询+修改”合成一步原子操作，杜绝并发漏过
        if (!jumpInProgress.compareAndSet(false, true)) {
            Timber.d("$TAG>>>已在处理跳转逻辑，避免重复执行")
            return
        }

        Timber.d("$TAG>>>handlerSplash")
        // runCatching swallows any exception from the navigation calls. The flag stays set either
        // way, so a failed or skipped jump is never retried.
        runCatching {
            if (!ActivityUtils.isActivityAlive(this)) {
                return@runCatching
            }
            // resolveNextPage may already have started the guide or main page itself and returned
            // null. In that case only finish runs here.
            val nextPage = resolveNextPage()
            if (nextPage != null) {
                AgreementActivity.start(this, isFromSplash = true, isHalfScreen = false, type = nextPage.type)
                overridePendingTransition(0, 0)
            }
            finish()
        }
    }

    /**
     * 解析下一个要显示的页面
     * @return AgreementType 表示要显示协议页面 null 表示无需协议页面
     */
    fun resolveNextPage(): AgreementType? {
        // 1、没展示过自我介绍页，跳转到自我介绍页
        if (!LoginManager.isLoggedIn() && !LoginHelper.isNewUserGuideShown()) {
            // Checks run in order and the first match wins. For example, a tourist who is logged
            // out but has seen the guide, and who is not in the special list, reaches the tourist
            // branch.
            Timber.d("splashPage 1、没展示过自我介绍页，跳转到自我介绍页")
            NewUserGuidaActivity.startActivity(this)
            return null
        }

        // 2、用户正常登录过，直接去首页
        if (UserStateManager.hasNormalLogin()) {
            Timber.d("splashPage 2、用户正常登录过，直接去首页")
            goToMain()
            return null
        }

        // 3、强制登录
        if (LoginHelper.isInSpecialList()) {
            Timber.d("splashPage 0、强制登录")
            return AgreementType.Default
        }

        // 4、游客每日首次打开，显示全屏登录页
        // 5、游客后续进入
        if (UserStateManager.isTouristMode()) {
            if (SplashPageState.isTouristDailyFirstOpen()) {
                Timber.d("splashPage 3、游客每日首次打开 App 显示全屏登录页")
                // Marked before returning, so a second launch on the same day takes the else
                // branch and goes to the main page.
                SplashPageState.markTouristDailyShown()
                return AgreementType.TouristDaily
            } else {
                Timber.d("splashPage 3、以游客身份启动到首页，并在首页尝试展示半屏升级弹窗")
                goToMain()
                return null
            }
        }

        // 6、没有用户信息，启动登录
        Timber.d("splashPage 4、没有用户信息")
        // Reached by anyone who is neither a normal login, in the special list, nor a tourist.
        return AgreementType.Default
    }

    fun showSplashAd(codeId: String) {
        val adLoadStart = System.currentTimeMillis()

        // 保险：最多等个 8 秒，再不行就强制跳转
        adJob = lifecycleScope.launch {
            // The timer starts before load() is called, so the eight seconds include the ad's load
            // time.
            delay(8_000)
            Timber.d("$TAG>>>广告展示兜底超时，强制跳转")
            AnalyticsTracker.trackEvent("splash_ad_timeout", JSONObject())
            jumpToNextPage()
        }

        Timber.d("$TAG>>>开始加载开屏广告，代码位: $codeId")

        AdSdkFacade.newSplashBuilder()
            .setActivity(this)
            .setContainer(binding.splashAdContainer)
            .setCodeId(codeId)
            .setSkipEnabled(true)
            .setListener(SplashAdListener(adLoadStart, this))
            .load()
    }


    /**
     * Reached from the sync callback, the sync timeout or directly from waitForConfigSync. The
     * compareAndSet below lets only the first caller proceed.
     */
    fun checkAdConfigAndShow() {
        try {
            //防重复触发广告流程
            if (!adInProgress.compareAndSet(false, true)) {
                Timber.d("$TAG>>>已在处理广告逻辑，避免重复执行")
                return
            }

            // Users who have not seen the guide never get an ad; they go straight to the jump.
            if (!LoginHelper.isNewUserGuideShown()) {
                Timber.d("用户隐私协议未同意，直接跳转")
                jumpToNextPage()
                return
            }

            // Only the Boolean first element of the returned pair decides whether an ad loads.
            val shouldShowSplash = AdSdkFacade.getSettingsManager().checkShouldShowSplashAd().first

            //获取广告代码位
            val adCodeIdFormRemote = RemoteConfigManager.getSplashAdId()

            Timber.d("$TAG>>>广告配置: shouldShow=$shouldShowSplash")

            if (shouldShowSplash) {
                // 配置允许展示广告，进行广告加载
                Timber.d("$TAG>>>配置允许展示广告，开始加载 ${Thread.currentThread().name}")
                // post defers the ad load to the view's UI-thread queue instead of running it
                // inside the current callback.
                binding.root.post { showSplashAd(adCodeIdFormRemote) }
            } else {
                // 配置不允许展示广告或代码位为空，直接跳转
                Timber.d("$TAG>>>配置不允许展示广告或代码位为空，直接跳转")
                jumpToNextPage()
            }
        } catch (e: Exception) {
            // Any exception here leads to the jump while adInProgress stays true, so the ad check
            // is not attempted again.
            Timber.d("$TAG>>>获取广告配置失败: ${e.message}，直接跳转")
            jumpToNextPage()
        }
    }


    override fun initView() {
        // 非英文环境下显示图标
        if (!LanguageManager.isEnglish(this)) {
            val iconView = binding.splashIcon
            // The cast assumes the icon's parent supplies margin layout params.
            val lp = iconView.layoutParams as ViewGroup.MarginLayoutParams
            // If ScreenUtils.getScreenHeight() returns 2000, the top margin is 1623 (2000 × 0.81161135 = 1623.2,
            // truncated).
            lp.topMargin = (ScreenUtils.getScreenHeight() * 0.81161135f).toInt()
            iconView.layoutParams = lp
            binding.splashIcon.visibility = View.VISIBLE
        }

        // Starts the chain sync → ad check → jump.
        waitForConfigSync()
    }


    // 等待配置同步结束后再检查广告配置
    fun waitForConfigSync() {
        // Only used to log how long the sync took when its callback fires.
        val syncStart = System.currentTimeMillis()
        Timber.d("$TAG>>>等待配置同步完成 ")

        // 查看 CacheManager 的同步状态
        val syncState = CacheManager.getSyncState()
        // Only REQUESTING waits. Every other state checks the ad config at once.
        when (syncState) {
            //  配置获取中
            AdType.REQUESTING -> {
                Timber.d("$TAG>>>配置同步中，等待完成")
                // 注册 CacheManager 的同步回调
                CacheManager.setSyncCallback(object : SyncCallback {
                    override fun onSyncStarted() {
                        Timber.d("$TAG>>>配置同步开始")
                    }

                    override fun onSyncCompleted(success: Boolean, error: Throwable?) {
                        // Clearing the callback and cancelling configJob stops the timeout path
                        // from also running.
                        CacheManager.setSyncCallback(null)
                        configJob?.cancel()
                        configJob = null
                        val elapsed = System.currentTimeMillis() - syncStart
                        Timber.d("$TAG>>>配置同步完成，尝试加载广告 $elapsed ms, 是否同步完成 $success")
                        checkAdConfigAndShow()
                    }
                })
                // 兜底：最多等 1 秒，避免卡太久
                configJob = lifecycleScope.launch {
                    // If the sync has not finished after 1000 ms, the callback is dropped and the
                    // ad check runs anyway.
                    delay(1_000)
                    Timber.d("$TAG>>>配置同步超时，直接跳转")
                    CacheManager.setSyncCallback(null)
                    AnalyticsTracker.trackEvent("all_config_timeout", JSONObject())
                    checkAdConfigAndShow()
                }
            }

            else -> {
                // 其他状态直接检查广告配置
                Timber.d("$TAG>>>配置同步状态: $syncState，直接跳转")
                checkAdConfigAndShow()
            }

        }
    }

    // 去掉过渡动效
    override fun finish() {
        // Passing 0, 0 removes the exit animation for every finish call, including the one from
        // jumpToNextPage.
        overridePendingTransition(0, 0)
        super.finish()
    }

    override fun onDestroy() {
        // Cancelling both jobs and dropping the callback stops late timers or sync results from
        // reaching a destroyed activity.
        configJob?.cancel()
        configJob = null
        adJob?.cancel()
        adJob = null
        CacheManager.setSyncCallback(null)
        super.onDestroy()
    }
}
