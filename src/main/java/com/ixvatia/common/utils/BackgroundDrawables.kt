package com.ixvatia.common.utils

import android.graphics.Color
import android.graphics.drawable.Drawable
import com.ixvatia.base.mvvm.BaseApp
import app.navigation2.ThemeHelper

/**
 * 背景绘制工厂类
 * 专门负责创建各种背景效果的Drawable对象
 */
object BackgroundDrawables {

    // 默认背景色
    const val DEFAULT_COLOR = "#DBDBDB"

    /**
     * 创建带圆角的背景Drawable
     * @param color 背景色（十六进制字符串）
     * @param radius 圆角半径
     * @return Drawable 如果颜色解析失败返回null
     */
    fun createRoundedDrawable(color: String, radius: Float = 0.0f): Drawable? {
        return try {
            // parseColor accepts forms like "#RRGGBB", "#AARRGGBB" or a colour name. Anything else
            // throws, and null is returned.
            val colorInt = Color.parseColor(color)
            GradientDrawableFactory.createShapeDrawable(colorInt, radius)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 创建默认的圆角背景Drawable
     * @param radius 圆角半径
     * @return Drawable
     */
    fun createDefaultRoundedDrawable(radius: Float = 0.0f): Drawable {
        // The colour literal is fixed, so unlike createRoundedDrawable this never returns null.
        val colorInt = Color.parseColor("#E8E8E8")
        return GradientDrawableFactory.createShapeDrawable(colorInt, radius)
    }

    /**
     * 创建亮色背景
     * @param radius 圆角半径
     * @return Drawable
     */
    fun createLightDrawable(radius: Float): Drawable {
        val colorInt = Color.parseColor("#E8E8E8")
        return GradientDrawableFactory.createBottomCornerDrawable(colorInt, radius)
    }

    /**
     * 创建浅灰色背景
     * @param radius 圆角半径
     * @return Drawable
     */
    fun createOutlineDrawable(radius: Float): Drawable {
        val colorInt = Color.parseColor("#E8E8E8")
        return GradientDrawableFactory.createTopCornerDrawable(colorInt, radius)
    }

    /**
     * 获取适合当前主题的背景色
     * @return 颜色值（十六进制字符串）
     */
    fun getThemeBackgroundColor(): String {
        // The colour is returned as a hex string, so it can be passed straight to
        // createRoundedDrawable.
        val isNightMode = ThemeHelper.isNightModeActive(BaseApp.getContext())
        return if (isNightMode) "#2E2E2E" else "#F8F8F8"
    }
}
