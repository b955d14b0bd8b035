/*
 * Shows an attach-style popup menu anchored to a target view and wires each menu row to a click
 * listener built from the row and this popup. When blurTarget is given, the popup blurs that view
 * group behind a rounded panel. The TTS, voice and new-chat rows are set up only when data is
 * non-null, while the report row is set up in every case. The companion show() builds the
 * instance, hands it to the builder chain anchored at targetView, and returns that same instance
 * to the caller.
 */
package com.ixvatia.chat.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.graphics.Outline
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.y_2
import com.blankj.utilcode.util.ColorUtils
import com.lxj.xpopup.core.AttachPopupView
import com.ixvatia.chat.R
import com.ixvatia.model.Page
import ext.dp
import app.util2.setGone as gone
import io.a_2
import com.lxj.xpopup.enums.PopupAnimation as c_2

/**
 * 自定义Popup样式布局
 */
@SuppressLint("ViewConstructor")
class ChatMorePopupViewRollPlay<T>(
    val popContext: FragmentActivity,
    val data: T,
    val clickListener: OnPopupClickListener<T>? = null,
    val navigationBarColor: Int = Color.TRANSPARENT,
    val fromPage: Page = Page.chat,
    val ttsOn: Boolean = false,
    val blurTarget: ViewGroup? = null,
) : AttachPopupView(popContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.view_recent_session_popup_roll_play
    }

    override fun E() {
        super.E()

        //背景模糊
        val blurView = findViewById<ExposureRBlurView>(R.id.blurView)
        // Blur is set up only when a target is supplied; without one, blurView keeps whatever its
        // layout gives it.
        if (blurTarget != null) {
            val decorViewBg by lazy {
                // If blurView's context is not an Activity, decorViewBg is null and null is what
                // reaches setOverlay.
                val activity = blurView.context as? Activity
                activity?.window?.decorView?.background
            }
            blurView
                .setBlurTarget(blurTarget)
                .setOverlay(decorViewBg) // 使用当前页面Activity背景作为模糊背景
                .setRadius(20f)
                .setAutoUpdate(true)
            // 设置整个blurView有一个圆角
            blurView.clipToOutline = true
            // The outline is copied from blurView's background so that clipToOutline rounds the
            // blurred content to that background's shape; alpha 1 makes the outline fully opaque.
            blurView.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View?, outline: Outline) {
                    blurView.background.getOutline(outline)
                    outline.alpha = 1f
                }
            }
            // These helper fields are set after the setBlurTarget chain, with both colours taken
            // from the common module's resources.
            blurView.helper.apply {
                maskColor = y_2.b(com.ixvatia.common.R.color.color_60000000, true)
                downsampleFactor = dp(0.5)
                overlayColor = y_2.b(com.ixvatia.common.R.color.color_black_10, true)
            }
        }

        val llTtsSwitch = findViewById<View>(R.id.llTtsSwitch)
        // A null data removes the TTS, voice and new-chat rows via gone(), leaving only the report
        // row.
        if(data == null) {
            llTtsSwitch.gone()
        } else {
            val tvTtsSwitch = llTtsSwitch.findViewById<TextView>(R.id.tvTtsSwitch)
            val ivTtsSwitch = llTtsSwitch.findViewById<ImageView>(R.id.ivTtsSwitch)
            // The label offers the opposite action to the current state: with ttsOn true the icon
            // is the "open" drawable and the text is the "close" string, and vice versa.
            if (ttsOn) {
                ivTtsSwitch.setBackgroundResource(R.drawable.chat_more_pop_tts_open)
                tvTtsSwitch.setText(com.ixvatia.common.R.string.chat_more_pop_tts_close)
            } else {
                ivTtsSwitch.setBackgroundResource(R.drawable.chat_more_pop_tts_close)
                tvTtsSwitch.setText(com.ixvatia.common.R.string.chat_more_pop_tts_open)
            }
            // The listener receives both the row and this popup, so it can reach data,
            // clickListener, ttsOn and fromPage from the popup.
            llTtsSwitch.setOnClickListener(TtsSwitchClickListener(llTtsSwitch, this))
        }

        val llSelectVoice = findViewById<View>(R.id.llSelectVoice)
        if(data == null) {
            llSelectVoice.gone()
        } else {
            llSelectVoice.setOnClickListener(VoiceSelectClickListener(llSelectVoice, this))
        }

        val chatNewView = findViewById<View>(R.id.llNewChat)
        if (data == null) {
            chatNewView.gone()
        } else {
            chatNewView.setOnClickListener(NewChatClickListener(chatNewView, this))
        }
        // The report row has no null check, so it is wired for every data value, including null.
        val reportView = findViewById<View>(R.id.llReport)
        reportView.setOnClickListener(ReportClickListener(reportView, this))
    }

    override fun i() {
        super.i()
        // Color.TRANSPARENT doubles as "not set", so a caller cannot explicitly request a
        // transparent navigation bar through this path.
        if (navigationBarColor != Color.TRANSPARENT) {
            setNavigationBarColor(navigationBarColor)
        }
    }

    override fun o() {
        super.o()
        K()
    }

    companion object {

        fun <T> show(
            context: FragmentActivity,
            targetView: View,
            data: T,
            clickListener: OnPopupClickListener<T>? = null,
            navigationBarColor: Int = Color.TRANSPARENT,
            fromPage: Page = Page.chat,
            ttsOn: Boolean = false,
            blurTarget: ViewGroup? = null
        ): ChatMorePopupViewRollPlay<T> {
            val popupView =
                ChatMorePopupViewRollPlay<T>(
                    context,
                    data,
                    clickListener = clickListener,
                    navigationBarColor = navigationBarColor,
                    fromPage = fromPage,
                    ttsOn = ttsOn,
                    blurTarget = blurTarget,
                )
            // The chain picks the ScaleAlphaFromRightTop animation, passes targetView to F(), and
            // passes the popup built above to r(), with L() called last.
            a_2.b_2(context)
                .j0(true)
                .b0(true)
                .s0(c_2.ScaleAlphaFromRightTop)
                .F(targetView)
                .R(false)
                .T(false)
                .r(popupView)
                .L()

            // The returned object is the exact instance handed to the builder, so callers can keep
            // a reference to the live popup.
            return popupView
        }
    }
}
