/*
 * Shows a loading card: a rounded white background clipped to its bounds, a bitmap circling an
 * orbit path, and centered text. onSizeChanged computes the center, the orbit and the clip shape,
 * and builds the scaled bitmap if none exists. The ValueAnimator's 0–1 value drives where onDraw
 * places the bitmap along the orbit. The animator starts on attach and on every size change, is
 * cancelled on detach, and is skipped while enabled is false.
 */
package com.ixvatia.chat.ui.chat.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.ixvatia.chat.R
import kotlin.math.max
import kotlin.math.min

class OrbitLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr) {

    private var sourceBitmap: Bitmap? = null

    /**
     * A scaled copy of sourceBitmap, or of the bundled drawable when no source is set. It is null
     * until the view has a size.
     */
    private var blurredBitmap: Bitmap? = null

    private var animator: ValueAnimator? = null

    private var radius = 0f

    private var centerX = 0f

    private var centerY = 0f


    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.TRANSPARENT
        style = Paint.Style.STROKE
        strokeWidth = 6f
    }

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textSize = SizeUtils.sp2px(15f).toFloat()
        textAlign = Paint.Align.CENTER
    }

    private var cornerRadius = SizeUtils.dp2px(20f).toFloat()

    /**
     * Drawn at the center when not null; setCenterText replaces it.
     */
    private var centerText: String? = StringUtils.getString(R.string.chat_image_being_generated)


    private val orbitPath = Path()
    private val pathMeasure = PathMeasure()
    private val position = FloatArray(2)
    private var clipRect: RectF = RectF()
    private var clipPath = Path()
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ColorUtils.getColor(com.ixvatia.common.R.color.color_white_normal)
    }

    /**
     * Read only by startAnimation, so a new value applies at the next attach or size change.
     */
    private var enabled = true


    /**
     * Scales to 3.5× the view size with the longer side capped at 3000. For a 1000×600 view:
     * 3500×2100, scale 3000/3500 ≈ 0.857, giving 3000×1800. A 400×300 view stays at 1400×1050.
     */
    private fun createBlurBitmap(): Bitmap {
        // 目标尺寸为视图的 3.5 倍，最长边不超过 3000
        val origWidth = (width * 3.5).toInt()
        val origHeight = (height * 3.5).toInt()

        val maxDimension = 3000f
        val scale = min(
            1f,
            maxDimension / max(origWidth, origHeight)
        )

        val scaledWidth = (origWidth * scale).toInt()
        val scaledHeight = (origHeight * scale).toInt()

        val source = sourceBitmap
            ?: BitmapFactory.decodeResource(resources, R.drawable.chat_ic_blur_circle)

        return Bitmap.createScaledBitmap(
            source,
            scaledWidth,
            scaledHeight,
            true
        )
    }

    fun setSourceBitmap(bitmap: Bitmap, enable: Boolean = true) {
        sourceBitmap = bitmap
        // 清空旧的模糊图
        blurredBitmap = null
        // Without a size yet, the bitmap is built later in onSizeChanged.
        if (width > 0 && height > 0) {
            blurredBitmap = createBlurBitmap()
        }
        enabled = enable
        invalidate()
    }


    private fun startAnimation() {
        // Cancelling first keeps repeated calls from stacking animators.
        animator?.cancel()
        if (!enabled) {
            return
        }
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 2000
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                invalidate()
            }
            start()
        }
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.cancel()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 裁剪
        canvas.clipPath(clipPath)

        // 绘制背景
        canvas.drawRoundRect(clipRect, cornerRadius, cornerRadius, backgroundPaint)

        // 绘制中心圆
        canvas.drawCircle(centerX, centerY, radius, circlePaint)

        // 绘制模糊 bitmap 在圆上
        blurredBitmap?.let {
            // Progress times the orbit length gives the arc distance. getPosTan turns it into a
            // point, and the bitmap is centered on that point. Progress is 1 only when no animator
            // exists.
            val progress = (animator?.animatedValue as? Float) ?: 1f
            val distance = progress * pathMeasure.length
            pathMeasure.getPosTan(distance, position, null)
            val x = position[0] - it.width / 2f
            val y = position[1] - it.height / 2f
            canvas.drawBitmap(it, x, y, null)
        }

        // 绘制中心文字
        centerText?.let {
            // ascent is negative, so this centers the glyph box. With ascent -40 and descent 10,
            // the baseline sits 15px below centerY.
            val yPos = centerY - (textPaint.descent() + textPaint.ascent()) / 2
            canvas.drawText(it, centerX, yPos, textPaint)
        }

    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        centerX = w / 2f
        centerY = h / 2f
        // The orbit sits 32dp inside the shorter half-side. A 300×200px view at density 2 gives
        // 100 - 64 = 36px.
        radius = min(w, h) / 2f - SizeUtils.dp2px(32f)
        orbitPath.reset()
        orbitPath.addCircle(centerX, centerY, radius, Path.Direction.CW)
        pathMeasure.setPath(orbitPath, true)

        // 重新计算剪切区域
        clipRect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        clipPath = Path().apply {
            addRoundRect(clipRect, cornerRadius, cornerRadius, Path.Direction.CW)
        }

        // Keeps a bitmap already built by setSourceBitmap instead of rescaling it.
        if (blurredBitmap == null && w > 0 && h > 0) {
            blurredBitmap = createBlurBitmap()
        }
        // Each resize cancels the running animator and starts a new one from 0.
        startAnimation()
    }

    fun setCenterText(text: String) {
        this.centerText = text
        invalidate()
    }

}
