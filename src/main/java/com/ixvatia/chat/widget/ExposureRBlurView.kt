package com.ixvatia.chat.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewGroup
import com.ruffian.library.widget.RConstraintLayout
import com.ruffian.library.widget.helper.RBaseHelper

/**
 * The answer bubble's root: a rounded R-widget container whose corners and colours come from its
 * attributes. Given a blur target ([setBlurTarget]), it shows a blurred copy of what the target
 * draws behind it under its children: over the [setOverlay] drawable, tinted by its helper's
 * [BlurHelper.maskColor] and [BlurHelper.overlayColor].
 */
class ExposureRBlurView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RConstraintLayout(context, attrs, defStyleAttr) {

    /** The background helper, with the blur's colours and the factor the copy is shrunk by. */
    class BlurHelper(context: Context, view: RConstraintLayout, attrs: AttributeSet?) : RBaseHelper<RConstraintLayout>(context, view, attrs) {
        var maskColor: Int = 0
        var overlayColor: Int = 0
        var downsampleFactor: Int = 1
    }

    private val blurHelper = BlurHelper(context, this, attrs)
    private var blurTarget: ViewGroup? = null
    private var overlay: Drawable? = null
    private var blurRadius = 16f
    private var autoUpdate = false
    private var snapshot: Bitmap? = null
    private var drawing = false
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)

    override fun getHelper(): BlurHelper = blurHelper

    fun setBlurTarget(target: ViewGroup): ExposureRBlurView = apply {
        blurTarget = target
        snapshot = null
        setWillNotDraw(false)
        invalidate()
    }

    fun setOverlay(drawable: Drawable?): ExposureRBlurView = apply { overlay = drawable }

    fun setRadius(radius: Float): ExposureRBlurView = apply { blurRadius = radius }

    /** With [update], each draw takes a fresh copy of the target; without, the first copy stays. */
    fun setAutoUpdate(update: Boolean): ExposureRBlurView = apply { autoUpdate = update }

    override fun dispatchDraw(canvas: Canvas) {
        val target = blurTarget
        if (target != null && !drawing && width > 0 && height > 0) {
            overlay?.let { it.setBounds(0, 0, width, height); it.draw(canvas) }
            val copy = snapshot?.takeUnless { autoUpdate } ?: blurredCopy(target).also { snapshot = it }
            canvas.drawBitmap(copy, null, Rect(0, 0, width, height), paint)
            if (blurHelper.maskColor != 0) canvas.drawColor(blurHelper.maskColor)
            if (blurHelper.overlayColor != 0) canvas.drawColor(blurHelper.overlayColor)
        }
        super.dispatchDraw(canvas)
    }

    /** What [target] draws behind this view, shrunk by the radius (and the downsample factor). */
    private fun blurredCopy(target: ViewGroup): Bitmap {
        val scale = maxOf(1, blurRadius.toInt() * maxOf(1, blurHelper.downsampleFactor))
        val small = Bitmap.createBitmap(maxOf(1, width / scale), maxOf(1, height / scale), Bitmap.Config.ARGB_8888)
        val self = IntArray(2).also { getLocationInWindow(it) }
        val origin = IntArray(2).also { target.getLocationInWindow(it) }
        val smallCanvas = Canvas(small)
        smallCanvas.scale(1f / scale, 1f / scale)
        smallCanvas.translate((origin[0] - self[0]).toFloat(), (origin[1] - self[1]).toFloat())
        drawing = true
        try {
            target.draw(smallCanvas)
        } finally {
            drawing = false
        }
        return small
    }
}
