package com.ixvatia.wanyu.ui.mine

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.ixvatia.model.chat.BotItem
import com.ixvatia.wanyu.R

/**
 * Mine's agent grids (my agents, followed agents): each agent's name, description and, for an
 * agent of the user's that is not yet approved, its review state.
 */
class MineAgentAdapter : BaseQuickAdapter<BotItem, QuickViewHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder =
        QuickViewHolder(R.layout.item_mine_agent, parent)

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: BotItem?) {
        item ?: return
        holder.getView<TextView>(R.id.tvAgentName).text = item.name
        holder.getView<TextView>(R.id.tvAgentDesc).text = item.description
        val status = holder.getView<TextView>(R.id.tvAgentStatus)
        when (item.ugcAgentExtra?.status) {
            null, "REVIEW_SUCCESS" -> status.visibility = View.GONE
            "REVIEW_FAIL" -> status.show(R.string.mine_agent_status_fail)
            else -> status.show(R.string.mine_agent_status_review)
        }
    }

    private fun TextView.show(text: Int) {
        setText(text)
        visibility = View.VISIBLE
    }

    /** The list's calls under the shortened names the follow list uses. */
    fun q0(listener: OnItemClickListener<BotItem>) = setOnItemClickListener(listener)

    fun r0(listener: OnItemLongClickListener<BotItem>) = setOnItemLongClickListener(listener)

    fun F(): List<BotItem> = items

    fun b0(position: Int) = removeAt(position)

    fun m(data: Collection<BotItem>) = addAll(data)
}
