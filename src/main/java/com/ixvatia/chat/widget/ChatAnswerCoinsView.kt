/*
 * Shows the balance panel inside a chat answer when a reply was stopped for insufficient coins.
 * bindCoinsView shows or hides the view based on the item's coin status. It compares the item's
 * cost with VipManager's balance to choose between the enough and notEnough text configs, and
 * falls back to string resources for blank or missing texts. The single button either continues
 * generation or opens recharge through coinsActionCallback. The Boolean result lets the caller
 * know whether the panel is shown.
 */
package com.ixvatia.chat.widget

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.q1_2
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.y_2
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.ixvatia.chat.R
import com.ixvatia.chat.data.chat.ChatItem
import com.ixvatia.chat.databinding.ChatItemAnswerCoinsBinding
import com.ixvatia.sse.data.ChatCoinStatus
import com.ixvatia.wanyu.vip.VipManager

/**
 * 余额不足时对话回复中展示的 coins 内容
 */
class ChatAnswerCoinsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * The binding is created lazily, so the layout is not inflated until the first bindCoinsView
     * call.
     */
    private val viewBinding by lazy { ChatItemAnswerCoinsBinding.inflateInto(LayoutInflater.from(context), this) }

    /**
     * 展示 coins 相关view
     *
     * @param chatItem 对话
     * @param lastItem 是最后一条
     */
    fun bindCoinsView(chatItem: ChatItem?, lastItem: Boolean, hasDarkTheme: Boolean? = null): Boolean {
        // Styling is reapplied on every bind, before the status check, so a reused view picks up
        // the hasDarkTheme value even when it ends up hidden.
        viewBinding.clAnswerCoins.background = q1_2.g(R.drawable.chat_answer_coins_bg, hasDarkTheme)
        viewBinding.tvCoinsTitle.setTextColor(y_2.b(com.ixvatia.common.R.color.color_black_normal, hasDarkTheme))
        viewBinding.tvCoinsContent.setTextColor(y_2.b(com.ixvatia.common.R.color.color_black_60, hasDarkTheme))

        // A null chatItem or null coin makes this false, so the view is hidden and false is
        // returned.
        val isCoinsStatus = chatItem?.coin?.status == ChatCoinStatus.INSUFFICIENT_BALANCE.status
        if (isCoinsStatus) {
            visibility = VISIBLE
            val myBalance = VipManager.getMyBalance()
            // true：够用；false：不够用
            val enoughBalance = chatItem!!.getCostNumber() <= myBalance
            val coinErrConfigObj = chatItem.getCoinErrConfig()
            var coinErrTextItem = if (enoughBalance) {
                coinErrConfigObj?.enough
            } else {
                coinErrConfigObj?.notEnough
            }

            // Blank or missing config content falls back to chat_coins_consume formatted with the
            // cost, or "0" when the coin cost is null.
            viewBinding.tvCoinsContent.text = coinErrTextItem?.content?.takeIf { it.isNotBlank() }
                ?: StringUtils.getString(R.string.chat_coins_consume, (chatItem.coin?.cost ?: 0).toString())
            viewBinding.tvCoinsTitle.text = coinErrTextItem?.title?.takeIf { it.isNotBlank() }
                ?: StringUtils.getString(if (enoughBalance) R.string.chat_coins_sufficient else R.string.chat_coins_insufficient)
            // INVISIBLE keeps the button's space on earlier items, so the panel height stays the
            // same whether or not it is the last item.
            viewBinding.tvComplete.visibility = if (lastItem) VISIBLE else INVISIBLE
            viewBinding.tvComplete.text = coinErrTextItem?.button?.takeIf { it.isNotBlank() }
                ?: StringUtils.getString(if (enoughBalance) R.string.chat_coins_generation_continue else R.string.chat_coins_recharge)

            // The listener is replaced on each bind and captures enoughBalance as computed at bind
            // time; a later balance change only takes effect after another bind.
            viewBinding.tvComplete.setOnClickListener {
                // 600ms 内的重复点击不响应
                val lastClickTime = viewBinding.tvComplete.getTag(com.ixvatia.base.R.id.id_tag_click)
                // The tag holds the last accepted click time as a Long. For example, with a stored
                // value of 10,000 ms, a click at 10,500 is ignored and one at 10,601 is accepted.
                // Ignored clicks do not update the tag.
                if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime.toString().toLong() > 600L) {
                    viewBinding.tvComplete.setTag(com.ixvatia.base.R.id.id_tag_click, SystemClock.elapsedRealtime())
                    if (enoughBalance) {
                        // 继续生成
                        coinsActionCallback?.onContinueGeneration()
                    } else {
                        // 去充值
                        coinsActionCallback?.onRecharge()
                    }
                }
            }
        } else {
            visibility = GONE
        }

        return isCoinsStatus
    }

    interface CoinsActionCallback {
        /**
         * 继续生成
         */
        fun onContinueGeneration()

        /**
         * 去充值
         */
        fun onRecharge()
    }

    /**
     * When no callback is set, an accepted click only updates the tag.
     */
    var coinsActionCallback: CoinsActionCallback? = null
}
