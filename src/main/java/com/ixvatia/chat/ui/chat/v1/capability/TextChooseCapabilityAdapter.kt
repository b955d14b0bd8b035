/*
 * Shows text options in which tapping an option toggles it and clears any other selected one,
 * leaving at most one selected. A selected row gets white text and passes black to the question
 * view's helper. Other rows get black text and pass transparent. The click listener sends each
 * changed row its new isSelected as a Boolean payload, and the partial bind recolours from that
 * payload without resetting the text.
 */
package com.ixvatia.chat.ui.chat.v1.capability

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.ixvatia.chat.databinding.ItemCapabilityTextChooseBinding
import com.ixvatia.common.R
import com.ixvatia.model.chat.AbilityThemeValueData
import text.TextFormatter
import app.util2.ToastUtils2

class TextChooseCapabilityAdapter(
    private val onItemClickListener: (data: AbilityThemeValueData) -> Unit = {},
) : BaseQuickAdapter<AbilityThemeValueData, TextChooseCapabilityAdapter.VH>() {

    class VH(val binding: ItemCapabilityTextChooseBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(ItemCapabilityTextChooseBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    // The full bind takes its colours from item.isSelected, while the partial bind below takes the
    // same colours from the payload. Both must stay in step.
    override fun onBindViewHolder(holder: VH, position: Int, item: AbilityThemeValueData?) {
        item ?: return
        holder.binding.apply {
            content.text = TextFormatter.format(item.text)
            content.setTextColor(
                ToastUtils2.getColor(context, if (item.isSelected) R.color.color_white_normal else R.color.color_black_normal)
            )
            question.let {
                it.helper.h0(
                    ToastUtils2.getColor(context, if (item.isSelected) R.color.color_black_normal else R.color.transparent)
                )
            }
            unreadDot.isVisible = item.hasUnreadValueTips
        }
    }

    // Only the first payload is read, and non-Boolean payloads go to the base class.
    override fun onBindViewHolder(holder: VH, position: Int, item: AbilityThemeValueData?, payloads: List<Any>) {
        val payload = payloads.firstOrNull()
        if (payload is Boolean) {
            holder.binding.apply {
                content.setTextColor(
                    ToastUtils2.getColor(context, if (payload) R.color.color_white_normal else R.color.color_black_normal)
                )
                question.let {
                    it.helper.h0(
                        ToastUtils2.getColor(context, if (payload) R.color.color_black_normal else R.color.transparent)
                    )
                }
                unreadDot.isVisible = item?.hasUnreadValueTips == true
            }
        } else {
            super.onBindViewHolder(holder, position, item, payloads)
        }
    }

    init {
        // Example: tapping the only selected item deselects it and notifies its row with false.
        // The callback still receives that item, now with isSelected false.
        setOnItemClickListener { _, _, position ->
            items.forEachIndexed { index, item ->
                if (position == index) {
                    item.isSelected = !item.isSelected
                    item.updateValueTips(true)
                    notifyItemChanged(index, item.isSelected)
                    // The callback defaults to an empty lambda, so no null check is needed. It
                    // runs after the row has been notified.
                    onItemClickListener.invoke(item)
                } else if (item.isSelected) {
                    item.isSelected = false
                    notifyItemChanged(index, item.isSelected)
                }
            }
        }
    }
}
