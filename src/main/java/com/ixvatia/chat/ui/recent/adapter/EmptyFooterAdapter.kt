package com.ixvatia.chat.ui.recent.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseSingleItemAdapter

/**
 * One empty row of [height] px after a list, so its last item can scroll clear of what covers the
 * bottom of the screen.
 */
class EmptyFooterAdapter(private val height: Int) : BaseSingleItemAdapter<Any, EmptyFooterAdapter.VH>(Unit) {

    class VH(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        val view = View(context)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        return VH(view)
    }

    override fun onBindViewHolder(holder: VH, item: Any?) {
        holder.itemView.layoutParams.height = height
    }
}
