/*
 * Drives the like, favorite, share and question controls of a ViewFeedBottomActionV2Binding for
 * one card. Assigning bean redraws the bar through update. Like and favorite taps run
 * FeedCardActions.toggle in the owner's lifecycleScope and redraw only when it returns true. Share
 * and question taps pass the current bean to the page's callbacks. The companion helpers record a
 * stats action and then open the share image page or a chat.
 */
package com.ixvatia.feed.ui.detail

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.util.formatIntShort
import com.ixvatia.common.R as CommonR
import com.ixvatia.feed.databinding.ViewFeedBottomActionV2Binding
import com.ixvatia.feed.repository.FeedRepository
import com.ixvatia.feed.ui.share.ShareCardImageActivity
import com.ixvatia.feed.utils.action.CardActionManager
import com.ixvatia.feed.utils.action.data.CardRealAction
import com.ixvatia.model.Page
import com.ixvatia.model.chat.ChatPageArguments
import com.ixvatia.model.feed.FeedBaseBean
import com.ixvatia.router.chat.ChatRouter
import com.ixvatia.router.chat.ChatServiceProxy
import kotlinx.coroutines.launch

/**
 * The bottom bar of a card's detail: shows the card's likes, favorites and shares, sends a like
 * or favorite to the backend (it sticks and the bar follows), and hands share and the question
 * button to the page.
 */
class FeedBottomActionBar(
    private val layout: ViewFeedBottomActionV2Binding,
    private val owner: LifecycleOwner,
    private val repository: FeedRepository,
    private val onShare: (FeedBaseBean) -> Unit,
    private val onAsk: (FeedBaseBean) -> Unit,
) {
    /**
     * While null, update returns early and leaves the views as they were, and every click does
     * nothing.
     */
    var bean: FeedBaseBean? = null
        set(value) {
            field = value
            update()
        }

    init {
        // The icon and text of each action get the same handler, so both are tap targets.
        layout.ivLike.setOnClickListener { toggle(CardRealAction.praise) }
        layout.btnLike.setOnClickListener { toggle(CardRealAction.praise) }
        layout.ivFavorite.setOnClickListener { toggle(CardRealAction.favorite) }
        layout.btnFavorite.setOnClickListener { toggle(CardRealAction.favorite) }
        layout.ivShare.setOnClickListener { bean?.let(onShare) }
        layout.btnShare.setOnClickListener { bean?.let(onShare) }
        layout.cdFeedPutQuestions.setOnClickListener { bean?.let(onAsk) }
    }

    fun update() {
        val card = bean ?: return
        layout.ivLike.setImageResource(
            if (card.isLiked) CommonR.drawable.icon_common_like_active else CommonR.drawable.icon_common_like_normal
        )
        // A null count shows as 0, for example a card with likeCount null shows formatIntShort(0).
        layout.btnLike.text = formatIntShort(card.likeCount ?: 0)
        layout.ivFavorite.setImageResource(
            if (card.isFavorited) CommonR.drawable.icon_common_favorite_active else CommonR.drawable.icon_common_favorite_normal
        )
        layout.btnFavorite.text = formatIntShort(card.favoriteCount ?: 0)
        // Share has no active state, so its icon is reset to the normal drawable on every update.
        layout.ivShare.setImageResource(CommonR.drawable.icon_common_share_normal)
        layout.btnShare.text = formatIntShort(card.shareCount ?: 0)
    }

    companion object {
        /** Shares [bitmap], the image of [bean]'s page, through the card image page. */
        fun shareImage(activity: Activity, bean: FeedBaseBean, bitmap: Bitmap?) {
            // Without a bitmap nothing is recorded or opened; the share stat is sent only when the
            // page is started.
            bitmap ?: return
            CardActionManager.statsAction(bean.cardId, CardRealAction.share)
            // The bitmap is handed over through a static field on ShareCardImageActivity, set
            // before start is called.
            ShareCardImageActivity.cardBitmap = bitmap
            ShareCardImageActivity.start(activity)
        }

        /** Opens a chat with the main bot about [bean], from [page]. */
        fun askAboutCard(context: Context, bean: FeedBaseBean, page: Page) {
            CardActionManager.statsAction(bean.cardId, CardRealAction.click_bot)
            ChatRouter.openChat(
                context,
                ChatPageArguments(
                    ChatServiceProxy.getMainBot(),
                    page,
                    referCardId = bean.cardId,
                    referCardType = bean.type,
                ),
                feedBaseBean = bean,
            )
        }
    }

    private fun toggle(action: CardRealAction) {
        val card = bean ?: return
        owner.lifecycleScope.launch {
            // update re-reads bean rather than using card, so if bean was reassigned while the
            // request ran, the bar draws the new card. The job is cancelled when the owner's
            // lifecycle is destroyed.
            if (FeedCardActions.toggle(repository, card, action)) {
                update()
            }
        }
    }
}
