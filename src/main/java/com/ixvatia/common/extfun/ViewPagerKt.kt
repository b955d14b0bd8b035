/*
 * Helpers for ViewPager2: one finds the Fragment shown at a position, and two reach the pager's
 * private mRecyclerView through reflection to change its touch slop or its nested scrolling.
 * Reflection failures are caught and only printed.
 */
package com.ixvatia.common.extfun

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * 获取 ViewPager2 当前（或指定 position）对应的 Fragment。
 */
fun ViewPager2.findCurrentFragment(fragmentManager: FragmentManager, position: Int? = null): Fragment? {
    // The elvis applies to the whole first try expression, so the RESUMED fallback runs both when
    // the tag is absent and when the lookup throws.
    val res = try {
        // The tag is "f" plus the position, such as "f2" for position 2; a null position uses
        // currentItem.
        fragmentManager.findFragmentByTag("f" + (position ?: currentItem))
    } catch (e: Exception) {
        e.printStackTrace()
        null
    } ?: try {
        // 按 tag 找不到时，取处于 RESUMED 状态的 Fragment
        fragmentManager.fragments.first {
            it.lifecycle.currentState == Lifecycle.State.RESUMED
        }
    } catch (e: Exception) {
        // Reached when no Fragment is RESUMED, because first throws instead of returning null;
        // with several RESUMED, the earliest in fragments wins.
        e.printStackTrace()
        null
    }
    return res
}

/**
 * 修改 ViewPager2 的触发阈值
 */
fun ViewPager2.setPagerTouchSlop(factor: Int = 4) {
    try {
        val recyclerViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView")
        recyclerViewField.isAccessible = true
        val recyclerView = recyclerViewField.get(this) as RecyclerView

        val touchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop")
        touchSlopField.isAccessible = true
        val touchSlop = touchSlopField.get(recyclerView) as Int
        // Each call multiplies the current value again: with factor 4, 8 px becomes 32 px, then
        // 128 px on a second call.
        touchSlopField.set(recyclerView, touchSlop * factor)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun ViewPager2.setNestedScrollingEnabled2(enabled: Boolean) {
    // 通过反射获取 ViewPager2 内部的 RecyclerView 对象
    try {
        val recyclerViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView")
        recyclerViewField.isAccessible = true
        val recyclerView = recyclerViewField.get(this) as RecyclerView
        // 设置内部 RecyclerView 是否允许嵌套滚动
        recyclerView.isNestedScrollingEnabled = enabled
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
