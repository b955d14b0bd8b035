/*
 * Shows a bubble menu attached to a view with actions for one chat answer, and forwards each
 * choice to a ClickListener. E() builds (icon, label) pairs from the current chat item. Like or
 * dislike get active icons from its feedback value, favorite reflects whether it is favorited, and
 * the favorite and xbb entries appear only under conditions. The pairs feed a grid, and a tap is
 * matched back to its action by the icon resource id of the tapped entry. show() hides the soft
 * keyboard before building the popup.
 */
package com.ixvatia.chat.ui.chat.view

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.lxj.xpopup.core.BubbleAttachPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.ixvatia.chat.data.chat.AnswerData
import com.ixvatia.common.R
import com.ixvatia.view.selectV2.SelectTextPopAdapter
import io.a_2

class AnswerBubbleAttachPopup(
    context: Context,
    private val answerData: AnswerData,
    private val clickListener: ClickListener
) : BubbleAttachPopupView(context) {

    interface ClickListener {
        fun onReport()
        fun onFavorite()
        fun onDislike()
        fun onDelete()
        fun onXbb()
        fun onLike()
        /**
         * Defaults to false, so the favorite entry appears unless an implementation overrides
         * this.
         */
        fun isFavoriteHidden(): Boolean = false
    }

    companion object {
        fun show(ct: Context, v: View, answerData: AnswerData, clickListener: ClickListener) {
            // The keyboard is hidden before the popup is built against the anchor view.
            KeyboardUtils.hideSoftInput(v)
            a_2.b_2(ct)
                .T(false)
                .i0(false)
                .b0(true)
                .F(v)
                .j0(true)
                .W(true)
                .T(false)
                .r(
                    AnswerBubbleAttachPopup(
                        ct,
                        answerData,
                        clickListener
                    )
                )
                .L()
        }
    }

    override fun getImplLayoutId(): Int = com.ixvatia.chat.R.layout.view_chat_answer_pop

    override fun E() {
        super.E()
        val item = answerData.curChatItem()
        // A feedback of 1 selects the active like icon and 2 the active dislike icon; any other
        // value leaves both inactive.
        val likeDrawable =
            if (item.feedback == 1) R.drawable.icon_chat_pop_like_active else R.drawable.icon_chat_pop_like
        val dislikeDrawable =
            if (item.feedback == 2) R.drawable.icon_chat_pop_dislike_active else R.drawable.icon_chat_pop_dislike
        val favoriteDrawable =
            if (item.isFavorited()) com.ixvatia.chat.R.drawable.icon_chat_pop_active else com.ixvatia.chat.R.drawable.icon_chat_pop_favorite

        // Entries are ordered favorite (optional), like, dislike, report, delete, xbb (optional),
        // giving 4 to 6 items.
        val items = arrayListOf<Pair<Int, String?>>()
        if (!clickListener.isFavoriteHidden()) {
            items += favoriteDrawable to StringUtils.getString(com.ixvatia.chat.R.string.chat_more_menu_pop_favorite)
        }
        items += likeDrawable to StringUtils.getString(com.ixvatia.chat.R.string.chat_more_menu_pop_like)
        items += dislikeDrawable to StringUtils.getString(com.ixvatia.chat.R.string.chat_more_menu_pop_dislike)
        items += R.drawable.icon_chat_pop_report to StringUtils.getString(com.ixvatia.chat.R.string.chat_more_menu_pop_report)
        items += R.drawable.icon_chat_pop_delete to StringUtils.getString(com.ixvatia.chat.R.string.chat_more_menu_pop_delete)
        val xbbEvent = item.xbbEvent
        // The xbb entry is added only when the item has an xbb event that reports support for it.
        if (xbbEvent != null && xbbEvent.supportXbb()) {
            items += R.drawable.icon_chat_pop_xbb to StringUtils.getString(com.ixvatia.chat.R.string.chat_more_menu_pop_xbb)
        }

        val bottomRecyclerView: RecyclerView = findViewById(com.ixvatia.chat.R.id.rv_content)
        // Each pair becomes a Triple whose third value is always -1.
        val adapter = SelectTextPopAdapter(context, items.map { Triple(it.first, it.second, -1) }.toMutableList())
        adapter.setOnItemClickListener {
            q({
                // Dispatch compares the tapped entry's drawable id, and when takes the first
                // matching branch, so every entry needs a distinct drawable for its action to be
                // reached.
                when (items[it].first) {
                    favoriteDrawable -> {
                        clickListener.onFavorite()
                    }

                    likeDrawable -> {
                        clickListener.onLike()
                    }

                    dislikeDrawable -> {
                        clickListener.onDislike()
                    }

                    R.drawable.icon_chat_pop_report -> {
                        clickListener.onReport()
                    }

                    R.drawable.icon_chat_pop_delete -> {
                        clickListener.onDelete()
                    }

                    R.drawable.icon_chat_pop_xbb -> {
                        clickListener.onXbb()
                    }
                }
            })
        }
        bottomRecyclerView.adapter = adapter
        // At most 4 columns are used; for example, 6 items give rows of 4 and 2. Since like,
        // dislike, report and delete are always present, the span count is never below 4.
        if (items.size > 4) {
            bottomRecyclerView.layoutManager = GridLayoutManager(context, 4, RecyclerView.VERTICAL, false)
        } else {
            bottomRecyclerView.layoutManager =
                GridLayoutManager(context, items.size, RecyclerView.VERTICAL, false)
        }
        c0(XPopupUtils.dp2px(context, 12f))
        b0(resources.getColor(com.ixvatia.chat.R.color.chat_pop_menu_bg))
        a0(XPopupUtils.dp2px(context, 12f))
        Y(XPopupUtils.dp2px(context, 8f))
        Z(XPopupUtils.dp2px(context, 5f))
    }

    override fun T(): Boolean = true

    override fun U(): Boolean = false
}
