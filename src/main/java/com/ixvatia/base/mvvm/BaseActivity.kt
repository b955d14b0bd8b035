package com.ixvatia.base.mvvm

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.gyf.immersionbar.ImmersionBar
import com.ixvatia.base.R

/**
 * Activity base: sets the view from [getContentView] (none when it returns null), styles the status
 * bar, then runs [initViews]. Offers a loading overlay and hiding the soft keyboard.
 */
abstract class BaseActivity : AppCompatActivity() {

    private var loadingView: View? = null

    /** The page's view, or null for a page with no content (a trampoline). */
    abstract fun getContentView(): View?

    abstract fun initViews()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val content = getContentView()
        if (content != null) {
            if (content.background == null) content.setBackgroundResource(pageBackgroundColor())
            setContentView(content)
            if (isImmersionBarEnabled()) setupStatusBar()
        }
        initViews()
    }

    /** False leaves the status bar to the page (for example to a fragment it hosts). */
    open fun isImmersionBarEnabled(): Boolean = true

    /** Content is drawn under a transparent status bar. */
    override fun isImmersive(): Boolean = false

    /** Colour resource of the status bar when the page is not immersive. */
    @ColorRes
    open fun statusBarColor(): Int = pageBackgroundColor()

    /** Colour resource of the page background. */
    @ColorRes
    open fun pageBackgroundColor(): Int = R.color.page_bg_base

    open fun fitsSystemWindows(): Boolean = !isImmersive()

    /** Light status bar (dark icons). */
    open fun isLightStatusBar(): Boolean = true

    fun setupStatusBar() {
        val bar = ImmersionBar.with(this)
        if (isImmersive()) {
            bar.transparentStatusBar()
        } else {
            bar.statusBarColor(statusBarColor())
        }
        bar.fitsSystemWindows(fitsSystemWindows())
            .statusBarDarkFont(isLightStatusBar())
            .init()
    }

    /** Shows a progress overlay above the page until [hideLoading]. */
    open fun showLoading() {
        val root = findViewById<ViewGroup>(android.R.id.content) ?: return
        val overlay = loadingView ?: FrameLayout(this).apply {
            isClickable = true
            setBackgroundColor(ContextCompat.getColor(context, R.color.loading_mask_base))
            addView(
                ProgressBar(context),
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER
                )
            )
        }.also { loadingView = it }
        if (overlay.parent == null) {
            root.addView(
                overlay,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
        }
        overlay.visibility = View.VISIBLE
    }

    open fun hideLoading() {
        loadingView?.visibility = View.GONE
    }

    fun hideSoftInput() {
        val focus = currentFocus ?: window?.decorView ?: return
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        imm.hideSoftInputFromWindow(focus.windowToken, 0)
    }
}
