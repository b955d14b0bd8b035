// Stand-in for EasyWindow (a floating window over an activity) under the shortened name zm.h the app
// extends: a layout shown in a window of the activity's WindowManager, with gravity, offset, width,
// animation, auto-cancel after a duration, a tag, touch and click handlers. Shortened members the app
// calls: X setContentView, P setAnimStyle, a0 setGravity, W0 setYOffset, M0 setDuration, J0 setWidth,
// L0 setOnTouchListener, C0 setText, g0/h0 setImageDrawable, m findViewById, j0 setOnClickListener,
// A0 setTag, X0 show, I cancel; static l existShowingByTag, i cancelByTag.
package zm

import android.app.Activity
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import an.e

@Suppress("UNCHECKED_CAST")
open class h<X : h<X>>(private val activity: Activity) {
    val decorView: FrameLayout = object : FrameLayout(activity) {
        override fun dispatchTouchEvent(event: MotionEvent): Boolean {
            val handler = touchHandler
            if (handler != null && handler.I(this@h, this, event)) return true
            return super.dispatchTouchEvent(event)
        }
    }
    private val params = WindowManager.LayoutParams().apply {
        width = WindowManager.LayoutParams.WRAP_CONTENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
        type = WindowManager.LayoutParams.TYPE_APPLICATION
        format = PixelFormat.TRANSLUCENT
        gravity = Gravity.CENTER
        flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
    }
    private val handler = Handler(Looper.getMainLooper())
    private var duration = 0
    private var tag: String? = null
    private var touchHandler: e? = null
    private var showing = false
    private val cancelTask = Runnable { I() }

    fun X(layoutId: Int): X {
        decorView.removeAllViews()
        LayoutInflater.from(activity).inflate(layoutId, decorView, true)
        return this as X
    }

    fun P(animStyle: Int): X {
        params.windowAnimations = animStyle
        return update()
    }

    fun a0(gravity: Int): X {
        params.gravity = gravity
        return update()
    }

    fun W0(yOffset: Int): X {
        params.y = yOffset
        return update()
    }

    fun M0(durationMs: Int): X {
        duration = durationMs
        if (showing) scheduleCancel()
        return this as X
    }

    fun J0(width: Int): X {
        params.width = width
        return update()
    }

    fun L0(listener: e): X {
        touchHandler = listener
        listener.window = this
        return this as X
    }

    fun C0(viewId: Int, text: CharSequence?): X {
        m<TextView>(viewId)?.text = text
        return this as X
    }

    fun g0(viewId: Int, drawableRes: Int): X {
        m<ImageView>(viewId)?.setImageResource(drawableRes)
        return this as X
    }

    fun h0(viewId: Int, drawable: Drawable?): X {
        m<ImageView>(viewId)?.setImageDrawable(drawable)
        return this as X
    }

    fun <V : View> m(viewId: Int): V? = decorView.findViewById(viewId)

    fun j0(viewId: Int, listener: (h<*>, View) -> Unit): X {
        m<View>(viewId)?.setOnClickListener { listener(this, it) }
        return this as X
    }

    fun A0(value: String?): X {
        tag = value
        return this as X
    }

    fun isShowing(): Boolean = showing

    /** Shows the window over the activity (again, if it is already showing). */
    fun X0() {
        if (activity.isFinishing || activity.isDestroyed) return
        val windowManager = activity.windowManager
        if (showing) {
            windowManager.updateViewLayout(decorView, params)
        } else {
            windowManager.addView(decorView, params)
            showing = true
            tag?.let { shown[it] = this }
        }
        scheduleCancel()
    }

    /** Removes the window. */
    fun I() {
        handler.removeCallbacks(cancelTask)
        if (!showing) return
        showing = false
        tag?.let { if (shown[it] === this) shown.remove(it) }
        runCatching { activity.windowManager.removeViewImmediate(decorView) }
    }

    private fun scheduleCancel() {
        handler.removeCallbacks(cancelTask)
        if (duration > 0) handler.postDelayed(cancelTask, duration.toLong())
    }

    private fun update(): X {
        if (showing) activity.windowManager.updateViewLayout(decorView, params)
        return this as X
    }

    companion object {
        private val shown = HashMap<String, h<*>>()

        /** Whether a window with this tag is showing. */
        @JvmStatic
        fun l(tag: String?): Boolean = tag != null && shown[tag]?.isShowing() == true

        /** Cancels the showing window with this tag. */
        @JvmStatic
        fun i(tag: String?) {
            if (tag != null) shown[tag]?.I()
        }
    }
}
