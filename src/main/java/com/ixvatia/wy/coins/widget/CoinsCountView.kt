/*
 * A profile-area widget that shows the coins label, adds the coin count when logged in, and opens
 * login or the coin center on tap. The text is redrawn at construction, on each change of the VIP
 * asset summary LiveData observed with lifecycleOwner, and after a login event. updateCoinCount
 * does not redraw anything itself; it queues a background VIP status sync and leaves redrawing to
 * those observers.
 */
package com.ixvatia.wy.coins.widget

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.StringUtils
import com.ixvatia.base.R
import com.ixvatia.router.coins.ACoinCountView
import com.ixvatia.wanyu.vip.VipManager
import com.ixvatia.wy.coins.databinding.ViewCoinsCountBinding
import com.ixvatia.login.manager.LoginManager
import app.login.nav.LoginNavigator
import page.PageRouter
import page.PageTarget
import router.WorkSchedulerHolder
import timber.log.Timber
import tracking.EventTracker

class CoinsCountView(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    attrs: AttributeSet? = null,
) : ACoinCountView(context, attrs) {

    /**
     * The layout is inflated with this view as its attached parent.
     */
    private val binding = ViewCoinsCountBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        updateCoinsText()
        VipManager.getAssetSummaryLiveData().observe(lifecycleOwner) {
            updateCoinsText()
        }

        setOnClickListener {
            // 600ms 内的重复点击不响应
            val lastClickTime = getTag(R.id.id_tag_click)
            // The tag holds the last accepted click time in elapsedRealtime milliseconds. With a
            // last click at 10000, a tap at 10500 (500, not more than 600) is ignored and a tap at
            // 10700 is handled. Ignored taps leave the tag unchanged.
            if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime.toString().toLong() > 600L) {
                setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
                if (!LoginManager.isLogin()) {
                    // Logged out, the tap opens login and plays the bottom-entry animation if the
                    // context is an Activity.
                    LoginNavigator.openLogin(context, false, true)
                    (context as? Activity)?.overridePendingTransition(
                        com.ixvatia.common.R.anim.enter_bottom,
                        com.ixvatia.router.R.anim.enter_exit_no_animation
                    )
                } else {
                    EventTracker.trackCoinCenterClick()
                    PageRouter.open(
                        mContext = context,
                        targetPage = PageTarget.WenXiaobai_CoinCenter,
                        source = "profile",
                    )
                }
            }
        }

        // The subscription is only made at construction, logged out, and only when context is
        // itself a LifecycleOwner.
        if (!LoginManager.isLogin() && context is LifecycleOwner) {
            xn.b_2.d("login_scu_event", Pair::class.java).m((context as LifecycleOwner)) {
                // On each event the sync is queued first, then the label is redrawn from the
                // current login state.
                enqueueVipSync()
                updateCoinsText()
            }
        }
    }

    override fun updateCoinCount() {
        // The refresh is tracked before the sync is queued.
        EventTracker.trackCoinCountRefresh()
        enqueueVipSync()
    }

    /**
     * 更新钱包数字
     */
    private fun updateCoinsText() {
        // Logged out, only the label is shown. Logged in, ":" and the count are appended, e.g.
        // label + ":120".
        val coinCount = if (!LoginManager.isLogin()) {
            ""
        } else {
            ":${VipManager.getCoinCount()}"
        }
        binding.tvCoinsCount.text = ("${StringUtils.getString(R.string.coins_assets)}${coinCount}")
    }

    /**
     * 触发后台同步 VIP 状态的工作。
     */
    private fun enqueueVipSync() {
        if ("CoinsCountView>>>enqueueSyncVipStatusWork".isNotBlank()) {
            Timber.d("CoinsCountView>>>enqueueSyncVipStatusWork")
        }
        // When no scheduler is available, nothing is queued.
        WorkSchedulerHolder.INSTANCE.getScheduler()?.enqueueSyncVipStatusWork()
    }
}
