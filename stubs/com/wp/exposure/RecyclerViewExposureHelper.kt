// Stand-in for the RecyclerView exposure library's RecyclerViewExposureHelper (com.wp.exposure): watches
// which items of a list are visible by at least the given percentage of their area and reports each item's
// bound data when it starts and stops being exposed. Item views (or a view inside them) implement
// IProvideExposureData. Shortened members the app calls: l() = onInvisible (page hidden: every exposed
// item ends), p() = onVisible (page shown again), m() = reset (every exposure ends and is counted afresh).
package com.wp.exposure

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

class RecyclerViewExposureHelper<T>(
    private val recyclerView: RecyclerView,
    private val exposureValidAreaPercent: Int,
    lifecycleOwner: LifecycleOwner?,
    private val mayBeCoveredViewList: List<View>?,
    private val exposureStateChangeListener: (bindExposureData: T, position: Int, inExposure: Boolean) -> Unit,
) {
    private val exposed = LinkedHashMap<Int, T>()
    private var visible = true

    init {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                recalculate()
            }
        })
        recyclerView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> recalculate() }
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener { recalculate() }
        lifecycleOwner?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) = p()
            override fun onPause(owner: LifecycleOwner) = l()
        })
    }

    /** The page is hidden: every exposed item ends its exposure. */
    fun l() {
        visible = false
        endAll()
    }

    /** The page is shown again: exposures are counted from what is on screen now. */
    fun p() {
        visible = true
        recalculate()
    }

    /** Ends every exposure; items still on screen start a new one after the next layout. */
    fun m() {
        endAll()
        recyclerView.post { recalculate() }
    }

    private fun endAll() {
        val ended = LinkedHashMap(exposed)
        exposed.clear()
        ended.forEach { (position, data) -> exposureStateChangeListener(data, position, false) }
    }

    @Suppress("UNCHECKED_CAST")
    private fun recalculate() {
        if (!visible || !recyclerView.isAttachedToWindow) return
        val now = LinkedHashMap<Int, T>()
        for (i in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(i)
            val position = recyclerView.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) continue
            val provider = findProvider(child) ?: continue
            val data = provider.provideData() ?: continue
            if (visiblePercent(child) >= exposureValidAreaPercent) {
                now[position] = data as T
            }
        }
        val ended = exposed.filter { (position, data) -> now[position] != data }
        ended.forEach { (position, data) ->
            exposed.remove(position)
            exposureStateChangeListener(data, position, false)
        }
        now.forEach { (position, data) ->
            if (!exposed.containsKey(position)) {
                exposed[position] = data
                exposureStateChangeListener(data, position, true)
            }
        }
    }

    private fun findProvider(view: View): IProvideExposureData? {
        if (view is IProvideExposureData) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findProvider(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }

    private fun visiblePercent(view: View): Int {
        val area = view.width.toLong() * view.height
        if (area <= 0 || !view.isShown) return 0
        val rect = Rect()
        if (!view.getGlobalVisibleRect(rect)) return 0
        var visibleArea = rect.width().toLong() * rect.height()
        mayBeCoveredViewList?.forEach { cover ->
            val coverRect = Rect()
            if (cover.isShown && cover.getGlobalVisibleRect(coverRect) && coverRect.intersect(rect)) {
                visibleArea -= coverRect.width().toLong() * coverRect.height()
            }
        }
        return (visibleArea.coerceAtLeast(0) * 100 / area).toInt()
    }
}
