/*
 * Gives a view a rounded background that changes colour while pressed, using one of two preset
 * colour pairs and dp radii.
 */
package com.ixvatia.common.utils

import android.view.View

/**
 * 通用按钮背景工具。
 */
object ButtonBackgrounds {
	/**
	 * 应用带按压态的圆角背景。
	 */
	fun applyPlainButtonBackground(btn: View) {
		btn.background = GradientDrawableFactory.createStateColorDrawable("#F7F8F9", "#E5E5E5", 36f)
	}

	/**
	 * 用另一种按钮样式
	 */
	fun applySubtleButtonBackground(btn: View) {
		btn.background = GradientDrawableFactory.createStateColorDrawable("#F8F8F8", "#EEEEEE", 40f)
	}
}
