/*
 * Shows a notification window at the top of an Activity, built on base class h, whose methods it
 * calls for every window operation. obtain is the only way to create one. Its init passes the
 * layout, an animation style, top gravity, the status bar height, a 3000 default, a capped width
 * and a swipe listener to inherited methods. Setters return the window so calls can chain after
 * obtain. A tap on the container and an upward swipe of more than 60dp both end in a call to I()
 * on the window.
 */
package com.ixvatia.wanyu.view

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DrawableRes
import an.e
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.ixvatia.common.extfun.load
import com.ixvatia.wanyu.R
import app.ui.resources.DimenUtils
import zm.h

/**
 * 推送通知弹窗。
 */
class PushNotificationWindow private constructor(activity: Activity) : h<PushNotificationWindow>(activity) {
    /**
     * Pixel value of 365dp, converted through DimenUtils, used only as the upper bound for the
     * width computed in init.
     */
    private val maxWidth = DimenUtils.dp(365)

    init {
        X(R.layout.layout_push_notification)
        P(R.style.NotificationAnimStyle)
        a0(Gravity.TOP)
        W0(BarUtils.getStatusBarHeight())
        M0(DEFAULT_DURATION_MS)
        // The width is ScreenUtils.getScreenWidth() less 24dp, never more than maxWidth (365dp).
        J0((ScreenUtils.getScreenWidth() - DimenUtils.dp(24)).coerceAtMost(maxWidth))
        // The listener receives the Activity so it can read display density when converting swipe
        // distance to dp.
        L0(SwipeToDismissListener(activity))
    }

    companion object {

        /**
         * Value init passes to M0; setDuration later passes its own value to the same M0 call.
         */
        const val DEFAULT_DURATION_MS = 3000

        @JvmStatic
        fun obtain(activity: Activity): PushNotificationWindow = PushNotificationWindow(activity)
    }

    /**
     * 滑动消失监听器
     */
    internal class SwipeToDismissListener(
        private val context: Context
    ) : e() {
        /**
         * Set on every ACTION_DOWN from view-relative coordinates; only startY is read later, at
         * ACTION_UP.
         */
        private var startX = 0f
        private var startY = 0f

        companion object {
            // 上滑消失的距离阈值
            const val DISMISS_THRESHOLD_DP = 60
        }

        override fun D(): Boolean {
            return false
        }

        override fun I(
            easyWindow: h<*>,
            viewGroup: ViewGroup,
            event: MotionEvent
        ): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    startX = event.x
                    startY = event.y
                }

                MotionEvent.ACTION_MOVE -> {
                    val deltaX = event.rawX - w()
                    val deltaY = event.rawY - v()
                }

                MotionEvent.ACTION_UP -> {
                    // Positive only when the finger moved up. For example, at density 3, down at
                    // y=400 and up at y=160 gives 240px / 3 = 80dp, which is above 60, so I()
                    // runs. A downward swipe gives a negative value and never triggers.
                    val dpY = (startY - event.y) / context.resources.displayMetrics.density

                    // 上滑超过阈值则尝试关闭
                    if (dpY.toInt() > DISMISS_THRESHOLD_DP) {
                        // Calls I() on the window handed to this callback, then returns true;
                        // every other path returns false.
                        easyWindow.I()
                        return true
                    }
                }
            }
            return false
        }
    }

    /**
     * Each setter wraps its inherited call in apply and returns this window.
     */
    fun setNotificationContent(sequence: CharSequence?) = apply {
        this.C0(R.id.notification_content, sequence)
    }

    fun setDuration(duration: Int)=apply {
        this.M0(duration)
    }

    fun setIconResId(@DrawableRes draw: Int) = apply {
        this.g0(R.id.notification_icon, draw)
    }

    fun setIconDrawable(draw: Drawable?) = apply {
        this.h0(R.id.notification_icon, draw)
    }

    /**
     * The safe call skips load entirely when m finds no ImageView for the icon id.
     */
    fun setIconUrl(iconUrl: String, placeholder: Drawable? = null) = apply {
        (m<ImageView>(R.id.notification_icon))?.load(iconUrl, placeholder)
    }

    /**
     * The caller's listener runs before I() is called on the window, so it sees the click first.
     */
    fun setContainerClickListener(listener: View.OnClickListener) = apply {
        this.j0(R.id.notification_container) { easyWindow: h<*>, view: View ->
            listener.onClick(view)
            easyWindow.I()
        }
    }

    fun setNotificationTitle(sequence: CharSequence?) = apply {
        this.C0(R.id.notification_title, sequence)
    }

    /**
     * Unlike the other setters this returns Unit, so it cannot be chained. A null message goes
     * straight to X0(). Otherwise h.l decides whether h.i is called, and then A0 and X0 always
     * follow.
     */
    fun setNotificationMessage(msg: String? = null) {
        if (msg == null) {
            this.X0()
            return
        }
        if (h.l(msg)) {
            h.i(msg)
        }
        this@PushNotificationWindow.A0(msg)
        this@PushNotificationWindow.X0()
    }
}
