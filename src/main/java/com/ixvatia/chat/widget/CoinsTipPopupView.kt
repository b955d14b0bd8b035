/*
 * Shows a temporary tip bubble over the activity's content root, placed above a target view with
 * its arrow pointing at the target's icon centre. The companion is the entry point: showWithDelay
 * is the one-time guide, gated by a preference flag and timed around the soft keyboard appearing,
 * while showImmediately only respects the reshow throttle. Each call creates a fresh instance,
 * whose showTip registers a layout listener and a lifecycle observer before adding the view to the
 * root. dismiss() undoes those registrations. It runs from a 5-second timer, a touch on the
 * overlay, any change in visible window height, or lifecycle destroy. The companion's
 * lastDismissedAt is shared by every instance and blocks a new tip within 500 ms of the last
 * dismissal.
 */
package com.ixvatia.chat.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ixvatia.chat.databinding.ViewCoinsTipPopupBinding
import com.ixvatia.utils.SpUtils
import ext.dp
import app.util2.setGone as gone
import app.util2.setInvisible as invisible
import app.util2.show

class CoinsTipPopupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), DefaultLifecycleObserver {

    private val binding: ViewCoinsTipPopupBinding =
        ViewCoinsTipPopupBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * This main-looper handler only schedules the auto-hide runnable for this instance.
     */
    private val handler = Handler(Looper.getMainLooper())

    private var hideRunnable: Runnable? = null
    /**
     * A value of 0 means no baseline has been recorded yet, so the first layout callback only
     * stores a height.
     */
    private var lastHeight = 0

    companion object {
        //上次引导气泡消失时间
        private var lastDismissedAt = 0L
        private const val MIN_SHOW_INTERVAL = 500L // 毫秒

        private const val FIRST_SHOW_KEY = "key_coins_tip_first_show_completed"

        /**
         * This keeps returning true until markFirstShowCompleted writes the flag, which happens
         * only on the auto-show path.
         */
        fun shouldShowFirstTime(): Boolean {
            return !SpUtils.getInstance()
                .getBoolean(FIRST_SHOW_KEY, false)
        }

        private fun markFirstShowCompleted() {
            SpUtils.getInstance().put(FIRST_SHOW_KEY, true)
        }

        /**
         *  首次延时显示引导气泡，显示时机要看键盘是否弹起：
         *  键盘已弹起时延时显示；否则监听布局变化，检测到键盘弹起后再延时显示，超时未检测到则直接显示
         */
        fun showWithDelay(
            context: Context,
            target: View,
            tipText: String,
            FIRST_DELAY: Long = 500, //显示前的延时
            OTHER_DELAY: Long = 600L, // 等待键盘弹起的超时
            iconWidth: Int = 24
        ) {
            // Any exception thrown while setting up is printed and nothing is shown.
            try {
                if (!shouldShowFirstTime()) {
                    return
                }
                val now = SystemClock.elapsedRealtime()
                // Example: dismissed at 10,000 ms and called at 10,300 ms gives 300 < 500, so the
                // call returns without showing anything.
                if (now - lastDismissedAt < MIN_SHOW_INTERVAL) {
                    return
                }
                // Without an Activity context there is no content root to attach to, so the call
                // quietly returns.
                val activity = context as? Activity ?: return
                val rootView = activity.findViewById<ViewGroup>(android.R.id.content)
                val rect = Rect()
                rootView.getWindowVisibleDisplayFrame(rect)
                val screenHeight = rootView.height
                // Keyboard heuristic: with a root height of 2000 and a visible frame bottom of
                // 1200, the gap is 800, which exceeds 500 (25%), so the keyboard counts as open.
                val isSoftInputOpen = (screenHeight - rect.bottom) > screenHeight * 0.25
                if (isSoftInputOpen) {
                    target.postDelayed({
                        if (target.visibility == View.VISIBLE) CoinsTipPopupView(context).showTip(
                            target, tipText, true, iconWidth
                        )
                    }, FIRST_DELAY)
                } else {
                    // This local handler is used only for the timeout, so
                    // removeCallbacksAndMessages(null) on it cancels just that timeout and not any
                    // instance's auto-hide.
                    val handler = Handler(Looper.getMainLooper())
                    // The waited flag ensures that only one of the layout listener and the timeout
                    // ends up showing the tip.
                    var waited = false
                    val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            if (waited) return
                            val r = Rect()
                            rootView.getWindowVisibleDisplayFrame(r)
                            val stillOpen = (screenHeight - r.bottom) > screenHeight * 0.25
                            if (stillOpen) {
                                waited = true
                                rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                handler.removeCallbacksAndMessages(null)
                                // In both paths, visibility is rechecked when the delayed post
                                // runs, because the target may have been hidden meanwhile.
                                target.postDelayed({
                                    if (target.visibility == View.VISIBLE) CoinsTipPopupView(context).showTip(
                                        target, tipText, true, iconWidth
                                    )
                                }, FIRST_DELAY)
                            }
                        }
                    }
                    rootView.viewTreeObserver.addOnGlobalLayoutListener(listener)
                    //如果超过OTHER_DELAY没检测到键盘弹起，也强制显示
                    handler.postDelayed({
                        if (!waited) {
                            waited = true
                            rootView.viewTreeObserver.removeOnGlobalLayoutListener(listener)
                            if (target.visibility == View.VISIBLE) CoinsTipPopupView(context).showTip(
                                target, tipText, true, iconWidth
                            )
                        }
                    }, OTHER_DELAY)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * This skips the first-time check and passes isAutoShow false, so it never sets the
         * one-time flag.
         */
        fun showImmediately(context: Context, target: View, tipText: String, iconWidth: Int = 24) {
            try {
                val now = SystemClock.elapsedRealtime()
                if (now - lastDismissedAt < MIN_SHOW_INTERVAL) {
                    return
                }
                CoinsTipPopupView(context).showTip(
                    target = target,
                    tipText = tipText,
                    isAutoShow = false,
                    iconWidth = iconWidth
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * This can run more than once, from the timer, a touch, a layout change or destroy, and each
     * run restamps lastDismissedAt.
     */
    fun dismiss() {
        try {
            hideRunnable?.let {
                handler.removeCallbacks(it)
                hideRunnable = null
            }
            gone()
            (parent as? ViewGroup)?.removeView(this)
            lastDismissedAt = SystemClock.elapsedRealtime()
            // Listener and observer removal happens only for an Activity context, which mirrors
            // showTip adding them only in that case.
            val activity = context as? Activity ?: return
            val rootView = activity.findViewById<ViewGroup>(android.R.id.content)
            rootView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
            (context as? LifecycleOwner)?.lifecycle?.removeObserver(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Registration happens before addView, and every exit past the Activity check leaves the view
     * attached until dismiss runs.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun showTip(
        target: View,
        tipText: String,
        isAutoShow: Boolean,
        iconWidth: Int = 24
    ) {
        // 如果已有Runnable，取消它
        hideRunnable?.let { handler.removeCallbacks(it) }
        // 如果目标在窗口中不可见就不显示
        if (target.visibility != View.VISIBLE) return
        val activity = context as? Activity ?: return
        val rootView = activity.findViewById<ViewGroup>(android.R.id.content)

        // 键盘弹出监听
        rootView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        // 绑定生命周期
        (context as? LifecycleOwner)?.lifecycle?.addObserver(this)

        binding.tvTip.text = tipText
        // The content stays invisible but measurable, and post defers positioning until after
        // layout so that measuredWidth and measuredHeight are valid.
        binding.llContent.invisible()
        binding.llContent.post {
            val loc = IntArray(2)
            target.getLocationOnScreen(loc)
            val targetX = loc[0]
            val targetY = loc[1]
            val targetW = target.width

            val tipW = binding.llContent.measuredWidth
            val tipH = binding.llContent.measuredHeight
            // With iconWidth > 0, the centre is the target's left edge plus half of dp(iconWidth).
            // With iconWidth <= 0, it is the target's left edge plus half of the target's width.
            val targetCenterX =
                targetX + (if (iconWidth <= 0) {
                    targetW / 2
                } else {
                    dp(iconWidth) / 2
                })
            // 计算气泡左边距，使气泡箭头居中
            var bubbleLeft = targetCenterX - tipW / 2
            // The bubble sits above the target, its bottom edge dp(10) above the target's top.
            val bubbleTop = targetY - tipH - dp(10)
            // 屏幕宽度
            val popupX = rootView.width

            // 防止气泡溢出屏幕两侧
            val minMargin = dp(16)
            // Example: a root width of 1080 and tipW of 400 with bubbleLeft 900 overflows the
            // right edge, so bubbleLeft becomes 1080 - 400 - dp(16). A negative bubbleLeft becomes
            // dp(16).
            bubbleLeft = when {
                bubbleLeft < minMargin -> minMargin
                bubbleLeft + tipW > popupX - minMargin -> popupX - tipW - minMargin
                else -> bubbleLeft
            }

            val lp = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            lp.leftMargin = bubbleLeft
            lp.topMargin = bubbleTop
            binding.llContent.layoutParams = lp

            // 设置箭头位置
            val arrow = binding.ivArrow
            val arrowParams = arrow.layoutParams as LinearLayout.LayoutParams
            // The offset aims the arrow at the target centre relative to the clamped bubble, then
            // keeps it between dp(14) and tipW - dp(28) so the arrow stays within the bubble's
            // body.
            var arrowOffset = targetCenterX - bubbleLeft - dp(14)
            arrowOffset =
                arrowOffset.coerceIn(dp(14), tipW - dp(28))
            arrowParams.leftMargin = arrowOffset
            // 设置箭头相对气泡的水平方向
            arrowParams.gravity = Gravity.START
            arrow.layoutParams = arrowParams

            binding.llContent.show()
        }
        // The view is added at full size, so touchOverlay covers the whole content root. The add
        // happens synchronously, before the posted positioning block runs.
        rootView.addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        binding.touchOverlay.setOnTouchListener { _, _ ->
            dismiss()
            // Returning false means this listener does not consume the touch.
            false // 允许下层继续响应
        }
        // The flag is written only after the visibility and Activity checks pass, so a skipped
        // auto-show leaves the guide eligible next time.
        if (isAutoShow) {
            markFirstShowCompleted()
        }
        // 自动隐藏
        val runnable = Runnable { dismiss() }
        hideRunnable = runnable
        // The tip auto-dismisses after 5000 ms unless dismiss runs earlier and removes this
        // runnable.
        handler.postDelayed(runnable, 5000)
    }

    /**
     * This is the lifecycle owner registered in showTip, so destroying it removes the tip as well.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        dismiss()
    }

    /**
     * A single listener instance is stored so that the same object can be both added in showTip
     * and removed in dismiss.
     */
    @SuppressLint("DiscouragedApi")
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val activity = context as? Activity ?: return@OnGlobalLayoutListener
        val rootView = activity.findViewById<ViewGroup>(android.R.id.content)
        val r = Rect()
        rootView.getWindowVisibleDisplayFrame(r)
        val height = r.height()
        // Example: the first callback stores 1800. A later height of 1100 differs, so the tip
        // dismisses. Any change counts, including the keyboard closing.
        if (lastHeight != 0 && height != lastHeight) {
            // 可见高度变化，可能键盘弹出
            dismiss()
        }
        lastHeight = height
    }
}
