/*
 * Builds a vertical white list of text entries from the config and shows it in a focusable
 * PopupWindow placed in the target view's window. show places it and tells onChangeCallback true.
 * Every dismissal, whether by dismiss() or by a touch outside, tells it false through the window's
 * dismiss listener.
 */
package com.ixvatia.common.view.popoup

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import app.popup.CommonListPopupConfig

/**
 * A list of menu entries shown under [CommonListPopupConfig.targetView], [CommonListPopupConfig.topOffset]
 * pixels from the top of the screen, at its start or end; an entry's click gets the popup.
 */
class CommonListPopupView(private val activity: Activity, private val config: CommonListPopupConfig) : LinearLayout(activity) {

    /**
     * Focusable, so it takes key input. The transparent background set in init lets a touch
     * outside close it.
     */
    private val window = PopupWindow(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)

    init {
        orientation = VERTICAL
        minimumWidth = config.minWidth
        setBackgroundColor(Color.WHITE)
        config.listItems.forEach { item ->
            addView(TextView(activity).apply {
                text = item.name
                setTextColor(item.textColor)
                setPadding(32, 24, 32, 24)
                // An entry without an icon id gets no drawable.
                item.iconResId?.let { setCompoundDrawablesRelativeWithIntrinsicBounds(it, 0, 0, 0) }
                setOnClickListener { item.onClick?.invoke(this@CommonListPopupView) }
            }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setOnDismissListener { config.onChangeCallback?.invoke(false) }
    }

    val isShowing: Boolean get() = window.isShowing

    fun show() {
        // The gravity is combined with TOP. x is marginHorizontal from the edge that
        // config.gravity picks, and y is topOffset from the top of the window.
        window.showAtLocation(config.targetView, config.gravity or Gravity.TOP, config.marginHorizontal, config.topOffset)
        config.onChangeCallback?.invoke(true)
    }

    fun dismiss() {
        window.dismiss()
    }

    companion object {
        fun show(hostActivity: Activity, config: CommonListPopupConfig): CommonListPopupView =
            CommonListPopupView(hostActivity, config).also { it.show() }
    }
}
