/*
 * Draws a dim fill over this layout with a rounded-rectangle hole cut at bounds. onDraw paints the
 * fill into an offscreen layer and erases the hole with CLEAR, then the layout's children draw on
 * top.
 */
package com.ixvatia.common.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.LinearLayout
import app.ui.resources.DimenUtils
import com.blankj.utilcode.util.ColorUtils
import com.ixvatia.common.R

class TransparentOverlayLinearLayout : LinearLayout {

    //圆角
    var cornerRadius: Int = DimenUtils.dp2px(10)

    //边界
    private var bounds: IntArray = intArrayOf(0, 0, 0, 0)

    //背景色
    var bgColor = ColorUtils.getColor(R.color.color_dialog_shadow_bg)

    constructor(context: Context) : super(context) {
        initAttrs(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttrs(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initAttrs(context, attrs)
    }

    private fun initAttrs(context: Context, attrs: AttributeSet?) {
        setWillNotDraw(false) // 让View调用onDraw方法
    }

    /**
     * setBounds(20, 100, 300, 180) cuts a 280 by 80 px hole with cornerRadius corners; unlike
     * writing cornerRadius or bgColor directly, this redraws.
     */
    fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        this.bounds = intArrayOf(left, top, right, bottom)
        invalidate() // 触发重绘
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // White means no overlay, so nothing is drawn.
        if (bgColor == Color.WHITE) return
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // The offscreen layer lets CLEAR erase only the dim fill, not pixels already drawn beneath
        // it; restoreToCount composites the layer back.
        val saveCount = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)

        paint.color = bgColor
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)

        // 定义要"抠图"的区域
        val roundRectPath = Path()
        // bounds holds left, top, right, bottom in this view's pixels; the all-zero default gives
        // an empty rectangle and no hole.
        val rect = RectF(
            bounds[0].toFloat(),
            bounds[1].toFloat(),
            bounds[2].toFloat(),
            bounds[3].toFloat()
        )
        roundRectPath.addRoundRect(
            rect,
            cornerRadius.toFloat(),
            cornerRadius.toFloat(),
            Path.Direction.CW
        )

        // 使用CLEAR模式擦除目标区域
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        // Drawing with CLEAR makes the path's pixels fully transparent in the layer, whatever the
        // paint color.
        canvas.drawPath(roundRectPath, paint)

        // 重置Xfermode
        paint.xfermode = null

        // 恢复Canvas状态
        canvas.restoreToCount(saveCount)
    }

    fun setBg(bgColor: Int) {
        this.bgColor = bgColor
        invalidate()
    }
}
