/*
 * Builds analytics events for a feed list page as JSON and sends them through AnalyticsTracker, or
 * through the session from AnalyticsReporter.getTrackingSession. Each instance method starts from
 * newEventJson, which stamps the behaviour type, the page and the refer page, and then adds its
 * own fields. Card-bound events pass through reportEvent into sendBaseEvent. That step adds the
 * card, stream, request, label, show-type, topic and picture fields, and drops the event when the
 * bean is a local cache entry. Page-level events skip that step and go straight to the tracker.
 * The lazy pageEvents panel routes its events back through reportEvent.
 */
package com.ixvatia.feed.analytics

import analytics2.AnalyticsTracker
import app.config.AnalyticsReporter
import com.ixvatia.feed.network.data.FeedLabelReq
import com.ixvatia.model.Page
import com.ixvatia.model.feed.FeedBaseBean
import com.ixvatia.model.feed.FeedImageVideoBean
import com.ixvatia.model.feed.FeedItem
import com.ixvatia.model.feed.FeedMultiImage
import com.ixvatia.model.feed.FeedSubType
import com.ixvatia.model.feed.FeedType
import com.ixvatia.model.feed.FeedVideoBean
import com.ixvatia.model.feed.ImageText
import org.json.JSONObject

/**
 * labelReq and recoChannel reach only the events routed through sendBaseEvent; a null referPage is
 * written as an empty string by newEventJson.
 */
class FeedAnalyticsReporter(
    private val page: Page,
    private val referPage: Page? = null,
    private val labelReq: FeedLabelReq? = null,
    private val recoChannel:Int? = null
) : FeedEventReporter{
    /**
     * Built on first access only, with this reporter as its FeedEventReporter, so panel events
     * also get the card fields and the local-cache filter from sendBaseEvent.
     */
    val pageEvents: FeedPanelAnalytics by lazy {
        FeedPanelAnalytics(
            page = page,
            referPage = referPage,
            feedEvent = this
        )
    }

    /**
     * Returns a fresh object on each call; for example, page main with no referPage gives
     * bhv_type, page "main" and refer_page "".
     */
    private fun newEventJson(bhvType: String): JSONObject {
        return JSONObject()
            .put("bhv_type", bhvType)
            .put("page", page.name)
            .put("refer_page", referPage?.name ?: "")
    }

    companion object {
        /**
         * Writes into the caller's json in place, so keys such as card_id or if_topic replace any
         * value the caller already put under the same name.
         */
        private fun sendBaseEvent(
            eventName: String,
            json: JSONObject,
            feed: FeedBaseBean,
            labelReq: FeedLabelReq? = null,
            recoChannel:Int? = null,
        ) {
            // 本地缓存数据不上报
            if (feed.localCache == true) return

            val requestId = feed.requestId
            val streamId = feed.streamId
            // org.json drops a key when its value is null, so feed_card_type, request_type and
            // recoChannel are missing from the event rather than sent empty when unset.
            json.put("card_id", feed.cardId)
                .put("stream_id", streamId)
                .put("request_id", requestId)
                .put("feed_type", feed.type.toString())
                .put("feed_card_type", feed.cardType?.toString())
                .put("request_type", feed.feedRequestType?.name)
                .put("label_key", labelReq?.key ?: "")           // 添加key
                .put("label_type", labelReq?.type?.toString() ?: "") // 添加type
                .put("show_type",feed.resolveShowType().toString())
                .put("if_topic", false)
                .put("reportPointParam",feed.reportPointParam?: "")
                .put("recoChannel",recoChannel)

            // if_topic is first written as false above and only becomes true here, when the card
            // carries a topic.
            feed.topic?.let { topic ->
                json.put("topic_name", topic.title ?: "")
                    .put("topic_id", topic.topicId ?: "")
                    .put("if_subscribed", topic.subscribed())
                    .put("if_topic", true)
                    .put("category_name", topic.tag ?: "")
                    .put("owner_name", topic.creator ?: "")
            }
            // Only the small and large text-image display types get a label; every other
            // displayType reports an empty expose_picture_type.
            if (feed is ImageText) {
                val pictureType = when (feed.displayType) {
                    FeedType.FeedTextSmallImage.value -> "small_picture"
                    FeedType.FeedTextBigImage.value -> "large_picture"
                    else -> ""
                }
                json.put("expose_picture_type", pictureType)
            }
            AnalyticsTracker.trackEvent(eventName, json)
        }

        /**
         * A null or empty botId or botName argument falls back to the bean's own value, then to
         * "". recoChannel is not passed, so that key is left out of these events.
         */
        fun sendCardClick(
            cardItem: FeedBaseBean,
            page: Page,
            referPage: Page,
            botId: String? = null,
            botAlias: String? = null,
            botName: String? = null,
            cardType: Int? = FeedSubType.Default.type,
            labelReq: FeedLabelReq? = null
        ) {
            val json = JSONObject()
                .put("bhv_type", "click")
                .put("page", page.name)
                .put("refer_page", referPage.name)
                .put("index", cardItem.analyticsIndex)
                .put("is_chat_related", cardItem.is_chat_related.toString())
                .put("from", cardItem.from ?: "")
                .put("botId", if (!botId.isNullOrEmpty()) botId else cardItem.botId ?: "")
                .put("botAlias", botAlias?:"")
                .put("bot_name", if (!botName.isNullOrEmpty()) botName else cardItem.botName ?: "")
                .put("click_card_type", cardType?.toString() ?: "")
                .put("type", cardItem.type ?: FeedType.FeedUnKnow)
            // labelReq fills the fourth positional slot of sendBaseEvent; recoChannel keeps its
            // null default.
            sendBaseEvent(
                "feed_list_imageText_click",
                json,
                cardItem,
                labelReq
            )
        }
    }

    /**
     * A missing referPage becomes Page.unknown here, whereas reportCardDetailClick uses Page.main.
     */
    fun reportCardClick(cardItem: FeedBaseBean) {
        FeedAnalytics.sendLoginToastClick(
            cardItem, page, referPage?: Page.unknown,
        )
    }

    fun reportCardShow(cardItem: FeedBaseBean) {
        FeedAnalytics.sendLoginToastExposure(
            cardItem, page, referPage?: Page.unknown,
        )
    }

    /**
     * Goes through sendCardClick, so it gets the bot and type fallbacks and this reporter's
     * labelReq, but not recoChannel.
     */
    fun reportCardDetailClick(cardItem: FeedBaseBean,cardType: Int? = null) {
        sendCardClick(
            cardItem = cardItem,
            page = page,
            referPage = referPage ?: Page.main,
            cardType = cardType,
            labelReq = labelReq
        )
    }

    fun reportListRefresh() {
        // Page-level event: no card fields are added and there is no local-cache check.
        val json = newEventJson("refresh")
        AnalyticsTracker.trackEvent("feed_list_refresh", json)
    }

    fun reportListLoadMore() {
        val json = newEventJson("load_more")
        AnalyticsTracker.trackEvent("feed_list_loadmore", json)
    }

    /** The list page coming into view. */
    fun reportPageShow() {
        val json = newEventJson("exposure")
        AnalyticsTracker.trackEvent("feed_list_exposure", json)
    }

    fun reportTopLoginClick() {
        val json = newEventJson("click")
        AnalyticsTracker.trackEvent("feed_top_login_click", json)
    }

    fun reportTopLoginExplosion() {
        val json = newEventJson("explosion")
        AnalyticsTracker.trackEvent("feed_top_login_explosion", json)
    }

    /**
     * 信息流整体时长埋点。
     */
    fun reportListStay(durationMs: Long, feedBaseBean: FeedItem?) {
        // With a null item, stream_id and request_id are left out, because org.json removes null
        // values.
        val json = newEventJson("stay").put("duration", durationMs.toString())
            .put("stream_id",feedBaseBean?.streamId)
            .put("request_id",feedBaseBean?.requestId)
        AnalyticsTracker.trackEvent("feed_list_stay_duration", json)
    }

    /**
     * 信息流单卡片时长埋点。
     */
    fun reportFeedStay(cardItem: FeedBaseBean, durationMs: Long) {
        // Sent through reportEvent, so it is skipped for locally cached cards and gets the base
        // card fields.
        val json =
            newEventJson("stay")
                .put("index", cardItem.analyticsIndex)
                .put("duration", durationMs.toString())
                .put("from", cardItem.from ?: "")
                .put("type", cardItem.type ?: FeedType.FeedUnKnow)
        reportEvent("feed_stay_duration", json, cardItem)
    }

    fun reportChatHistoryClick() {
        val json = newEventJson("click")
        AnalyticsTracker.trackEvent("feed_navi_chat_history_click", json)
    }

    fun reportProfileClick() {
        val json = newEventJson("click")
        AnalyticsTracker.trackEvent("feed_navi_profile_click", json)
    }

    /**
     * cardType defaults to FeedSubType.Default and is reported as a string.
     */
    fun reportFeedItemExposure(cardItem: FeedBaseBean,cardType: Int = FeedSubType.Default.type) {
        val json =
            newEventJson("exposure")
                .put("index", cardItem.analyticsIndex)
                .put("is_chat_related", cardItem.is_chat_related.toString())
                .put("from", cardItem.from ?: "")
                .put("type", cardItem.type ?: FeedType.FeedUnKnow)
                .put("exposure_card_type",cardType.toString())
                .put("bot_name", cardItem.botName?:"")
        // A multi-image card with null images reports "0"; a video with null duration reports "0".
        // Other card types get neither key.
        if (cardItem is FeedMultiImage) {
            json.put("duotu_images_count", (cardItem.images?.size ?: 0).toString())
        } else if(cardItem is FeedVideoBean){
            json.put("video_duration", ((cardItem.duration)?:0L).toString())
        }

        reportEvent("feed_item_exposure", json, cardItem)
    }

    fun reportHashtagExposure() {
        val json = newEventJson("exposure")
        AnalyticsTracker.trackEvent("feed_hashtag_all_exposure", json)
    }

    fun reportHashtagClick(name: String) {
        val json =
            newEventJson("click")
                .put("feed_tag_name", name)
        AnalyticsTracker.trackEvent("feed_hashtag_all_click", json)
    }

    /** 记录加载更多行为与结果 */
    fun reportLoadMoreRecord(type: LoadMoreEventType) {
        // event_type is the enum constant's name, such as its declared identifier text.
        val json = newEventJson("count")
            .put("event_type",type.name)
        AnalyticsTracker.trackEvent("feed_load_more_record", json)
    }

    /**
     * 上报图片视频卡片内容信息
     */
    fun reportImageVideoCard(bean: FeedImageVideoBean) {
        // All four counts are sent as strings under show-event keys, with bhv_type "stay".
        val json =
            newEventJson("stay")
            .put("card_image_num",bean.imageNum.toString())
            .put("card_video_num",bean.videoNum.toString())
            .put("card_image_show",bean.imageNumUpToMaxSelect.toString())
            .put("card_image_video_show",bean.videoNumUpToMaxSelect.toString())
        reportEvent("card_image_video_show", json,bean)
    }

    fun reportContributionExposure() {
        val json = newEventJson("exposure").put("contribution_entrance", "feed")
        // When no tracking session is available, the safe call skips sending and nothing is
        // reported.
        AnalyticsReporter.getTrackingSession()?.trackEvent("contribution_button_show", json)
    }

    fun reportContributionClick() {
        val json = newEventJson("click").put("contribution_entrance", "feed")
        AnalyticsReporter.getTrackingSession()?.trackEvent("contribution_button_click", json)
    }

    /**
     * 卡片请求耗时与结果上报
     */
    fun reportCardRequestTrace(requestId: String?,cardIds: String?,timeCost:Long,success:Boolean) {
        // The status field is "success" or "fail"; null ids become "".
        val json = newEventJson("network")
        json.put("requestId",requestId?:"")
        json.put("cardIds",cardIds?:"")
        json.put("time_cost",timeCost.toString())
        json.put("status",if(success) "success" else "fail")
        AnalyticsTracker.trackEvent("feed_list_card_request_trace", json)
    }

    fun reportVideoPlayDuration(bean: FeedImageVideoBean) {
        // videoNo counts every media entry, not only videos, so in the list [image, video] the
        // video reports video_no 2. Entries with no video, or never played (maxPlayProgress 0 or
        // less), send nothing. Each remaining video sends one event.
        bean.mediaList?.forEachIndexed { index, media ->
            val videoNo = index + 1
            val video = media.video ?: return@forEachIndexed
            if (video.maxPlayProgress <= 0L) return@forEachIndexed
            val json = newEventJson("stay")
                .put("video_no", videoNo)
                .put("video_total_duration", video.duration?.toString())
                .put("feed_video_play_duration", video.maxPlayProgress.toString())
            reportEvent("video_play_duration", json,bean)
        }
    }

    /**
     * Every card-bound path shares this entry point and attaches this instance's labelReq and
     * recoChannel.
     */
    override fun reportEvent(name: String, obj: JSONObject, feedBaseBean: FeedBaseBean) {
        sendBaseEvent(name, obj, feedBaseBean, labelReq, recoChannel)
    }

    fun reportToolBannerExposure(scheme: String) {
        val json = newEventJson("exposure").put("tool_banner_link", scheme)
        AnalyticsReporter.getTrackingSession()?.trackEvent("tool_banner_show", json)
    }

    fun reportToolBannerClick(scheme: String) {
        val json = newEventJson("click").put("tool_banner_link", scheme)
        AnalyticsReporter.getTrackingSession()?.trackEvent("tool_banner_click", json)
    }
    /**
     * pos is fixed, while startTime is a var and can be changed in place.
     */
    data class CardItemAnalyticsData(val pos: Int, var startTime: Long)
}
