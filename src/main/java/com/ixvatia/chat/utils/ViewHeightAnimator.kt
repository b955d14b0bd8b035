/*
 * Animates a view's layout height. collapse shrinks the view from its current height to 0 and then
 * hides it with HideOnEndListener. expand grows the view from 0 to a target height and makes it
 * visible once the height is positive.
 */
package com.ixvatia.chat.utils

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup

/**
 * @description: 视图高度执行属性动画，封装成工具类
 */
object ViewHeightAnimator {
    fun collapse(view: View, duration: Long = 300) {
        val startHeight = view.height

        // A view with height 0, whether not yet laid out or already collapsed, is hidden at once
        // without animating.
        if (startHeight == 0) {
            // 如果已经收缩到0，直接隐藏
            view.visibility = View.GONE
            return
        }

        val endHeight = 0 // 目标高度

        val animator = ValueAnimator.ofInt(startHeight, endHeight)
        animator.addUpdateListener { animation -> applyAnimatedHeight(view, animation) }

        animator.addListener(HideOnEndListener(view))
        animator.duration = duration
        animator.start()
    }

    fun expand(view: View, targetHeight: Int, duration: Long = 300) {
        val layoutParams = view.layoutParams
        // Height starts at 0 to match the animator's first value. Visibility changes only once the
        // animated height exceeds 0, so a targetHeight of 0 never makes the view visible.
        layoutParams.height = 0
        view.layoutParams = layoutParams

        val animator = ValueAnimator.ofInt(0, targetHeight)

        animator.addUpdateListener { animation ->
            applyHeightAndShow(layoutParams, view, animation)
        }
        animator.duration = duration
        animator.start()
    }

    private fun applyAnimatedHeight(view: View, animation: ValueAnimator) {
        val params = view.layoutParams
        params.height = animation.animatedValue as Int
        view.layoutParams = params
    }

    private fun applyHeightAndShow(
        params: ViewGroup.LayoutParams,
        view: View,
        animation: ValueAnimator
    ) {
        params.height = animation.animatedValue as Int
        view.layoutParams = params
        if (params.height > 0) {
            view.visibility = View.VISIBLE
        }
    }
}
