/*
 * Adds a blank row after the last card so the list can scroll past its end. It has a single fixed
 * item and nothing to bind.
 */
package com.ixvatia.feed.ui.home.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter4.BaseSingleItemAdapter

/**
 * The row below the last card: a blank of [extraHeight] px across every column.
 */
class FeedFooterAdapter(private val extraHeight: Int) :
    BaseSingleItemAdapter<Any, FeedFooterAdapter.VH>(Unit) {

    class VH(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        val view = View(context)
        /**
         * The height is the constructor's extraHeight in pixels, and full span keeps the blank
         * across all columns.
         */
        view.layoutParams = StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, extraHeight).apply {
            isFullSpan = true
        }
        return VH(view)
    }

    override fun onBindViewHolder(holder: VH, item: Any?) {
    }
}
