package com.ixvatia.common.extfun

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.core.view.ViewCompat
import com.ruffian.library.widget.RTextView
import com.ixvatia.common.R
import dimen.toPx
import logging.logError

/**
 * 在当前 ViewGroup 中添加一个文字红点
 *
 * @param leftMargin 在当前 ViewGroup 宽度一半基础上的左边距，单位为 dp，默认 0
 * @param topMargin 相对于当前 ViewGroup 的顶部边距，单位为 dp，默认 0
 * @param text 红点展示的文案，例如 "3" 或 "99"
 * @param textColor 文本颜色，默认白色
 * @param dotColor 点背景颜色，默认红色
 * @return 添加成功后的红点根视图，失败或文案为空时返回 null
 */
fun ViewGroup.addTextBadge(
    leftMargin: Int = 0,
    topMargin: Int = 0,
    text: String? = null,
    @ColorInt textColor: Int = Color.WHITE,
    @ColorInt dotColor: Int = Color.RED
): View? {
    // Only null is rejected. An empty string still inflates and adds a badge.
    if (text == null) {
        return null
    }

    return try {
        val dot = LayoutInflater.from(context)
            .inflate(R.layout.layout_red_dot_resource, this, false)
        val addAction = {
            try {
                // This is the laid-out width of the group. A width of 200 px places the
                // badge at 100 px plus leftMargin.
                val width = this@addTextBadge.width
                // -2 is WRAP_CONTENT for both dimensions.
                val layoutParam = ViewGroup.MarginLayoutParams(-2, -2)
                layoutParam.leftMargin = width / 2 + leftMargin.toPx()
                layoutParam.topMargin = topMargin.toPx()
                dot.layoutParams = layoutParam
                // If adding fails, the error is swallowed and the returned view stays detached.
                addView(dot)
            } catch (throwable: Throwable) {
                // 忽略添加过程中的异常
            }
        }
        // Before the first layout, or while a layout is pending, adding waits for the next layout
        // pass. The listener removes itself, so the badge is added once.
        if (!ViewCompat.isLaidOut(this) || this.isLayoutRequested) {
            addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    view.removeOnLayoutChangeListener(this)
                    addAction()
                }
            })
        } else {
            addAction()
        }

        // Text and colours are set right away, even when adding is deferred. The caller may get a
        // badge that is not attached yet.
        val textView = dot.findViewById<RTextView>(R.id.tvBadge)
        textView.text = text
        textView.setTextColor(textColor)
        // 通过 RTextView 的 helper 设置红点底色
        textView.helper.h0(dotColor)
        dot
    } catch (e: Exception) {
        e.printStackTrace()
        e.logError()
        null
    }
}

/**
 * 在当前 ViewGroup 中添加一个无文字的小红点徽章
 * 
 * @param leftMargin 左边距，单位为 dp（映射为 px 计算）
 * @param topMargin 顶边距，单位为 dp
 * @return 添加完成后的红点根视图，失败时返回 null
 */
fun ViewGroup.addBadge(
    leftMargin: Int = 0,
    topMargin: Int = 0,
): View? {
    return try {
        val dot = LayoutInflater.from(context).inflate(R.layout.badge, this, false)
        val layoutParam = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Unlike addTextBadge, margins are absolute and the view is added at once, without waiting
        // for layout.
        layoutParam.leftMargin = leftMargin.toPx()
        layoutParam.topMargin = topMargin.toPx()
        dot.layoutParams = layoutParam
        addView(dot)
        dot
    } catch (e: Exception) {
        e.printStackTrace()
        e.logError()
        null
    }
}
