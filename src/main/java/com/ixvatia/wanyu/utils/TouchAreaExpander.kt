/*
 * Enlarges a view's tappable area by putting a TouchDelegate on its direct parent, with each
 * margin passed through DimenUtils.dp first. The public entry posts the work to the parent's queue
 * so the hit rectangle is read after layout, then the private helper grows that rectangle and
 * installs it.
 */
package com.ixvatia.wanyu.utils

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import app.ui.resources.DimenUtils

/**
 * 描述 : 扩大 View 的点击范围
 */
class TouchAreaExpander {
    companion object {
        /**
         * 扩展点击区域（数值按 dp 换算为像素）
         *
         * @param view 要扩展区域的view
         * @param pxTop 顶部的额外点击区域
         * @param pxBottom 底部的额外点击区域
         * @param pxLeft 左边的额外点击区域
         * @param pxRight 右边的额外点击区域
         */
        fun expandTouchArea(
            view: View,
            pxTop: Int,
            pxBottom: Int,
            pxLeft: Int,
            pxRight: Int
        ) {
            val parent = view.parent
            // A view without a ViewGroup parent, such as one not yet attached, is left unchanged.
            if (parent is ViewGroup) {
                parent.post {
                    applyTouchDelegate(view, pxTop, pxBottom, pxLeft, pxRight, parent)
                }
            }
        }

        private fun applyTouchDelegate(
            view: View,
            pxTop: Int,
            pxBottom: Int,
            pxLeft: Int,
            pxRight: Int,
            parent: ViewGroup
        ) {
            val r = Rect()
            view.getHitRect(r)
            r.top -= DimenUtils.dp(pxTop)
            r.bottom += DimenUtils.dp(pxBottom)
            r.left -= DimenUtils.dp(pxLeft)
            r.right += DimenUtils.dp(pxRight)
            val delegate = TouchDelegate(r, view)
            // A parent holds only one delegate, so expanding a second child of the same parent
            // replaces the first child's expansion.
            parent.touchDelegate = delegate
        }
    }
}
