/*
 * Builds every profile-page event through one private helper, which puts page Page.profile first
 * and then adds the given key-value pairs before handing the object to AnalyticsTracker. The
 * public methods only choose the event name, a bhv_type of show, stay or click, and the tab, card,
 * action and index fields.
 */
package com.ixvatia.wanyu.analytics.api

import analytics2.AnalyticsTracker
import com.ixvatia.model.Page
import com.ixvatia.model.feed.FeedBaseBean
import org.json.JSONObject

/**
 * Events of the profile (Mine) page: its exposure and stay, the tabs, and the clicks and exposures
 * of the liked/favourite items and the agent lists.
 */
class ProfileAnalytics {

    /** What the card list's exposure helper hands back for an item. */
    data class CardItemData(val actionId: String?, val position: Int)

    /**
     * Pairs are put in order after page, so a pair keyed "page" would replace it. JSONObject.put
     * with a null value removes the key, so a null actionId leaves action_id out of the event.
     */
    private fun track(name: String, vararg params: Pair<String, Any?>) {
        val content = JSONObject().apply {
            put("page", Page.profile)
            params.forEach { (key, value) -> put(key, value) }
        }
        AnalyticsTracker.trackEvent(name, content)
    }

    fun trackProfileExposure() = track("profile_show", "bhv_type" to "show")

    /**
     * duration is the milliseconds passed in, unrounded.
     */
    fun trackProfileStayDuration(durationMs: Long) = track("profile_stay", "bhv_type" to "stay", "duration" to durationMs)

    fun trackProfileTabFavoriteClick() = track("profile_tab_favorite_click", "bhv_type" to "click")

    fun trackMyAgentShow() = track("profile_my_agent_show", "bhv_type" to "show")

    fun trackPageView() = track("profile_follow_agent_show", "bhv_type" to "show")

    fun trackProfileChatClick(pageType: String, actionId: String?) =
        track("profile_chat_click", "bhv_type" to "click", "tab" to pageType, "action_id" to actionId)

    fun trackProfileFeedCardClick(pageType: String, card: FeedBaseBean, actionId: String?) =
        track("profile_card_click", "bhv_type" to "click", "tab" to pageType, "card_id" to card.cardId, "action_id" to actionId)

    fun trackProfileBaikeClick(pageType: String, actionId: String?) =
        track("profile_baike_click", "bhv_type" to "click", "tab" to pageType, "action_id" to actionId)

    fun trackProfileChatExposure(pageType: String, actionId: String?, index: String) =
        track("profile_chat_show", "bhv_type" to "show", "tab" to pageType, "action_id" to actionId, "index" to index)

    /**
     * Unlike the chat and baike exposures, the index comes from the card's analyticsIndex rather
     * than from an argument.
     */
    fun trackProfileFeedCardExposure(pageType: String, card: FeedBaseBean, actionId: String?) =
        track("profile_card_show", "bhv_type" to "show", "tab" to pageType, "card_id" to card.cardId,
            "index" to card.analyticsIndex, "action_id" to actionId)

    fun trackProfileBaikeExposure(pageType: String, actionId: String?, index: String) =
        track("profile_baike_show", "bhv_type" to "show", "tab" to pageType, "action_id" to actionId, "index" to index)
}
