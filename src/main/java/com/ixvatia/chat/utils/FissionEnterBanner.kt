/*
 * Shows a floating fission-activity entry over the given ViewGroup, hidden for the rest of a day
 * once the user closes it. Construction reads the config and, when allowed, starts loading the
 * entry picture and binds the click handlers. The entry is shown only when three things hold: the
 * daily flag allows it, the image has loaded, and the last request from refreshForPage asked for
 * it. The image success callback applies any request made while loading and tracks exposure. A tap
 * may first demand login or phone binding; after a login popup, loginObserver opens the detail
 * page once a logged-in "HomePageFission" value arrives.
 */
package com.ixvatia.chat.utils

import app.config3.LoginSession
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.ComponentActivity
import androidx.lifecycle.Observer
import com.petterp.floatingx.assist.FxGravity
import com.ixvatia.base.R
import com.ixvatia.base.mvvm.BaseApp
import com.ixvatia.chat.databinding.ViewHomePageFissionEnterBinding
import com.ixvatia.common.extfun.load
import com.ixvatia.model.Page
import com.ixvatia.router.AppRouter
import com.ixvatia.utils.SpUtils
import com.ixvatia.wanyu.data.FissionData
import app.ui.resources.DimenUtils
import h9.h
import com.bumptech.glide.request.target.Target
import java.util.Calendar
import com.ixvatia.login.manager.LoginManager
import app.login.nav.LoginPopupParam
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import qq.c_2
import text.TextFormatter
import tracking.TrackingHelper
import uq.d
import xn.b_2

/**
 * 首页裂变入口悬浮。
 *
 * 入口曝光接口只在悬浮入口图片加载成功后上报。
 */
class FissionEnterBanner(
    private val activity: Context,
    private val viewGroup: ViewGroup,
    private val fissionData: FissionData,
) {

    /**
     * Inflated without a parent on first use, which is during loadConfig's bindImage or when
     * floatingView is built.
     */
    private val binding: ViewHomePageFissionEnterBinding by lazy {
        ViewHomePageFissionEnterBinding.inflate(LayoutInflater.from(activity))
    }

    /** 悬浮入口控制器，挂载到 [viewGroup] 上。 */
    val floatingView: d by lazy {
        // Built lazily, so the first hide() or show() call from the visibility methods constructs
        // it.
        c_2.J.b().apply {
            v(binding.root)
            s(FxGravity.RIGHT_OR_BOTTOM)
            y(0f, -DimenUtils.dpToPx(140).toFloat())
            G(DimenUtils.dpToPx(46))
            f(DimenUtils.dpToPx(110))
            q(false)
            i(DimenUtils.dpToPx(8))
        }.b().l(viewGroup)
    }

    /** 最近一次请求的可见状态。 */
    var visibleRequested = false

    /** 今日是否允许展示入口。 */
    private var fissionEnabled = false

    /** 当前图片是否加载完毕。 */
    private var imageLoaded = false

    /**
     * Set only when loadConfig accepts the data. While it is null, openDetail does nothing and
     * close tracking sends a null activity id.
     */
    private var currentFission: FissionData? = null

    /** 配置允许展示裂变入口的页码。 */
    private var displayPageIds: List<Int> = emptyList()

    /** 登录成功后继续进入裂变活动页。 */
    private val loginObserver: Observer<String> by lazy {
        // Every value received ends with unsubscribeLoginEvent, whether or not it matched.
        Observer<String> {
            if (it == "HomePageFission" && LoginManager.isLoggedIn()) {
                openDetail()
            }
            unsubscribeLoginEvent()
        }
    }

    /**
     * Exceptions from loadConfig are printed and swallowed, so construction still succeeds with
     * whatever state was set before the failure.
     */
    init {
        try {
            loadConfig()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun loadConfig() {
        // wasClosedToday returns true when the entry was not closed today, so this branch runs
        // after a close today and keeps the entry disabled.
        if (!wasClosedToday()) {
            fissionEnabled = false
            return
        }
        // The flag is set even when the data is disabled or has no page ids. In that case
        // displayPageIds stays empty and refreshForPage always hides.
        fissionEnabled = true

        if (fissionData.enabled() && !fissionData.displayPageIds.isNullOrEmpty()) {
            displayPageIds = fissionData.displayPageIds!!
            currentFission = fissionData
            // The picture request starts during construction, before any refreshForPage call.
            bindImage(binding.root, binding.ivFissionEnter, binding.ivClose, fissionData)
        }
    }

    /**
     * 绑定icon
     *
     * @param view 入口根视图
     * @param fission 裂变入口配置数据
     */
    private fun bindImage(
        view: View,
        ivIcon: ImageView,
        ivClose: View,
        fission: FissionData,
    ) {
        ivIcon.load(
            TextFormatter.format(fission.picture),
            context = BaseApp.instance,
            requestListener = object : h<Drawable> {
                // The override receiving a GlideException marks the image as not loaded and hides
                // the entry. Because updateIntent defaults to true, this also resets
                // visibleRequested to false.
                override fun a(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean,
                ): Boolean {
                    try {
                        imageLoaded = false
                        applyVisibility(false)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return false
                }

                override fun b(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean,
                ): Boolean {
                    try {
                        // Applying the stored request here makes a refreshForPage call made before
                        // the image arrived take effect now. Exposure is tracked on every
                        // successful load.
                        imageLoaded = true
                        applyVisibility(visibleRequested)
                        TrackingHelper.trackExposure(
                            fission.activityId,
                            Page.recentConversations,
                            Page.recentConversations
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return false
                }
            }
        )
        view.setOnClickListener(EnterClickListener(view, this, fission))
        ivClose.setOnClickListener(CloseClickListener(ivClose, this))
    }

    /**
     * While disabled, the entry is hidden without recording the request. Otherwise, for example, a
     * visible request with the image still pending hides now and shows later on load success.
     */
    private fun applyVisibility(visible: Boolean, updateIntent: Boolean = true) {
        if (!fissionEnabled) {
            floatingView.hide()
            return
        }
        if (updateIntent) {
            visibleRequested = visible
        }
        if (visible && imageLoaded) {
            floatingView.show()
        } else {
            floatingView.hide()
            // Every hide also runs unsubscribeLoginEvent, so hiding the entry affects a pending
            // login continuation too.
            unsubscribeLoginEvent()
        }
    }

    private fun unsubscribeLoginEvent() {
        b_2.d("full_login_process", String::class.java).f(loginObserver)
    }

    /**
     * 刷新当前页面
     *
     * @param page 当前页码
     * @param force 为 true 时直接隐藏
     */
    fun refreshForPage(page: Int, force: Boolean = false) {
        if (!fissionEnabled) {
            floatingView.hide()
            return
        }
        // With displayPageIds [0, 2], page 2 requests visible and page 1 hides; force hides on any
        // page.
        if (displayPageIds.isEmpty() || force) {
            applyVisibility(false)
        } else {
            applyVisibility(page in displayPageIds)
        }
    }

    /** 重置 */
    fun reset() {
        // Errors are swallowed. fissionEnabled is set true only in loadConfig, which runs only
        // from init, so after reset this instance only ever hides.
        runCatching {
            visibleRequested = false
            fissionEnabled = false
            imageLoaded = false
            binding.root.visibility = View.GONE
            floatingView.hide()
            floatingView.cancel()
        }
    }

    private class EnterClickListener(
        private val anchor: View,
        private val banner: FissionEnterBanner,
        private val data: FissionData
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // The anchor tag holds the elapsedRealtime of the last accepted tap. For example, taps
            // at 1000 ms and 1500 ms: the second is dropped (500 ≤ 600), while one at 1700 ms
            // would pass.
            val preClickTime = anchor.getTag(R.id.id_tag_click)
            if (preClickTime != null
                && (SystemClock.elapsedRealtime() - preClickTime.toString().toLong()) <= 600
            ) {
                return
            }
            // The time is stored before the visibility and login checks, so a tap that does
            // nothing afterwards still restarts the 600 ms window.
            anchor.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
            if (!banner.visibleRequested) return

            // Without a ComponentActivity no popup is shown, but the tap still ends here.
            if (data.needForceLogin() && LoginManager.needsLogin()) {
                (banner.activity as? ComponentActivity)?.let {
                    LoginManager.adManager?.showLoginPopup(
                        it,
                        true, Page.main,
                        LoginPopupParam.HomePageFission
                    )
                    banner.unsubscribeLoginEvent()
                    b_2.d("full_login_process", String::class.java)
                        .e(banner.loginObserver)
                }
                return
            }
            // Phone binding is checked only after the login requirement has passed. The login page
            // is opened only from a ComponentActivity.
            if (data.needForceBindPhone() && !LoginManager.isPhoneBound()) {
                if (banner.activity is ComponentActivity) {
                    LoginManager.adManager?.openLoginPage(banner.activity, true, false)
                }
                return
            }
            banner.openDetail()
        }
    }

    /** 打开裂变活动页。 */
    fun openDetail() {
        // Nothing happens when there is no current data or no detailUrl. Tracking follows
        // navigation.
        currentFission?.detailUrl?.let { detailUrl ->
            AppRouter.navigate(uri = detailUrl)
            TrackingHelper.trackDetailClick(
                currentFission?.activityId,
                Page.recentConversations,
                Page.recentConversations
            )
        }
    }

    private class CloseClickListener(
        private val anchor: View,
        private val banner: FissionEnterBanner,
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val preClickTime = anchor.getTag(R.id.id_tag_click)
            // This is the inverse of the entry's debounce: a tap counts only if none was accepted
            // on the close view in the last 600 ms.
            if (preClickTime == null || (SystemClock.elapsedRealtime() - preClickTime.toString()
                    .toLong()) > 600
            ) {
                anchor.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
                // Closing bypasses applyVisibility, so visibleRequested keeps its value, but the
                // cleared flag makes every later visibility call hide.
                banner.fissionEnabled = false
                saveClosedToday()
                banner.floatingView.hide()
                TrackingHelper.trackCloseClick(
                    banner.currentFission?.activityId,
                    Page.recentConversations,
                    Page.recentConversations
                )
            }
        }
    }

    companion object {
        const val closedTimeKey = "sp_key_fission_enter_closed_time"

        /**
         * Returns local midnight of the current day; for example, a call at 15:30 yields
         * 00:00:00.000 of the same date.
         */
        private fun todayStartMillis(): Long {
            return Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }.timeInMillis
        }

        private fun saveClosedToday() {
            SpUtils.getInstance().putLong(closedTimeKey, todayStartMillis())
        }

        /** 今日未关闭过入口时返回 true。 */
        private fun wasClosedToday(): Boolean {
            val savedTime = SpUtils.getInstance().getLong(closedTimeKey, 0L)
            // The default 0 and any earlier day's stored midnight both differ from today's
            // midnight, so this returns true unless the entry was closed today.
            return savedTime != todayStartMillis()
        }
    }
}
