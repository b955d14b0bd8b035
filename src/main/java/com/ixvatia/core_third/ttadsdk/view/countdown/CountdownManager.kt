/*
 * Instances come from FACTORY.createBuilder, are set up with the chained setters, and are started
 * with show. show adds a label with top-end gravity to the window's decor view, and tick re-posts
 * itself on the main-looper handler once a second until the count reaches zero. At zero the label
 * is removed and onFinish runs. If the activity is finishing or destroyed, or its decor view is
 * not a ViewGroup, show returns early and onFinish never runs.
 */
package com.ixvatia.core_third.ttadsdk.view.countdown

import android.app.Activity
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

/**
 * A countdown over an ad: shows the seconds left on the activity's window, one tick a second,
 * then removes itself and runs the finish action.
 */
class CountdownManager private constructor(private val activity: Activity) {

    private var seconds = 0
    private var onFinish: (() -> Unit)? = null
    private val handler = Handler(Looper.getMainLooper())
    private var label: TextView? = null

    fun setSeconds(seconds: Int) = apply { this.seconds = seconds }

    fun setOnFinish(onFinish: () -> Unit) = apply { this.onFinish = onFinish }

    fun show() {
        if (activity.isFinishing || activity.isDestroyed) return
        val decor = activity.window.decorView as? ViewGroup ?: return
        val view = TextView(activity).apply {
            setTextColor(Color.WHITE)
            setBackgroundColor(0x99000000.toInt())
            setPadding(24, 12, 24, 12)
        }
        decor.addView(
            view,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP or Gravity.END
            )
        )
        label = view
        tick(seconds)
    }

    private fun cancel() {
        handler.removeCallbacksAndMessages(null)
        label?.let { (it.parent as? ViewGroup)?.removeView(it) }
        label = null
    }

    /**
     * With seconds = 3 the label reads 3s, 2s and 1s at one-second steps, and onFinish runs about
     * three seconds after show. A count of zero or less removes the label and finishes at once.
     */
    private fun tick(left: Int) {
        if (left <= 0) {
            cancel()
            onFinish?.invoke()
            return
        }
        label?.text = "${left}s"
        handler.postDelayed({ tick(left - 1) }, 1000L)
    }

    class Factory {
        fun createBuilder(activity: Activity): CountdownManager = CountdownManager(activity)
    }

    companion object {
        @JvmField
        val FACTORY = Factory()
    }
}
