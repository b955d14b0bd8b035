/*
 * Binds each AbilityThemeValueData to an item row that shows its formatted text and shows a check
 * icon only when isSelected is true.
 */
package com.ixvatia.chat.ui.chat.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter4.BaseQuickAdapter
import com.ixvatia.chat.databinding.ItemChooseCapabilityAttachPopupBinding
import com.ixvatia.model.chat.AbilityThemeValueData

import text.TextFormatter

class ChooseCapabilityAttachPopupAdapter :
    BaseQuickAdapter<AbilityThemeValueData, ChooseCapabilityAttachPopupAdapter.VH>() {

    class VH(val binding: ItemChooseCapabilityAttachPopupBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: VH, position: Int, item: AbilityThemeValueData?) {
        /**
         * A null item returns early, so the reused holder keeps whatever it showed before.
         */
        item ?: return
        holder.binding.apply {
            tvContent.text = TextFormatter.format(item.text)
            // isVisible false sets the icon to GONE, so it takes no space.
            ivChoose.isVisible = item.isSelected
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(
            ItemChooseCapabilityAttachPopupBinding.inflate(LayoutInflater.from(context), parent, false)
        )
    }
}
