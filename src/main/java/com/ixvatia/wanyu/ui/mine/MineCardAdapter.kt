/*
 * Binds each liked or saved profile item into one title line and one content line, picking the
 * fields by the item's kind. onBindViewHolder skips null items, tests isChat first, then isBaike,
 * and reads every other item as a card, taking the feed title and the author.
 */
package com.ixvatia.wanyu.ui.mine

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.ixvatia.wanyu.R
import com.ixvatia.wanyu.data.mine.MineDataItemResp

/** Mine's liked or favourite items: an answer (its question and answer), a card or an encyclopedia entry. */
class MineCardAdapter : BaseQuickAdapter<MineDataItemResp, QuickViewHolder>() {

    private var pageType: ActionType = ActionType.praise

    fun setPageType(pageType: ActionType) {
        this.pageType = pageType
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder =
        QuickViewHolder(R.layout.item_mine_card, parent)

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: MineDataItemResp?) {
        item ?: return
        val title = holder.getView<TextView>(R.id.tvMineItemTitle)
        val content = holder.getView<TextView>(R.id.tvMineItemContent)
        // The order of the checks decides the kind: an item passing isChat never reaches isBaike,
        // and an item failing both is read through its card field.
        when {
            item.isChat() -> {
                title.text = item.chat.query
                content.text = item.chat.answer
            }
            item.isBaike() -> {
                title.text = item.baike?.title
                content.text = item.baike?.brief
            }
            else -> {
                title.text = item.card.feedBaseBean?.title
                content.text = item.card.author
            }
        }
    }
}
