package com.ixvatia.chat.ui.chat.v1.capability

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.google.android.flexbox.FlexboxLayoutManager
import com.ixvatia.chat.databinding.ItemCapabilityBaseChooseBinding
import com.ixvatia.model.chat.AbilityThemeDetail
import com.ixvatia.model.chat.AbilityThemeValueData
import com.ixvatia.model.chat.SubThemeType
import text.TextFormatter

/**
 * The capability panel's prompt theme groups: each group's title over its values, shown by the
 * adapter its values call for: abilities (with or without sub-options) by the mixed one, values
 * with sub-options as groups, values with pictures as pictures, the rest as words. A chosen value
 * goes to [onValueSelected].
 */
class BaseChooseCapabilityAdapter(
    private val onValueSelected: (AbilityThemeValueData) -> Unit,
) : BaseQuickAdapter<AbilityThemeDetail, BaseChooseCapabilityAdapter.VH>() {

    class VH(val binding: ItemCapabilityBaseChooseBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH =
        VH(ItemCapabilityBaseChooseBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: VH, position: Int, item: AbilityThemeDetail?) {
        item ?: return
        val values = item.value.orEmpty()
        holder.binding.tvTitle.isVisible = !item.title.isNullOrBlank()
        holder.binding.tvTitle.text = TextFormatter.format(item.title)
        val list = holder.binding.rvValues
        val pictures = values.any { !it.icon.isNullOrBlank() } && values.none { it.type() == SubThemeType.ABILITY }
        list.layoutManager = if (pictures) {
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        } else {
            FlexboxLayoutManager(context)
        }
        when {
            values.any { it.type() == SubThemeType.ABILITY } -> MixItemCapabilityAdapter(onValueSelected).also { list.adapter = it }.submitList(values)
            values.any { !it.groupValues.isNullOrEmpty() } -> TextGroupCapabilityAdapter().also { list.adapter = it }.submitList(values)
            pictures -> ImageChooseCapabilityAdapter(onValueSelected).also { list.adapter = it }.submitList(values)
            else -> TextChooseCapabilityAdapter(onValueSelected).also { list.adapter = it }.submitList(values)
        }
    }
}
