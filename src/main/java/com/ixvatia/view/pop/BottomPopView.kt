package com.ixvatia.view.pop

import android.content.Context
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import com.lxj.xpopup.core.BottomPopupView
import ext.dpToPx

/**
 * The app's bottom sheet: the content sits on a panel of [getPopupBackgroundColor] with rounded top
 * corners. Subclasses build their views in [onCreateContent] / [initViews] once the layout is in.
 */
open class BottomPopView(context: Context) : BottomPopupView(context) {

    /** The panel's colour resource. */
    open fun getBackgroundColorRes(): Int = android.R.color.white

    /** The panel's colour resource (shortened name). */
    open fun U(): Int = getBackgroundColorRes()

    open fun getPopupBackgroundColor(): Int = U()

    /** Names of fragments the sheet hosts, removed with it. */
    open fun getInternalFragmentNames(): MutableList<String> = mutableListOf()

    open fun onCreateContent() {}

    open fun initViews() {}

    override fun onCreate() {
        super.onCreate()
        val radius = 16.dpToPx().toFloat()
        getPopupImplView()?.background = GradientDrawable().apply {
            setColor(ContextCompat.getColor(context, getPopupBackgroundColor()))
            cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
        }
        onCreateContent()
        initViews()
    }
}
