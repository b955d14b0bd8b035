/*
 * Holds one feed card as parsed from JSON, with a nullable payload slot for each card kind, and
 * maps its integer type to a support check, a normalized type, a display type and the matching
 * payload bean. feedBaseBean picks the payload by type, and writeBack then stamps stream, request,
 * index and type data onto both that bean and this item. equals, hashCode and toString are written
 * out by hand over the constructor fields only, so the three transient fields never affect them.
 * Because streamId and requestId take part in equality, writeBack can change an item's hash.
 */
package com.ixvatia.model.feed

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * @param type value参照[FeedType]
 */
data class FeedItem(
    var cardId: String,
    var type: Int = 0,
    val cardType: Int? = null,
    var imageText: ImageText? = null,
    var imageTextV2: ImageText? = null,
    var imageTextV3: ImageText? = null,
    var adPayload: AdPayloadEntity? = null,
    var images: FeedMultiImage? = null,
    var video: FeedVideoBean? = null,
    var imageVideo: FeedImageVideoBean? = null,
    @SerializedName("bots")
    var featureRecCard: FeatureRecommendationCard? = null,

    var streamId: String? = "",
    var requestId: String? = "",

    var localCache:Boolean?=false,
    val newBot: NewBotBean? = null,
    val author: String? = null,

    var feedAccessLevel: Int? = null,
) : Serializable {
    // 扩展字段，不参与序列化和默认 equals/hashCode/toString
    @Transient
    var feedFollow: FeedAdditionSubject? = null

    @Transient
    var feedLabelInfoList: List<FeedLabelInfo>? = null

    /**
     * Starts empty and is set by writeBack from index.toString().
     */
    @Transient
    var analyticsIndex: String = ""

    /**
     * 判断当前版本支持的推荐卡片类型
     */
    fun curVersionSupportFeedType(): Boolean{
        // Seven types count as supported. FeedPhoto, FeatureRecCard and FeedImageVideo pass
        // feedType() but return false here, and any other value also returns false.
        return type == FeedType.FeedText.value ||
                type == FeedType.FeedCardV2.value ||
                type == FeedType.FeedCardV3.value ||
                type == FeedType.FeedUrl.value ||
                type == FeedType.FeedAgent.value ||
                type == FeedType.FeedAdvertisement.value ||
                type == FeedType.FeedMarkdown.value
    }

    /**
     * 判断该卡片实际类型，用户后续判断展示和业务使用的类型
     */
    fun feedType(): Int {
        // Ten known types are returned unchanged. FeedOld and FeedVideo fall through to FeedUnKnow
        // here, even though feedBaseBean still returns a bean for them.
        return if (this.type == FeedType.FeedText.value ||
            this.type == FeedType.FeedPhoto.value ||
            this.type == FeedType.FeatureRecCard.value ||
            this.type == FeedType.FeedImageVideo.value ||
            this.type == FeedType.FeedCardV2.value ||
            this.type == FeedType.FeedCardV3.value ||
            this.type == FeedType.FeedUrl.value ||
            this.type == FeedType.FeedAgent.value ||
            this.type == FeedType.FeedAdvertisement.value ||
            this.type == FeedType.FeedMarkdown.value
        ) {
            this.type
        } else {
            FeedType.FeedUnKnow.value
        }
    }

    /**
     * 根据实际类型获取对应显示的类型
     */
    fun getDisplayType(): Int {
        var displayType = feedType()
        if (displayType == FeedType.FeedText.value) {
            // Plain text cards let their payload choose the display type. When the chain yields
            // null, for example because imageText is null, the value stays FeedText.
            displayType = this.imageText?.displayType ?: displayType
        } else if (displayType == FeedType.FeedCardV2.value ||
            displayType == FeedType.FeedCardV3.value ||
            displayType == FeedType.FeedUrl.value ||
            displayType == FeedType.FeedMarkdown.value
        ) {
            // Four card kinds share one text-and-image layout, so a FeedUrl item displays as
            // FeedCardTextImageV2. Types that no branch matches, including FeedUnKnow and
            // FeedPhoto, are returned as feedType() gave them.
            displayType = FeedType.FeedCardTextImageV2.value
        } else if (displayType == FeedType.FeedAgent.value) {
            displayType = FeedType.FeedAgentImage.value
        } else if (displayType == FeedType.FeedAdvertisement.value) {
            displayType = FeedType.FeedAdvertisementType.value
        }
        return displayType
    }

    /**
     * 根据实际类型，返回对应类型显示bean
     */
    val feedBaseBean: FeedBaseBean? get() {
        // Switches on the raw type rather than on feedType(), so FeedOld and FeedVideo still yield
        // a bean. Unmatched types yield null, which makes writeBack return null.
        return when (this.type) {
            FeedType.FeedOld.value -> {
                this.imageText
            }

            FeedType.FeedText.value -> {
                this.imageText
            }

            FeedType.FeedPhoto.value -> {
                this.images
            }

            FeedType.FeedVideo.value -> {
                this.video
            }

            FeedType.FeatureRecCard.value -> {
                this.featureRecCard
            }

            FeedType.FeedImageVideo.value -> {
                this.imageVideo
            }

            FeedType.FeedCardV2.value -> {
                this.imageTextV2
            }

            FeedType.FeedCardV3.value -> {
                this.imageTextV3
            }

            FeedType.FeedUrl.value,
            FeedType.FeedMarkdown.value -> {
                // Url and Markdown cards prefer the V3 payload and fall back to V2. The result is
                // null only when both are absent.
                this.imageTextV3 ?: this.imageTextV2
            }

            FeedType.FeedAgent.value -> {
                // Agent cards always get a bean. The first read creates imageTextV3 from cardId
                // and the bot's id and name, using empty strings when these are missing, and
                // stores it, so later reads return that same instance. This getter therefore
                // mutates a field that equals and hashCode use.
                if (this.imageTextV3 == null) {
                    this.imageTextV3 = ImageText().apply {
                        cardId = this@FeedItem.cardId
                        botId = this@FeedItem.newBot?.botInfo?.id ?: ""
                        botName = this@FeedItem.newBot?.botInfo?.name ?: ""
                    }
                }

                this.imageTextV3
            }

            FeedType.FeedAdvertisement.value ->{
                this.adPayload
            }

            else -> null
        }
    }

    /**
     * Returns null and writes nothing when feedBaseBean is null. Otherwise it returns this same
     * item. For agent cards, the getter call may first create imageTextV3.
     */
    fun writeBack(feedRequestType: FeedRequestType, index: Any, streamId: String = "", requestId: String = ""): FeedItem? {
        return this.feedBaseBean?.let {
            // Copies the request metadata, type and cardType onto the payload bean so the bean
            // carries them on its own. index may be any value and is stored as its string form, so
            // 3 becomes "3".
            it.streamId = streamId ?: ""
            it.requestId = requestId ?: ""
            it.analyticsIndex = index.toString()
            it.type = this.type
            it.cardType = this.cardType
            it.feedRequestType = feedRequestType
            // The same ids and index are also kept on the item. Since streamId and requestId feed
            // equals and hashCode, an item held in a hash-based collection changes its hash when
            // it goes through writeBack.
            this.streamId = streamId
            this.requestId = requestId
            this.analyticsIndex = index.toString()
            this
        }
    }


    /**
     * Compares the seventeen constructor fields in order. The transient fields are ignored, so two
     * items that differ only in feedFollow, feedLabelInfoList or analyticsIndex are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FeedItem) return false

        if (cardId != other.cardId) return false
        if (type != other.type) return false
        if (cardType != other.cardType) return false
        if (imageText != other.imageText) return false
        if (imageTextV2 != other.imageTextV2) return false
        if (imageTextV3 != other.imageTextV3) return false
        if (adPayload != other.adPayload) return false
        if (images != other.images) return false
        if (video != other.video) return false
        if (imageVideo != other.imageVideo) return false
        if (featureRecCard != other.featureRecCard) return false
        if (streamId != other.streamId) return false
        if (requestId != other.requestId) return false
        if (localCache != other.localCache) return false
        if (newBot != other.newBot) return false
        if (author != other.author) return false
        if (feedAccessLevel != other.feedAccessLevel) return false

        return true
    }

    /**
     * Folds the same seventeen fields with the multiplier 31 and uses 0 for each null, which keeps
     * it consistent with equals.
     */
    override fun hashCode(): Int {
        var result = cardId.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + (cardType?.hashCode() ?: 0)
        result = 31 * result + (imageText?.hashCode() ?: 0)
        result = 31 * result + (imageTextV2?.hashCode() ?: 0)
        result = 31 * result + (imageTextV3?.hashCode() ?: 0)
        result = 31 * result + (adPayload?.hashCode() ?: 0)
        result = 31 * result + (images?.hashCode() ?: 0)
        result = 31 * result + (video?.hashCode() ?: 0)
        result = 31 * result + (imageVideo?.hashCode() ?: 0)
        result = 31 * result + (featureRecCard?.hashCode() ?: 0)
        result = 31 * result + (streamId?.hashCode() ?: 0)
        result = 31 * result + (requestId?.hashCode() ?: 0)
        result = 31 * result + (localCache?.hashCode() ?: 0)
        result = 31 * result + (newBot?.hashCode() ?: 0)
        result = 31 * result + (author?.hashCode() ?: 0)
        result = 31 * result + (feedAccessLevel?.hashCode() ?: 0)
        return result
    }

    /**
     * Lists the constructor fields only, so the transient extension fields never appear.
     */
    override fun toString(): String {
        return "FeedItem(cardId=$cardId, type=$type, cardType=$cardType, imageText=$imageText, imageTextV2=$imageTextV2, imageTextV3=$imageTextV3, adPayload=$adPayload, images=$images, video=$video, imageVideo=$imageVideo, featureRecCard=$featureRecCard, streamId=$streamId, requestId=$requestId, localCache=$localCache, newBot=$newBot, author=$author, feedAccessLevel=$feedAccessLevel)"
    }


}
