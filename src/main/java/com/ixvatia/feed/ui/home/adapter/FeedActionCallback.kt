/*
 * Declares the callbacks that feed cards raise for card actions, item clicks, sharing, likes,
 * favorites, dislikes, loaded web content, and image and topic taps. Implementers must provide
 * only onCardAction, feedShare, feedLike and onMultiImageClick. The other members default to doing
 * nothing or to fixed values.
 */
package com.ixvatia.feed.ui.home.adapter

import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import com.ixvatia.feed.utils.action.data.CardRealAction
import com.ixvatia.model.chat.BotItem
import com.ixvatia.model.feed.FeedBaseBean
import com.ixvatia.model.feed.FeedItem
import com.ixvatia.model.feed.FeedMultiImage
import com.ixvatia.model.topic.Topic
import com.ixvatia.router.chat.ChatServiceProxy

interface FeedActionCallback {
    fun onCardAction(
        feedBaseBean: FeedBaseBean,
        action: CardRealAction
    )

    fun onFeedItemClick(feedItem: FeedItem) {
    }

    fun feedShare(feedBaseBean: FeedBaseBean, position: Int, template: String?, view: View? = null)

    fun feedLike(feedBaseBean: FeedBaseBean, position: Int, like: Boolean = true)

    fun feedFavorite(feedBaseBean: FeedBaseBean, position: Int) {
    }

    fun onFeedDislike(feedBaseBean: FeedBaseBean, position: Int) {
    }

    fun onWebContentLoaded(
        feedBaseBean: FeedBaseBean,
        position: Int,
        webView: WebView?,
        url: String?
    ) {
    }

    fun onMultiImageClick(
        view: ImageView,
        position: Int,
        urls: List<String>,
        bean: FeedMultiImage
    )

    fun onTopicClick(topic: Topic) {
    }

    /**
     * Defaults to the main bot from ChatServiceProxy.
     */
    fun currentBotItem(): BotItem {
        return ChatServiceProxy.getMainBot()
    }

    /**
     * Deprecated, and its default getter always returns false.
     */
    @Deprecated("快讯下线了")
    val isFlashNewsOffline: Boolean
        get() = false
}
