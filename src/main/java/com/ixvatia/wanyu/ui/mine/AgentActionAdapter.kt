/*
 * Binds AgentAction items into popup rows. Each row shows a title string and an icon drawable
 * resolved from the action's resource ids. Rows are inflated from ItemAgentActionPopupBinding
 * without being attached to the parent. The first and last rows get a 16dp corner radius through
 * the root view's helper, which rounds the top and bottom of the list.
 */
package com.ixvatia.wanyu.ui.mine

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ResourceUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.ixvatia.wanyu.databinding.ItemAgentActionPopupBinding
import dimension.dpToPx

class AgentActionAdapter  : BaseQuickAdapter<AgentAction, AgentActionAdapter.VH>() {

    class VH(val binding: ItemAgentActionPopupBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Computed once in pixels and shared by every bind.
     */
    private val cornerRadius = 16.dpToPx().toFloat()

    override fun onBindViewHolder(
        holder: VH,
        position: Int,
        item: AgentAction?
    ) {
        /**
         * A null item leaves the holder unbound.
         */
        item?:return
        val b = holder.binding

        b.tvActionName.text = StringUtils.getString(item.titleRes)
        b.ivActionIcon.setImageDrawable(ResourceUtils.getDrawable(item.iconRes))
        // 动态设置圆角（仅第一个和最后一个）
        if (position == 0) {
            b.root.helper.V0(cornerRadius)
            b.root.helper.W0(cornerRadius)
        }
        /**
         * items.lastIndex is evaluated at bind time, so it reflects the list currently submitted.
         */
        if (position == items.lastIndex) {
            b.root.helper.U0(cornerRadius)
            b.root.helper.T0(cornerRadius)
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): VH {
        val binding = ItemAgentActionPopupBinding.inflate(
            LayoutInflater.from(context), parent, false
        )
        return VH(binding)
    }
}
