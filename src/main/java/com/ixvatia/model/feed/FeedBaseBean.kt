package com.ixvatia.model.feed

import com.ixvatia.model.topic.Topic
import java.io.Serializable

/**
 * What every kind of card shares: its ids, where it was loaded ([FeedItem.writeBack] stamps
 * these), its type and place in the list for analytics, its bot and topic, its sources and the
 * user's reactions with their counts.
 */
abstract class FeedBaseBean : Serializable {
    var cardId: String = ""
    var type: Int = 0
    var cardType: Int? = null
    var streamId: String? = ""
    var requestId: String? = ""
    var analyticsIndex: String = ""
    /** The [FeedShowType] of the card's images. */
    var showType: Int? = null
    var feedRequestType: FeedRequestType? = null

    var title: String? = null
    var botId: String = ""
    var botName: String = ""
    var topic: Topic? = null
    var from: String? = null
    var is_chat_related: Boolean? = null
    var reportPointParam: String? = null
    var recDesc: String? = null
    var createTimeDesc: String? = null
    var infoSourceList: List<InformationSource>? = null
    var infoSourceSumNm: Int? = null

    var liked: Boolean? = null
    var disliked: Boolean? = null
    var favorited: Boolean? = null
    var likeCount: Int? = null
    var dislikeCount: Int? = null
    var favoriteCount: Int? = null
    var shareCount: Int? = null

    /** Set on cards read back from the local cache. */
    var localCache: Boolean? = null

    /** The card's body (HTML), or for a URL card the address it opens. */
    var content: String? = null
    var htmlContent: String? = null
    var backgroundImage: String? = null

    /** Images the list shows for this card, loaded ahead so the card draws complete. */
    open val imagePreloadUrlList: List<String>?
        get() = null

    /** Images the card's detail shows. */
    open val innerImagePreloadUrlList: List<String>?
        get() = listOfNotNull(backgroundImage?.takeIf { it.isNotEmpty() })

    val isLiked: Boolean
        get() = liked == true

    val isDisliked: Boolean
        get() = disliked == true

    val isFavorited: Boolean
        get() = favorited == true
}
