package com.ixvatia.view.pop

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.MotionEvent
import android.view.View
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

    /** Whether the sheet is on screen (not dismissed nor dismissing). */
    val isPopupShowing: Boolean get() = isShow()

    /** Dragging [header] down by more than a third of the sheet's height closes the sheet. */
    @SuppressLint("ClickableViewAccessibility")
    fun setupTopDragDismiss(header: View) {
        var downY = 0f
        header.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> downY = event.rawY
                MotionEvent.ACTION_UP -> if (event.rawY - downY > (getPopupImplView()?.height ?: 0) / 3f) dismiss()
            }
            true
        }
    }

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
