/*
 * A RecyclerView adapter base whose list is held by an AsyncListDiffer. Each submitted list is
 * diffed in the background with the given callback, and the resulting changes are dispatched to
 * this adapter. Subclasses read items through differ or currentList2.
 */
package com.ixvatia.markdown.view

import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

abstract class DifferAdapter<T,VH : RecyclerView.ViewHolder>(
    diffCallback: DiffUtil.ItemCallback<T>
) : RecyclerView.Adapter<VH>() {
    /** Diff 实例 */
    val differ: AsyncListDiffer<T> = AsyncListDiffer(
        AdapterListUpdateCallback(this),
        AsyncDifferConfig.Builder(diffCallback).build()
    ).apply {
        submitList(currentList)
    }

    val currentList2: List<T>
        get() = differ.currentList

    /** 提交新列表（自动 diff） */
    fun replaceItems(value: List<T>) {
        differ.submitList(value, null)
    }

    /** 提交新列表（可为 null） */
    fun submitList(list: List<T>?) {
        // Submitting null clears every item.
        differ.submitList(list, null)
    }
}
