package com.ixvatia.feed.ui.detail

import com.ixvatia.common.extfun.showErrorToast
import com.ixvatia.feed.repository.FeedRepository
import com.ixvatia.feed.utils.action.CardActionManager
import com.ixvatia.feed.utils.action.data.CardRealAction
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.model.feed.FeedBaseBean
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.event.CardMessageEvent
import org.greenrobot.eventbus.EventBus

/**
 * A like or favorite from a card's detail: sent as a card action (core/card/action/v1: praise,
 * favorite, or their cancel_ forms when the card already has it). When the backend takes it, the
 * card's state and count change, the action is recorded, and the lists showing the card hear of it
 * (CardMessageEvent).
 */
object FeedCardActions {

    suspend fun toggle(repository: FeedRepository, bean: FeedBaseBean, action: CardRealAction): Boolean {
        val active = when (action) {
            CardRealAction.praise -> bean.isLiked
            CardRealAction.favorite -> bean.isFavorited
            else -> return false
        }
        val name = if (active) "cancel_${action.name}" else action.name
        val result = repository.reportCard(bean.cardId, name, null)
        val body = (result as? ApiResult.Success<BaseResponse<String>>)?.body
        if (body == null || !body.isCodeSuc()) {
            showErrorToast(body?.msg(), body?.code)
            return false
        }
        val change = if (active) -1 else 1
        when (action) {
            CardRealAction.praise -> {
                bean.liked = !active
                bean.likeCount = ((bean.likeCount ?: 0) + change).coerceAtLeast(0)
            }
            else -> {
                bean.favorited = !active
                bean.favoriteCount = ((bean.favoriteCount ?: 0) + change).coerceAtLeast(0)
            }
        }
        if (!active) CardActionManager.statsAction(bean.cardId, action)
        EventBus.getDefault().post(
            CardMessageEvent(
                cardId = bean.cardId,
                isLike = bean.liked,
                isDisLike = bean.disliked,
                isFavorite = bean.favorited,
                likeCount = bean.likeCount,
                disLikeCount = bean.dislikeCount,
                favoriteCount = bean.favoriteCount,
                shareCount = bean.shareCount,
            )
        )
        return true
    }
}
