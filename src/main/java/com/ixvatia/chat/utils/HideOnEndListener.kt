/*
 * Sets the given view to GONE when an animation ends, so a collapsed view stops taking up layout
 * space.
 */
package com.ixvatia.chat.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class HideOnEndListener(private val view: View) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // 收缩结束后彻底隐藏该视图
        view.visibility = View.GONE
    }
}
