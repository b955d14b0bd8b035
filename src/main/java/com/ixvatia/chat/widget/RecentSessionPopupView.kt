/*
 * Shows a full-screen popup that places a menu of session actions beside a target view, within a
 * vertical band from minY to maxY. createAndShow builds the view and hands it to the popup
 * builder. E() then wires each row to a debounced listener that forwards data to clickListener,
 * and positions the menu through layoutPopupPosition. The measured menu height is cached in the
 * companion and reused by later popups. showInputConfirmPopup swaps the menu for an input dialog
 * inside the same root.
 */
package com.ixvatia.chat.widget

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.FullScreenPopupView
import com.lxj.xpopup.impl.InputConfirmPopupView
import com.lxj.xpopup.util.i_2
import com.ruffian.library.widget.RLinearLayout
import com.ixvatia.chat.R
import com.ixvatia.common.utils.ViewBitmapCapture
import com.ixvatia.common.view.TransparentOverlayLinearLayout
import com.ixvatia.model.Page
import com.ixvatia.model.chat.RecentSessionData
import app.ui.resources.DimenUtils
import app.util2.setGone
import app.util2.setVisibleOrGone
import app.util2.show
import toast.Toasts
import com.lxj.xpopup.enums.PopupAnimation as c_2
import no.a_2
import no.g
import no.j_2
import app.config3.AppEnvironment

/**
 * T is whatever data the caller passes. Only E() checks it against RecentSessionData, and every
 * row is hidden when data is null.
 */
@SuppressLint("ViewConstructor")
class RecentSessionPopupView<T>(
    val popContext: FragmentActivity,
    val targetView: View,
    val minY: Int,
    val maxY: Int = -1,
    val data: T,
    val clickListener: RecentSessionActionListener<T>? = null,
    val isShowShare: Boolean = true,
    val onlyDisplayList: Boolean = false,
    val gravity: Int = Gravity.START,
    val showBg: Boolean = true,
    val navigationBarColor: Int = 0,
    val fromPage: Page = Page.recentConversations,
    val onChangeCallback: ((Boolean) -> Unit)? = null
) : FullScreenPopupView(popContext) {

    // 用于在弹窗关闭后执行callback
    var onDismissCallback: (() -> Unit)? = null

    /**
     * Fallback height, used until a popup from the recent conversations page has measured and
     * cached the real one.
     */
    private val defaultMenuHeight = DimenUtils.dpToPx(149)
    private val menuGap = DimenUtils.dpToPx(3)
    private val horizontalInset = DimenUtils.dpToPx(0)
    private val visibilityTolerance = DimenUtils.dpToPx(12)

    /**
     * Set by E() so that showInputConfirmPopup can reuse the root; before then it is null, and
     * those later calls do nothing.
     */
    private var rootLayout: TransparentOverlayLinearLayout? = null

    /**
     * Returns the first and last children with VISIBLE; both are null when none is visible, and
     * both are the same view when only one is.
     */
    private fun findVisibleChildren(linearLayout: LinearLayout): Pair<View?, View?> {
        var firstVisible: View? = null
        var lastVisible: View? = null
        for (i in 0 until linearLayout.childCount) {
            val child = linearLayout.getChildAt(i)
            if (child.visibility == View.VISIBLE) {
                if (firstVisible == null) firstVisible = child
                lastVisible = child
            }
        }
        return Pair(firstVisible, lastVisible)
    }

    /**
     * Runs posted after layout, so height is the measured value. Only the recent conversations
     * page writes the shared cache, so other pages never move later popups.
     */
    private fun onOptionsMenuLaidOut(layout: RLinearLayout) {
        if (fromPage == Page.recentConversations) {
            cachedOptionsMenuHeight = layout.height
        }
        setCornerRadius(layout)
    }

    /**
     * Passes a 10 dp radius to two helper calls on the first visible child and to two others on
     * the last, skipping either one that is not an RLinearLayout.
     */
    private fun setCornerRadius(linearLayout: LinearLayout) {
        val (firstVisible, lastVisible) = findVisibleChildren(linearLayout)

        val radius = DimenUtils.dpToPx(10).toFloat()
        (firstVisible as? RLinearLayout)?.let { first ->
            first.helper.V0(radius)
            first.helper.W0(radius)
        }
        (lastVisible as? RLinearLayout)?.let { last ->
            last.helper.T0(radius)
            last.helper.U0(radius)
        }
    }

    /**
     * 获取页面视图
     */
    override fun E() {
        // List-only mode just pads the root down to minY. Otherwise layoutPopupPosition places the
        // menu, using a height cached by an earlier popup, because this menu is only measured by
        // the post further down.
        super.E()
        val rootLayout = findViewById<TransparentOverlayLinearLayout>(R.id.llRoot)
        this.rootLayout = rootLayout
        if (!showBg) {
            rootLayout.setBg(Color.WHITE)
        }
        rootLayout.setGravity(gravity)
        if (onlyDisplayList) {
            rootLayout.setPadding(0, minY, 0, 0)
        } else {
            // 计算并应用弹框位置
            layoutPopupPosition()
        }

        val tvTopText = findViewById<TextView>(R.id.tvTopText)
        // Data that is not a RecentSessionData, or whose top is not true, gets the plain top label
        // rather than the cancel label.
        val recentSessionData = data as? RecentSessionData

        tvTopText.text = StringUtils.getString(
            if (recentSessionData?.top == true) com.ixvatia.common.R.string.chat_share_cancel_top
            else com.ixvatia.common.R.string.chat_share_top
        )

        val llRecentSessionTop = findViewById<View>(R.id.llRecentSessionTop)
        llRecentSessionTop.setVisibleOrGone(data != null)
        llRecentSessionTop.setOnClickListener(
            RecentSessionTopClickListener(
                llRecentSessionTop, this
            )
        )

        val llRecentSessionShare = findViewById<View>(R.id.llRecentSessionShare)
        // Share also needs isShowShare, and the open-alone row below also needs AppEnvironment to
        // report debug; the other rows need only non-null data.
        llRecentSessionShare.setVisibleOrGone(data != null && isShowShare)
        llRecentSessionShare.setOnClickListener(
            RecentSessionShareClickListener(
                llRecentSessionShare, this
            )
        )

        val llRecentSessionEdit = findViewById<View>(R.id.llRecentSessionEdit)
        llRecentSessionEdit.setVisibleOrGone(data != null)
        llRecentSessionEdit.setOnClickListener(
            RecentSessionEditClickListener(
                llRecentSessionEdit, this
            )
        )

        val llRecentSessionDelete = findViewById<View>(R.id.llRecentSessionDelete)
        llRecentSessionDelete.setVisibleOrGone(data != null)
        llRecentSessionDelete.setOnClickListener(
            RecentSessionDeleteClickListener(
                llRecentSessionDelete, this
            )
        )

        val llOpenChatAlone = findViewById<View>(R.id.llOpenChatAlone)
        llOpenChatAlone.setVisibleOrGone(
            data != null
                    && AppEnvironment.isDebug()
        )
        llOpenChatAlone.setOnClickListener(
            RecentSessionOpenChatClickListener(
                llOpenChatAlone, this
            )
        )

        // 确保内容测量完成后再获取高度
        val llOptionsMenu = findViewById<RLinearLayout>(R.id.llOptionsMenu)
        llOptionsMenu.post { onOptionsMenuLaidOut(llOptionsMenu) }

        // Clicks landing on the root itself go to the dismiss listener.
        rootLayout?.setOnClickListener(RecentSessionDismissClickListener(rootLayout!!, this))

        // 排除掉字体大小和分享有礼
        findViewById<View>(R.id.llRecentSessionFontSize)?.let {
            it.setGone()
        }
        findViewById<View>(R.id.llBotShare)?.let {
            it.setGone()
        }

    }

    /**
     * Reports true to onChangeCallback before the super call; o() reports the matching false.
     */
    override fun L(): BasePopupView {
        onChangeCallback?.invoke(true)
        return super.L()
    }

    /**
     * Example: top 609 px plus height 447 px gives 1056, which fits under maxY 1800. With the
     * default maxY of -1, no non-negative bottom fits.
     */
    fun canFitBelow(
        optionsMenuHeight: Int,
        optionsMenuTop: Int
    ): Boolean = optionsMenuTop + optionsMenuHeight <= maxY

    /**
     * Requires the view to be on screen with its full width visible, at most negligibleHeight of
     * its height clipped, and its edges within minY and maxY widened by negligibleHeight. Example:
     * height 200, tolerance 36, visible 170 passes.
     */
    fun isViewFullyVisible(
        view: View,
        negligibleHeight: Int = 0
    ): Boolean {
        val rect = Rect()
        return view.getGlobalVisibleRect(rect) &&
                rect.width() == view.width &&
                rect.height() >= view.height - negligibleHeight &&
                rect.bottom <= maxY + negligibleHeight &&
                rect.top >= minY - negligibleHeight
    }

    /**
     * Ends by setting the root's top padding to menuTop. A fully visible target keeps its place
     * and the menu goes below it, or above it when the menu would pass maxY; otherwise a bitmap of
     * the target is shown.
     */
    fun layoutPopupPosition() {
        val rootLayout = findViewById<TransparentOverlayLinearLayout>(R.id.llRoot)
        val optionsMenuHeight = if (cachedOptionsMenuHeight > 0) cachedOptionsMenuHeight else defaultMenuHeight

        val targetViewLoc = IntArray(2)
        targetView.getLocationOnScreen(targetViewLoc)

        val tLeft = targetViewLoc[0]
        val tTop = targetViewLoc[1]
        val tRight = tLeft + targetView.width
        val tBottom = tTop + targetView.height
        // Example: target top 500 and height 100 with a 9 px gap give a first guess of 609.
        var menuTop = tBottom + menuGap.toInt()

        val isFullyVisible = isViewFullyVisible(targetView, visibilityTolerance)
        val canFitBelowTarget = canFitBelow(optionsMenuHeight, menuTop)

        // Example: with top 1500, 1609 + 447 = 2056 passes maxY 1800, so the menu moves up to 1500
        // - 447 - 9 = 1044.
        if (isFullyVisible) {
            // 场景 A：目标可见 → 菜单贴在目标下方或上方
            if (!canFitBelowTarget) {
                // 放在目标上方
                menuTop = tTop - optionsMenuHeight - menuGap
            }
            rootLayout.cornerRadius = DimenUtils.dpToPx(14)
            rootLayout.setBounds(tLeft + horizontalInset, tTop, tRight - horizontalInset, tBottom)
        } else {
            // 场景 B：目标被部分遮挡或完全隐藏 → 用镜像遮罩
            rootLayout.setBounds(0, 0, 0, 0)
            // When capture fails, the method returns before the final padding, so the root keeps
            // its earlier padding.
            val bitmap = ViewBitmapCapture.captureViewOnMainThread(targetView) ?: return

            val imageView: ImageView
            if (canFitBelowTarget) {
                // 菜单放在下方 → 在目标顶部裁剪
                menuTop = maxOf(tTop, minY)
                // menuTop is raised to minY when the target's top lies above the band.
                imageView = findViewById(R.id.ivTop)
            } else {
                // 菜单放在上方 → 在目标底部裁剪
                menuTop = maxY - targetView.height - menuGap - optionsMenuHeight
                // Example: maxY 1800, target height 200, gap 9 and menu 447 give menuTop 1144.
                imageView = findViewById(R.id.ivBot)
            }

            val params = imageView.layoutParams
            params?.height = bitmap.height
            imageView.setImageBitmap(bitmap)
            imageView.show()
        }

        rootLayout.setPadding(0, menuTop, 0, 0)
    }

    companion object {
        //全局缓存菜单项高度，用来决策弹出框位置
        private var cachedOptionsMenuHeight = 0

        /**
         * Returns false for null, empty or whitespace-only names such as two spaces, and shows the
         * hint toast unless that string is blank or reads "null" in any case.
         */
        fun isValidSessionName(name: String?): Boolean {
            val error = name.isNullOrEmpty() || name.trim().isEmpty()

            return when {
                error -> {
                    StringUtils.getString(com.ixvatia.common.R.string.chat_edit_session_name_format_error_hint)?.let {
                        if (it.isNotBlank() && it.lowercase() != "null")
                            Toasts.showShort(it)
                    }
                    false
                }

                else -> true
            }
        }


        /**
         * Mirrors the constructor, passes the new view to the builder created from context, and
         * returns it so the caller can later call showInputConfirmPopup or o() on it.
         */
        fun <T> createAndShow(
            context: FragmentActivity,
            targetView: View,
            minY: Int,
            maxY: Int = -1,
            data: T,
            clickListener: RecentSessionActionListener<T>? = null,
            isShowShare: Boolean = true,
            onlyDisplayList: Boolean = false,
            gravity: Int = Gravity.START,
            showBg: Boolean = true,
            navigationBarColor: Int = 0,
            fromPage: Page = Page.recentConversations,
            onChangeCallback: ((Boolean) -> kotlin.Unit)? = null
        ): RecentSessionPopupView<T> {
            val view = RecentSessionPopupView(
                context,
                targetView,
                minY,
                maxY,
                data,
                clickListener,
                isShowShare,
                onlyDisplayList,
                gravity,
                showBg = showBg,
                navigationBarColor,
                fromPage,
                onChangeCallback
            )
            io.a_2.b_2(context)
                .j0(true).b0(true).s0(
                    c_2.NoAnimation,
                ).R(false).T(false).r(view).L()
            return view
        }
    }

    /**
     * 获取页面布局ID
     */
    override fun getImplLayoutId(): Int {
        // E() expects every id it looks up in this layout, except llRecentSessionFontSize and
        // llBotShare, which it hides only when they are present.
        return R.layout.view_recent_session_popup
    }

    /**
     * 显示输入确认弹框
     */
    fun showInputConfirmPopup(
        title: CharSequence?,
        content: CharSequence? = null,
        inputContent: CharSequence?,
        hint: CharSequence? = null,
        confirmListener: g?,
        cancelListener: a_2?,
        c: (() -> Unit)? = null
    ) {
        // Stored first, so the root's dismiss listener also runs c, in addition to the two
        // callbacks below.
        onDismissCallback = c

        val inputConfirmPopupView = InputConfirmPopupView(context, 0)
        inputConfirmPopupView.W(title, content, hint)
        inputConfirmPopupView.b0(20)
        inputConfirmPopupView.Q = inputContent
        inputConfirmPopupView.c0(confirmListener, cancelListener)

        val xPopup = a_5
        inputConfirmPopupView.a_5 = xPopup
        xPopup.r = false
        xPopup.c = false
        inputConfirmPopupView.X(ColorUtils.getColor(com.ixvatia.common.R.color.color_black_normal))
        xPopup.q = object : j_2() {
            // Closes this popup through o(), which reports false to onChangeCallback, and hides
            // the keyboard.
            override fun a(view: BasePopupView?) {
                this@RecentSessionPopupView.o()
                KeyboardUtils.hideSoftInput(inputConfirmPopupView)
            }

            override fun h(view: BasePopupView?): Boolean {
                if (i_2.v(hostWindow) == 0) {
                    c?.invoke()
                }
                return false
            }

            override fun e(popupView: BasePopupView?) {
                super.e(popupView)
                c?.invoke()
            }
        }

        // Clears the root's padding, bounds and rows and centers the input view, so the menu is
        // replaced inside the same popup.
        rootLayout?.let {
            it.setPadding(0, 0, 0, 0)
            it.setBounds(0, 0, 0, 0)
            it.setGravity(Gravity.CENTER)
            it.removeAllViews()
            it.addView(inputConfirmPopupView)
        }
        KeyboardUtils.showSoftInput(inputConfirmPopupView)
    }

    override fun i() {
        super.i()
    }

    /**
     * Paired with L(): onChangeCallback sees true there and false here, after the super call.
     */
    override fun o() {
        super.o()
        onChangeCallback?.invoke(false)
    }
}
