/*
 * Builds analytics events for feed cards and sends them through AnalyticsTracker. Each instance
 * method starts a JSONObject with buildBaseJson, adds its own fields and passes it to reportEvent.
 * reportEvent delegates to the companion report, which appends the card's identity, request, topic
 * and picture-layout fields before tracking. The companion's login-toast senders take the pages as
 * arguments, so they work without an instance. referPage is mutable and is read each time an event
 * is built, so changing it affects only later events.
 */
package com.ixvatia.feed.analytics

import analytics2.AnalyticsTracker
import com.ixvatia.model.Page
import com.ixvatia.model.feed.FeedBaseBean
import com.ixvatia.model.feed.FeedImageVideoBean
import com.ixvatia.model.feed.FeedMultiImage
import com.ixvatia.model.feed.FeedType
import com.ixvatia.model.feed.FeedVideoBean
import com.ixvatia.model.feed.ImageText
import org.json.JSONObject

class FeedAnalytics(
    val page: Page = Page.feed_detail,
    var referPage: Page = Page.feed,
) : FeedEventReporter {

    /**
     * Created on first access, with this instance and the page values current at that moment; a
     * later change to referPage does not reach it.
     */
    val subTracker: FeedPanelAnalytics2 by lazy { FeedPanelAnalytics2(page, referPage, this) }

    fun reportVideoPlayDurations(bean: FeedImageVideoBean) {
        // Sends one event for each media entry whose video has actually played; entries with no
        // video, or with maxPlayProgress of zero or less, are skipped. video_no is the 1-based
        // position in the whole media list, so in [image, video] the video gets video_no 2.
        bean.mediaList?.forEachIndexed { i, it ->
            val video = it.video ?: return@forEachIndexed
            if (video.maxPlayProgress <= 0) return@forEachIndexed
            val totalDuration = video.duration
            // A null duration yields a null value, and org.json's put removes the key on null, so
            // video_total_duration is then absent.
            val json = buildBaseJson("stay")
                .put("video_no", i + 1)
                .put("video_total_duration", totalDuration?.toString())
                .put("card_video_play_duration", "${video.maxPlayProgress}")
            reportEvent("video_play_duration", json, bean)
        }
    }

    /**
     * Every instance event passes through here, so each one gets the card's shared fields from the
     * companion report.
     */
    override fun reportEvent(name: String, obj: JSONObject, feedBaseBean: FeedBaseBean) =
        report(name, obj, feedBaseBean)

    fun reportImageVideoShow(bean: FeedImageVideoBean) {

        val json = buildBaseJson("stay")
            .put("card_image_num", "${bean.imageNum}")
            .put("card_video_num", "${bean.videoNum}")
            .put("card_image_show", "${bean.imageNumUpToMaxSelect}")
            .put("card_image_video_show", "${bean.videoNumUpToMaxSelect}")

        reportEvent("card_image_video_show", json, bean)
    }

    /**
     * Starts every instance event with the behavior type and the current page and referPage names;
     * callers chain further put calls on the returned object.
     */
    fun buildBaseJson(type: String): JSONObject {
        return JSONObject().put("bhv_type", type).put("page", page.name)
            .put("refer_page", referPage.name)
    }

    companion object {

        // Adds the card's common fields to the event and sends it
        fun report(name: String, obj: JSONObject, bean: FeedBaseBean) {
            // None of these keys overlap the callers' own keys. A null cardType or feedRequestType
            // leaves its key out, while reportPointParam falls back to an empty string and so is
            // always present.
            obj.put("card_id", bean.cardId)
                .put("stream_id", bean.streamId)
                .put("request_id", bean.requestId)
                .put("feed_type", "${bean.type}")
                .put("feed_card_type", bean.cardType?.toString())
                .put("request_type", bean.feedRequestType?.name)
                .put("show_type", "${bean.resolveShowType()}")
                .put("reportPointParam", bean.reportPointParam ?: "")
            val topic = bean.topic
            // Topic fields are added only for cards that have a topic; missing text fields become
            // empty strings, and if_topic is then always true.
            if (topic != null) {
                obj.put("topic_name", topic.title ?: "")
                    .put("topic_id", topic.topicId ?: "")
                    .put("if_subscribed", topic.subscribed())
                    .put("if_topic", true)
                    .put("category_name", topic.tag ?: "")
                    .put("owner_name", topic.creator ?: "")
            }
            // Only ImageText cards get expose_picture_type: small or large picture by displayType,
            // or an empty string for any other display type.
            if (bean is ImageText) {
                val pictureType = when (bean.displayType) {
                    FeedType.FeedTextSmallImage.value -> "small_picture"
                    FeedType.FeedTextBigImage.value -> "large_picture"
                    else -> ""
                }
                obj.put("expose_picture_type", pictureType)
            }
            AnalyticsTracker.trackEvent(name, obj)
        }

        fun sendLoginToastClick(cardItem: FeedBaseBean, page: Page, referPage: Page) {
            // Builds the same base fields as buildBaseJson, but from explicit pages, so callers
            // without a FeedAnalytics instance can send it.
            val json = JSONObject().put("bhv_type", "click").put("page", page.name)
                .put("refer_page", referPage.name)
            report("feed_bottom_toast_login_click", json, cardItem)
        }

        fun sendLoginToastExposure(cardItem: FeedBaseBean, page: Page, referPage: Page) {
            val json = JSONObject().put("bhv_type", "exposure").put("page", page.name)
                .put("refer_page", referPage.name)
            report("feed_bottom_toast_login_explosion", json, cardItem)
        }
    }

    fun reportDislikeClick(cardItem: FeedBaseBean) {
        // type is "1" when the card is already marked disliked at call time and "0" otherwise.
        val json = buildBaseJson("dislike").put("type", if (!cardItem.isDisliked) "0" else "1")
        reportEvent("feed_detail_dislike_click", json, cardItem)
    }

    fun reportFavoriteClick(cardItem: FeedBaseBean) {
        // Here the mapping is reversed: type is "0" when the card is already favorited and "1"
        // when it is not.
        val json = buildBaseJson("favorite").put("type", if (cardItem.isFavorited) "0" else "1")
        reportEvent("feed_detail_favorite_click", json, cardItem)
    }

    /**
     * 点击登录
     */
    fun reportLoginToastClick(cardItem: FeedBaseBean) {
        sendLoginToastClick(cardItem, page, referPage)
    }

    /**
     * 展示登录
     */
    fun reportLoginToastExposure(cardItem: FeedBaseBean) {
        sendLoginToastExposure(cardItem, page, referPage)
    }

    /**
     * Each optional measure is added only when it is given; a null argument leaves its key out
     * entirely.
     */
    fun reportStayDuration(
        feedData: FeedBaseBean,
        stayTime: Long? = null,
        scrollPercent: Float? = null,
        videoTime: Long? = null,
    ) {
        val json = buildBaseJson("stay").put("type", "${feedData.type}")
        stayTime?.let { json.put("duration", "$it") }
        // The percentage is truncated, not rounded: 42.9 is sent as "42".
        scrollPercent?.let { json.put("scroll_percent_int", "${it.toInt()}") }
        videoTime?.let { json.put("video_duration", "$it") }
        reportEvent("feed_detail_stay_duration", json, feedData)
    }

    fun reportUnfoldClick(cardItem: FeedBaseBean) {
        reportEvent("feed_detail_unfold_click", buildBaseJson("click"), cardItem)
    }

    fun reportFakeFollowClick(cardItem: FeedBaseBean, btnState: Boolean) {
        val json = buildBaseJson("click").put("button_state", if (btnState) "1" else "0")
        reportEvent("feed_fake_follow_click", json, cardItem)
    }

    fun reportFakeFollowShow(cardItem: FeedBaseBean) {
        reportEvent("feed_fake_follow_show", buildBaseJson("exposure"), cardItem)
    }

    fun reportFakeStyleSwitch(cardItem: FeedBaseBean, maxNum: Int, select: Int) {
        val json = buildBaseJson("click").put("max_num", maxNum).put("select", select)
        reportEvent("feed_fake_style_switch", json, cardItem)
    }

    fun reportImageSlide(bean: FeedBaseBean) {
        reportEvent("feed_image_slide", buildBaseJson("count"), bean)
    }

    /**
     * 最大滑动高度/页面高度
     */
    fun reportReadingProgress(
        bean: FeedBaseBean,
        scrollHeight: Int,
        pageHeight: Int,
        keyboardHeight: Int
    ) {
        // Starts from a bare object rather than buildBaseJson, so this event carries no bhv_type,
        // page or refer_page; report still adds the card fields.
        val json = JSONObject()
        json.put("feed_item_lowest_scroll_height", scrollHeight)
        json.put("feed_item_page_height", pageHeight)
        // A whole percent clamped to 0..100: 1500 of 2000 gives 75, 2500 of 2000 gives 125 and is
        // clamped to 100, and a non-positive height on either side gives 0.
        json.put(
            "progress", if (pageHeight > 0 && scrollHeight > 0) {
                (scrollHeight.toFloat() / pageHeight.toFloat() * 100).toInt().coerceIn(0, 100)
            } else 0
        )
        reportEvent("feed_item_reading_progress", json, bean)
    }

    fun reportTextItemExposure(cardItem: FeedBaseBean) {
        // type is put as the type value itself, with FeedUnKnow as fallback, whereas
        // reportStayDuration sends it as a string.
        val json = buildBaseJson("exposure").put("index", cardItem.analyticsIndex)
            .put("is_chat_related", "${cardItem.is_chat_related}")
            .put("from", cardItem.from ?: "")
            .put("type", cardItem.type ?: FeedType.FeedUnKnow)
        // The image check comes first, so a card matching both types gets only duotu_images_count;
        // a missing image list counts as 0.
        if (cardItem is FeedMultiImage) {
            json.put("duotu_images_count", "${cardItem.images?.size ?: 0}")
        } else if (cardItem is FeedVideoBean) {
            json.put("video_duration", "${cardItem.duration ?: 0}")
        }
        reportEvent("feed_text_item_exposure", json, cardItem)
    }

    fun reportComplaintClick(cardItem: FeedBaseBean) {
        reportEvent("feed_detail_report_click", buildBaseJson("click"), cardItem)
    }

    /**
     * 举报结果
     */
    fun reportComplaintResult(cardItem: FeedBaseBean, success: Boolean) {
        // The success flag is sent as the text "true" or "false".
        val json = buildBaseJson("click").put("result", "$success")
        reportEvent("feed_detail_report_result", json, cardItem)
    }

    fun reportTextItemStay(cardItem: FeedBaseBean, stayTime: Long, uuid: String? = null) {
        val json = buildBaseJson("stay").put("index", cardItem.analyticsIndex)
            .put("duration", "$stayTime").put("from", cardItem.from ?: "")
            .put("type", cardItem.type ?: FeedType.FeedUnKnow)
        // chatConversationId is present only when a conversation id is given.
        if (uuid != null) json.put("chatConversationId", uuid)
        reportEvent("feed_text_item_stay_duration", json, cardItem)
    }

    /**
     * 点击推荐
     */
    fun reportRecommendClick(cardItem: FeedBaseBean, curCardId: String) {
        val json = buildBaseJson("click").put("cur_card_id", curCardId)
        reportEvent("feed_detail_recommend_click", json, cardItem)
    }

    /**
     * 点赞
     */
    fun reportPraiseClick(cardItem: FeedBaseBean) {
        // type is "1" when the card is already liked at call time and "0" otherwise.
        val json = buildBaseJson("praise").put("type", if (!cardItem.isLiked) "0" else "1")
        reportEvent("feed_detail_praise_click", json, cardItem)
    }

}
