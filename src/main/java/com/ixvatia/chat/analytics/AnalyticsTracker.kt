/*
 * Builds JSON parameters for tab and bot events of the all-bot list and sends them to the tracking
 * session. Each event carries a behaviour type (click or exposure), plus refer page and page read
 * from ChatPageTracker, plus the tab name, bot name or bot id.
 */
package com.ixvatia.chat.analytics

import app.config.AnalyticsReporter
import com.ixvatia.model.Page
import org.json.JSONObject

object AnalyticsTracker {
    /**
     * These mutable pages are held for callers; the events below take their pages from
     * ChatPageTracker, not from these fields.
     */
    var recentConversationsPage: Page = Page.recentConversations
    var allBotPage: Page = Page.allBot

    fun trackTabClick(tabName: String) {
        val params = JSONObject()
        params.put("bhv_type", "click")
        params.put("refer_page", ChatPageTracker.defaultReferPage)
        params.put("page", ChatPageTracker.defaultPage)
        params.put("tab_name", tabName)
        // With no tracking session, the safe call skips the event without error.
        AnalyticsReporter.getTrackingSession()?.trackEvent("allbot_tab_click", params)
    }

    /**
     * This is the exposure counterpart of trackTabClick: the same parameters, with bhv_type
     * "exposure" and event "allbot_tab_show".
     */
    fun trackTabExposure(tabName: String) {
        val params = JSONObject()
        params.put("bhv_type", "exposure")
        params.put("refer_page", ChatPageTracker.defaultReferPage)
        params.put("page", ChatPageTracker.defaultPage)
        params.put("tab_name", tabName)
        AnalyticsReporter.getTrackingSession()?.trackEvent("allbot_tab_show", params)
    }

    fun trackAllBotClick(botName: String) {
        val params = JSONObject()
        params.put("bhv_type", "click")
        params.put("refer_page", ChatPageTracker.defaultReferPage)
        params.put("page", ChatPageTracker.defaultPage)
        params.put("agent_name", botName)
        AnalyticsReporter.getTrackingSession()?.trackEvent("allbot_bot_click", params)
    }

    fun trackAllBotExposure(botName: String) {
        val params = JSONObject()
        params.put("bhv_type", "exposure")
        params.put("refer_page", ChatPageTracker.defaultReferPage)
        params.put("page", ChatPageTracker.defaultPage)
        params.put("agent_name", botName)
        AnalyticsReporter.getTrackingSession()?.trackEvent("allbot_bot_show", params)
    }

    /**
     * Unlike the bot events above, this one sends the id as agent_id rather than a name, and
     * method "all_bot" marks where the add came from.
     */
    fun trackAddTool(botId: String) {
        val params = JSONObject()
        params.put("bhv_type", "click")
        params.put("refer_page", ChatPageTracker.defaultReferPage)
        params.put("page", ChatPageTracker.defaultPage)
        params.put("method", "all_bot")
        params.put("agent_id", botId)
        AnalyticsReporter.getTrackingSession()?.trackEvent("add_tools", params)
    }

}
