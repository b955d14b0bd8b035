/*
 * Binds capability theme values into text rows, each showing its label plus the selected group
 * value, an unread dot, and an arrow when choices exist. Tapping a row that has group values
 * passes a ChooseCapabilityAttachPopup and the tapped view to the io.a_2.b_2 builder chain. It
 * also darkens the row, marks its value tips read, and refreshes the dot with a Boolean payload.
 * The popup callback clears the background and sends the new selected text as a String payload,
 * which the payload bind uses to rewrite only the label.
 */
package com.ixvatia.chat.ui.chat.v1.capability

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.ruffian.library.widget.RView
import com.ixvatia.chat.databinding.ItemCapabilityTextGroupBinding
import com.ixvatia.chat.ui.chat.view.ChooseCapabilityAttachPopup
import com.ixvatia.common.R
import com.ixvatia.common.utils.ScreenSizeUtils
import com.ixvatia.model.chat.AbilityThemeValueData
import text.TextFormatter
import ext.dp as dpToPx
import ext.getColorCompat

class TextGroupCapabilityAdapter :
    BaseQuickAdapter<AbilityThemeValueData, TextGroupCapabilityAdapter.VH>() {

    class VH(val binding: ItemCapabilityTextGroupBinding) :
        RecyclerView.ViewHolder(binding.root)

    init {
        // item 点击：有对应的 groupValues 才弹出选择框
        setOnItemClickListener { adapter, view, position ->
            val item = getItem(position) ?: return@setOnItemClickListener
            val groupValues = item.groupValues
            // Rows without group values ignore taps, so they are never darkened or marked read.
            if (groupValues.isNullOrEmpty()) return@setOnItemClickListener
            // Ignore clicks within 600 ms of the previous one
            val currentTime = System.currentTimeMillis()
            // lastClickTime updates even on rejected taps. Taps at 0, 400 and 800 ms open only the
            // first, because each gap is 400 ms.
            val interval = currentTime - lastClickTime
            lastClickTime = currentTime
            if (interval < 600L) return@setOnItemClickListener
            io.a_2.b_2(context)
                .T(false)
                .r0(dpToPx(10))
                .f0(false)
                .e0(ScreenSizeUtils.isLargeScreen(context).not())
                .F(view)
                .r(ChooseCapabilityAttachPopup(context, groupValues) {
                    // 选择回调
                    view.findViewById<RView>(com.ixvatia.chat.R.id.itemBg).helper
                        .h0(context.getColorCompat(R.color.transparent))
                    // Read after the popup has changed the selection; the first selected entry
                    // wins. If formatting yields an empty string, the payload bind falls back to a
                    // full rebind.
                    val targetGroupValue = groupValues.firstOrNull { it.isSelected }
                    val targetContent = TextFormatter.format(targetGroupValue?.text)
                    // 通知当前item 刷新
                    notifyItemChanged(position, targetContent)
                })
                .L()
            view.findViewById<RView>(com.ixvatia.chat.R.id.itemBg).helper
                .h0(context.getColorCompat(R.color.color_black_4))
            // 更新已读状态
            AbilityReadState.updateValueTips(item, true)
            // The Boolean payload makes the payload bind refresh only the unread dot and leave the
            // label as it is.
            notifyItemChanged(position, true)
        }
    }

    /**
     * One value serves every row, so a tap on any row within 600 ms of a tap on another is
     * dropped. It is declared after init, but the listener reads it only on a click.
     */
    private var lastClickTime = 0L

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): VH {
        val binding = ItemCapabilityTextGroupBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return VH(binding)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(
        holder: VH,
        position: Int,
        item: AbilityThemeValueData?
    ) {
        item ?: return
        val binding = holder.binding
        val targetContent = item.groupValues?.firstOrNull { it.isSelected }?.text
        // Example: text "Model" with selected value "Fast" shows "Model Fast"; with a null or
        // empty selection only "Model" is shown.
        binding.tvText.text = TextFormatter.format(targetContent.takeUnless { it.isNullOrEmpty() }
            ?.let { "${item.text} $it" } ?: item.text)
        // 更新已读状态
        binding.unreadDot.visibility =
            if (AbilityReadState.hasUnreadValueTips(item)) View.VISIBLE else View.GONE
        binding.ivArrow.visibility =
            if (item.groupValues.isNullOrEmpty().not()) View.VISIBLE else View.GONE
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(
        holder: VH,
        position: Int,
        item: AbilityThemeValueData?,
        payloads: List<Any>
    ) {
        // Only the first payload is checked: a String carries new selection text and a Boolean
        // signals a read-state change.
        val isSelectedChanged = payloads.firstOrNull() as? String
        val isAbilityReadChanged = payloads.firstOrNull() as? Boolean
        if (isSelectedChanged.isNullOrEmpty().not() && item != null) {
            holder.binding.tvText.text =
                "${TextFormatter.format(item.text)} $isSelectedChanged"
        } else if (isAbilityReadChanged != null) {
            // 更新已读状态
            holder.binding.unreadDot.visibility =
                if (item?.let { AbilityReadState.hasUnreadValueTips(it) } == true) View.VISIBLE else View.GONE
        } else {
            // Empty payload lists and other payload types fall back to the full bind.
            super.onBindViewHolder(holder, position, item, payloads)
        }
    }
}
