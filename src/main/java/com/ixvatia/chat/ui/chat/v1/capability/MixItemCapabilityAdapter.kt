/*
 * Lists capability entries as text rows, each showing the item text followed by its selected
 * sub-option text. A tapped ABILITY entry goes straight to the callback. An entry with group
 * values instead builds a ChooseCapabilityAttachPopup over them, and the popup's callback rebinds
 * the row with a String payload carrying the chosen sub-option text. A Boolean payload refreshes
 * only the unread dot. lastClickTime is one field for the whole adapter, so the tap throttle spans
 * all rows.
 */
package com.ixvatia.chat.ui.chat.v1.capability

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.ruffian.library.widget.RView
import com.ixvatia.chat.databinding.ItemCapabilityTextGroupBinding
import com.ixvatia.chat.ui.chat.view.ChooseCapabilityAttachPopup
import com.ixvatia.common.R
import com.ixvatia.common.utils.ScreenSizeUtils
import com.ixvatia.model.chat.AbilityThemeValueData
import com.ixvatia.model.chat.SubThemeType
import text.TextFormatter
import app.ui.resources.DimenUtils
import app.util2.ToastUtils2

class MixItemCapabilityAdapter(
    val onItemClickListener: ((data: AbilityThemeValueData) -> Unit)? = null,
) : BaseQuickAdapter<AbilityThemeValueData, MixItemCapabilityAdapter.VH>() {

    class VH(val binding: ItemCapabilityTextGroupBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(ItemCapabilityTextGroupBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    /**
     * Time of the previous tap, whether accepted or rejected, in milliseconds. Starting at 0 makes
     * the first tap's interval far above 600, so that tap passes.
     */
    var lastClickTime = 0L

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: VH, position: Int, item: AbilityThemeValueData?) {
        item ?: return
        holder.binding.apply {
            // The first selected sub-value supplies the suffix. For example, text "Style" with
            // "Warm" selected shows "Style Warm", and no selection or empty sub-text shows "Style"
            // alone.
            val subItem = item.groupValues?.find { it.isSelected }
            tvText.text =
                TextFormatter.format(if (subItem?.text.isNullOrEmpty()) item.text else "${item.text} ${subItem?.text}")
            unreadDot.isVisible = item.hasUnreadValueTips
            ivArrow.isVisible = item.groupValues?.isNotEmpty() == true
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: VH, position: Int, item: AbilityThemeValueData?, payloads: List<Any>) {
        val payload = payloads.firstOrNull()
        // A non-empty String is the sub-option text sent by the popup callback and replaces the
        // label without a full rebind. An empty String or any other non-Boolean payload goes to
        // the base class.
        if (payload is String && payload.isNotEmpty() && item != null) {
            holder.binding.apply {
                tvText.text = "${TextFormatter.format(item.text)} $payload"
            }
        } else if (payload is Boolean) {
            holder.binding.apply {
                unreadDot.isVisible = item?.hasUnreadValueTips == true
            }
        } else {
            super.onBindViewHolder(holder, position, item, payloads)
        }
    }

    init {
        setOnItemClickListener { _, view, position ->
            val item = getItem(position) ?: return@setOnItemClickListener
            val subData = item.groupValues

            // ABILITY items skip the throttle, the popup and the unread update below.
            if (item.type() == SubThemeType.ABILITY) {
                onItemClickListener?.invoke(item)
                return@setOnItemClickListener
            }

            // Tapping a row with no group values does nothing.
            if (subData.isNullOrEmpty()) {
                return@setOnItemClickListener
            } else {
                // Ignore clicks that come within 600 ms of the previous one
                val currentClickTime = System.currentTimeMillis()
                val clickInterval: Long = (currentClickTime - lastClickTime)
                // Because this is updated before the check, rejected taps also push the window
                // forward. After a tap accepted at 1000 ms, taps at 1400 and 1900 ms are each
                // within 600 ms of the one before and are dropped, and a tap at 2600 ms passes.
                lastClickTime = currentClickTime
                if (clickInterval < 600) return@setOnItemClickListener
                io.a_2.b_2(context)
                    .T(false)
                    .r0(DimenUtils.dp2px(10))
                    .f0(false)
                    .e0(!ScreenSizeUtils.isPad(context))
                    .F(view)
                    .r(
                        ChooseCapabilityAttachPopup(context, subData) {
                            // This runs later, from the popup. It passes transparent to the row's
                            // itemBg helper, then sends the selected sub-option's formatted text
                            // as the payload.
                            view.findViewById<RView>(com.ixvatia.chat.R.id.itemBg).let {
                                it.helper.h0(
                                    ToastUtils2.getColor(context, R.color.transparent)
                                )
                            }
                            val saveText = TextFormatter.format(subData.find {
                                it.isSelected
                            }?.text)
                            // position is the index captured when the row was tapped, not looked
                            // up again when the callback runs.
                            notifyItemChanged(position, saveText)
                        }
                    ).L()
            }

            // Reached only after the popup has been built. color_black_4 goes to itemBg's helper
            // here, and the popup callback later passes transparent.
            view.findViewById<RView>(com.ixvatia.chat.R.id.itemBg).let {
                it.helper.h0(
                    ToastUtils2.getColor(context, R.color.color_black_4)
                )
            }

            item.updateValueTips(true)
            // The Boolean payload makes the partial bind refresh only the unread dot after
            // updateValueTips has run.
            notifyItemChanged(position, true)
        }
    }
}
