/*
 * Builds GradientDrawable and StateListDrawable backgrounds from colours, corner radii and
 * resources. Colour strings go through Color.parseColor, which throws IllegalArgumentException on
 * text it cannot read. The rounded and state-colour builders convert radii from dp, while the
 * others take pixels as given.
 */
package com.ixvatia.common.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import app.ui.resources.DimenUtils
import app.util2.ToastUtils2

object GradientDrawableFactory {

    fun createCornerRadiiDrawable(
        @ColorInt color: Int,
        topStartRadiusPx: Float,
        topEndRadiusPx: Float,
        bottomEndRadiusPx: Float,
        bottomStartRadiusPx: Float
    ): Drawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // cornerRadii takes eight values, an x and a y radius for each corner in top-left,
            // top-right, bottom-right, bottom-left order, so each radius is repeated to keep the
            // corners circular.
            cornerRadii = floatArrayOf(
                topStartRadiusPx, topStartRadiusPx,
                topEndRadiusPx, topEndRadiusPx,
                bottomEndRadiusPx, bottomEndRadiusPx,
                bottomStartRadiusPx, bottomStartRadiusPx
            )
            setColor(color)
        }
    }

    fun createShapeDrawable(
        @ColorInt color: Int,
        radius: Float = 0f,
        shape: Int = GradientDrawable.RECTANGLE
    ): Drawable {
        return GradientDrawable().apply {
            this.shape = shape
            // GradientDrawable applies cornerRadius only to RECTANGLE shapes, so with OVAL or
            // other shapes the radius has no effect.
            this.cornerRadius = radius
            setColor(color)
        }
    }

    /**
     * 创建下圆角背景 底部两个角圆角，顶部直角
     */
    fun createBottomCornerDrawable(@ColorInt color: Int, radius: Float): Drawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadii = floatArrayOf(0f, 0f, // 左上角
                0f, 0f, // 右上角
                radius, radius, // 右下角
                radius, radius) // 左下角
            setColor(color)
        }
    }

    /**
     * 创建圆角背景
     * @param bgColor 背景颜色
     * @param radius 圆角大小（dp，会自动转换为px）
     */
    fun createRoundedColorDrawable(bgColor: String, radius: Float = 0f): Drawable {
        return createShapeDrawable(
            Color.parseColor(bgColor),
            DimenUtils.dp2px(radius).toFloat(),
            GradientDrawable.RECTANGLE
        )
    }

    /**
     * 创建渐变背景
     * @param colors 渐变颜色数组
     * @param orientation 渐变方向，默认从上到下
     */
    fun createGradientDrawable(
        colors: IntArray,
        orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.TOP_BOTTOM
    ): GradientDrawable {
        // Cloning the array keeps later edits to the caller's colours from reaching the drawable.
        return GradientDrawable(orientation, colors.clone())
    }

    /**
     * 创建按压状态切换背景 StateListDrawable
     * @param context 上下文
     * @param normalResId 正常状态的背景资源ID
     * @param pressedResId 按压状态的背景资源ID
     */
    fun createPressedStateDrawable(
        context: Context,
        @DrawableRes normalResId: Int,
        @DrawableRes pressedResId: Int
    ): StateListDrawable {
        return StateListDrawable().apply {
            val pressedDrawable = ToastUtils2.getDrawable(context, pressedResId)
            val normalDrawable = ToastUtils2.getDrawable(context, normalResId)
            // StateListDrawable uses the first state set that matches. The empty set matches every
            // state, so it must be added after the pressed entry or the pressed look would never
            // show.
            addState(intArrayOf(android.R.attr.state_pressed), pressedDrawable)
            addState(intArrayOf(), normalDrawable)
        }
    }

    /**
     * 创建颜色按压状态切换背景 StateListDrawable
     * @param normalColor 正常状态的颜色
     * @param pressedColor 按压状态的颜色
     * @param radius 圆角半径（dp，会自动转换为px，可选）
     */
    fun createStateColorDrawable(
        normalColor: String,
        pressedColor: String,
        radius: Float = 0f
    ): StateListDrawable {
        return StateListDrawable().apply {
            // Two separate drawables are built so each state keeps its own colour while sharing
            // the same dp radius.
            val pressedDrawable = createRoundedColorDrawable(pressedColor, radius)
            val normalDrawable = createRoundedColorDrawable(normalColor, radius)
            addState(intArrayOf(android.R.attr.state_pressed), pressedDrawable)
            addState(intArrayOf(), normalDrawable)
        }
    }

    /**
     * 创建颜色背景
     * @param bgColor 背景颜色
     * @param radius 圆角大小（px，不做转换）
     */
    fun createColorDrawable(bgColor: String, radius: Float = 0f): Drawable {
        // Unlike createRoundedColorDrawable, the radius is used as pixels, so 12f gives 12 px
        // corners on every screen.
        return createShapeDrawable(Color.parseColor(bgColor), radius, GradientDrawable.RECTANGLE)
    }

    /**
     * 创建上圆角背景
     * @param topRadiusPx 顶部圆角大小（像素）
     */
    fun createTopCornerDrawable(@ColorInt color: Int, topRadiusPx: Float): Drawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // Only the top two x/y pairs carry the radius, and the bottom four values are zero,
            // which gives square bottom corners.
            cornerRadii = floatArrayOf(
                topRadiusPx, topRadiusPx, // 左上角
                topRadiusPx, topRadiusPx, // 右上角
                0f, 0f, // 右下角
                0f, 0f  // 左下角
            )
            setColor(color)
        }
    }
}
