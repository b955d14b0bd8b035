/*
 * Multiplies RecyclerView's private mTouchSlop by factor through reflection, so with factor 4 a
 * slop of 8 px becomes 32 px; failures are only printed.
 */
package com.ixvatia.common.extfun

import androidx.recyclerview.widget.RecyclerView

/**
 * 修改 RecyclerView 的触发阈值
 */
fun RecyclerView.setTouchSlop(factor: Int = 4) {
    try {
        val field = RecyclerView::class.java.getDeclaredField("mTouchSlop")
        field.isAccessible = true
        val touchSlop = field.get(this) as Int
        field.set(this, touchSlop * factor)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
