/*
 * Tracks how far the user has read each feed item in a RecyclerView and reports that progress once
 * per item. The constructor registers a scroll listener. At most every 100 ms, that listener
 * measures the attached views between the first and last visible positions. For each adapter
 * position it keeps the largest height seen so far and the latest full height. flushReports
 * rescans the visible range, then sends each recorded position not yet reported to the analytics
 * reporter, using itemDataProvider to fetch its bean. dispose does the same after detaching the
 * listener, then drops all state.
 */
package com.ixvatia.feed.utils

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvatia.feed.analytics.FeedAnalytics
import com.ixvatia.model.feed.FeedBaseBean
import kotlin.math.max

class FeedReadingProgressHelper(
    private val recyclerView: RecyclerView,
    private val analyticsReporter: FeedAnalytics?,
    private val itemDataProvider: (position: Int) -> FeedBaseBean?
) {
    // 存储item信息：position -> ItemInfo
    private val itemInfos = mutableMapOf<Int, ItemInfo>()

    // 已上报的位置集合
    private val reportedPositions = mutableSetOf<Int>()
    /**
     * Scroll events that arrive inside the interval are dropped, not deferred, so the final pixels
     * of a fling may only be captured by a later scroll or by the rescan in flushReports; because
     * lastReportTime starts at 0, the first event always scans.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        // 上次处理的时间戳，用于限制扫描频率
        private var lastReportTime = 0L
        private val throttleIntervalMs = 100L // 100ms 间隔

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // 时间节流
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastReportTime < throttleIntervalMs) {
                return
            }

            // 扫描当前可见的items
            reportVisibleItems()
            lastReportTime = currentTime
        }

    }

    init {
        recyclerView.addOnScrollListener(scrollListener)
    }

    /**
     * maxScrollHeight only ever grows across updates, while totalHeight is overwritten with the
     * view's current height on every update.
     */
    private data class ItemInfo(var maxScrollHeight: Int = 0, var totalHeight: Int = 0)

    private fun reportVisibleItems() {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return

        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        val lastVisible = layoutManager.findLastVisibleItemPosition()

        /**
         * An empty or unattached layout reports NO_POSITION, in which case nothing is measured.
         */
        if (firstVisible == RecyclerView.NO_POSITION || lastVisible == RecyclerView.NO_POSITION || firstVisible > lastVisible) {
            return
        }

        try {
            // 更新可见items的信息
            for (i in firstVisible..lastVisible) {
                val view = layoutManager.findViewByPosition(i)
                if (view != null && view.isAttachedToWindow) {
                    updateItemInfo(i, view)
                }
            }
            
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun updateItemInfo(position: Int, view: View) {
        // 确保position有效
        if (position < 0) return
        
        // 更新item信息
        if (view.width <= 0 || view.height <= 0) return
        // Only reached for laid-out views, so an entry is never created from a zero-sized view.
        val info = itemInfos.getOrPut(position) { ItemInfo() }
        info.totalHeight = view.height

        // 计算当前可见高度
        val currentVisibleHeight = calculateVisibleHeight(view)

        info.maxScrollHeight = max(info.maxScrollHeight, currentVisibleHeight)
    }

    /**
     * 计算item已浏览过的高度（包含已滚出屏幕顶部的部分）
     */
    private fun calculateVisibleHeight(view: View): Int {
        // 如果view完全在屏幕上方（top和bottom都小于0）
        if (view.bottom <= 0) {
            // Once an item has scrolled fully above the viewport it counts as read in full.
            return view.height
        }

        // 如果view完全在屏幕下方（top大于父容器高度）
        if (view.top >= recyclerView.height) {
            return 0
        }

        // 计算部分可见的高度
        return when {
            // Example with a 1000 px RecyclerView: a view with top -300 and bottom 1500 yields
            // 1000 + 300 = 1300, counting the part already scrolled past; top -300 and bottom 600
            // yields 900.
            view.top <= 0 -> {
                // 顶部在屏幕外，底部在屏幕内或底部以下

                if (view.bottom > recyclerView.height) {
                    // 底部也在屏幕外，返回屏幕高度加上已滚出顶部的高度
                    recyclerView.height - view.top
                } else {
                    // 底部在屏幕内，返回从顶部到底部的距离
                    view.bottom - view.top
                }
            }

            view.bottom > recyclerView.height -> {
                // 底部在屏幕外，顶部在屏幕内
                recyclerView.height - view.top
            }

            else -> {
                // 完全在屏幕内
                view.bottom - view.top
            }
        }
    }

    fun dispose() {
        try {
            recyclerView.removeOnScrollListener(scrollListener)
            flushReports()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs even if flushing throws, so the helper holds no per-item state afterwards and a
            // later flush would report nothing.
            itemInfos.clear()
            reportedPositions.clear()
        }
    }

    /**
     * Calling it again does not resend positions already reported, but items first measured after
     * a call are sent on the next one.
     */
    fun flushReports() {
        scanVisibleItems()
        for (position in itemInfos.keys) {
            reportItem(position)
        }
    }

    private fun reportItem(position: Int) {
        // Each position is reported at most once until dispose clears the set; a position whose
        // bean is null stays eligible for a later flush.
        if (position in reportedPositions) return

        val info = itemInfos[position] ?: return
        val data = itemDataProvider(position) ?: return
        val maxHeight = info.maxScrollHeight
        val totalHeight = info.totalHeight

        try {
            // Both values subtract one viewport height: with a 1000 px list, maxScrollHeight 1300
            // and totalHeight 2000 report scrollHeight 300 and pageHeight 1000, and items no
            // taller than the list report 0 for both. When analyticsReporter is null nothing is
            // sent, yet the position is still marked.
            analyticsReporter?.reportReadingProgress(
                bean = data,
                scrollHeight = (maxHeight - recyclerView.height).coerceAtLeast(0),
                pageHeight = (totalHeight - recyclerView.height).coerceAtLeast(0),
                keyboardHeight = 0
            )
            // Marked only when the call did not throw, so a failed report is retried on the next
            // flush.
            reportedPositions.add(position)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unlike the scroll path, this scan is not throttled and does not require views to be attached
     * to the window.
     */
    private fun scanVisibleItems() {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        for (i in firstVisible..lastVisible) {
            val view = layoutManager.findViewByPosition(i)
            if (view != null) {
                updateItemInfo(i, view)
            }
        }
    }
}
