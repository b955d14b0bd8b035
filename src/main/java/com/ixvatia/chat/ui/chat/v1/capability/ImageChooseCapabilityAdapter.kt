/*
 * Shows a list of image options in which tapping an option toggles it and clears any other
 * selected one, so at most one is selected after any tap. The init click listener sends each
 * changed row its new isSelected as a Boolean payload. The payload overload of onBindViewHolder
 * then redraws only the selection marks and the unread dot, while a full bind also sets the title
 * and image.
 */
package com.ixvatia.chat.ui.chat.v1.capability

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.ixvatia.chat.databinding.ItemCapabilityImageChooseBinding
import com.ixvatia.common.extfun.load
import com.ixvatia.common.utils.GradientDrawableFactory
import com.ixvatia.model.chat.AbilityThemeValueData
import text.TextFormatter

class ImageChooseCapabilityAdapter(
    val onItemClickListener: ((data: AbilityThemeValueData) -> Unit)? = null,
) : BaseQuickAdapter<AbilityThemeValueData, ImageChooseCapabilityAdapter.VH>() {

    class VH(val binding: ItemCapabilityImageChooseBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(ItemCapabilityImageChooseBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    init {
        // Example: with A selected, tapping B selects B and clears A, and each row gets its new
        // state as payload. Tapping B again leaves nothing selected, and the callback still fires
        // with B now unselected.
        setOnItemClickListener { _, _, position ->
            items.forEachIndexed { index, item ->
                if (position == index) {
                    item.isSelected = !item.isSelected
                    // Runs before the notification so the partial bind reads whatever unread state
                    // this call leaves.
                    item.updateValueTips(true)
                    notifyItemChanged(index, item.isSelected)
                    onItemClickListener?.invoke(item)
                } else if (item.isSelected) {
                    item.isSelected = false
                    notifyItemChanged(index, item.isSelected)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: VH, position: Int, item: AbilityThemeValueData?) {
        // A null item leaves the recycled views untouched.
        item ?: return
        holder.binding.apply {
            title.text = TextFormatter.format(item.text)
            // The placeholder uses the same radius of 10 as the loaded image.
            image.load(
                item.icon,
                radius = 10,
                placeholder = GradientDrawableFactory.createRoundedColorDrawable("#338F8F8F", 10f),
            )
            vChoose.isVisible = item.isSelected
            ivChoose.isVisible = item.isSelected
            unreadDot.isVisible = item.hasUnreadValueTips
        }
    }

    override fun onBindViewHolder(holder: VH, position: Int, item: AbilityThemeValueData?, payloads: List<Any>) {
        // Only the first payload is examined. A Boolean redraws the marks and dot without
        // reloading the image, and anything else goes to the base class.
        val payload = payloads.firstOrNull()
        if (payload is Boolean) {
            holder.binding.apply {
                vChoose.isVisible = payload
                ivChoose.isVisible = payload
                unreadDot.isVisible = item?.hasUnreadValueTips == true
            }
        } else {
            super.onBindViewHolder(holder, position, item, payloads)
        }
    }
}
