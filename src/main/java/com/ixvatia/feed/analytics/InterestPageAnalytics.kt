/*
 * Sends interest page exposure and click events straight to AnalyticsTracker. Each method starts
 * from the exposure or click JSON from PageTrackEvent and adds the id given at construction. Where
 * the event has one, it also adds an image url or card id, then tracks the JSON under a fixed
 * event name. The referring page defaults to chat and the page to interest.
 */
package com.ixvatia.feed.analytics

import analytics2.AnalyticsTracker
import com.ixvatia.model.Page
import com.ixvatia.wanyu.analytics.api.PageTrackEvent

/**
 * id has no default and is attached to every event this class sends.
 */
class InterestPageAnalytics(
    private val referPage: Page = Page.chat,
    private val page: Page = Page.interest,
    private val id: String,
) : PageTrackEvent(referPage, page) {

    /**
     * 进入全屏曝光
     */
    fun reportFullScreenExposure(){
        val json = buildExposureEvent().apply {
            put("id", id)
        }
        AnalyticsTracker.trackEvent("interest_full_screen_exposure", json)
    }

    /**
     * 进入半屏曝光
     */
    fun reportHalfScreenExposure(){
        val json = buildExposureEvent().apply {
            put("id", id)
        }
        AnalyticsTracker.trackEvent("interest_half_screen_exposure", json)
    }

    /**
     * 点击子图
     */
    fun reportImageClick(url: String) {
        val json = buildClickEvent().apply {
            put("id", id)
            put("url", url)
        }
        AnalyticsTracker.trackEvent("interest_image_click", json)
    }

    /**
     * 大图滑动曝光
     */
    fun reportBigImageScrollExposure(url: String) {
        val json = buildExposureEvent().apply {
            put("id", id)
            put("url", url)
        }
        AnalyticsTracker.trackEvent("interest_big_image_scroll_exposure", json)
    }

    /**
     * 点击卡片
     */
    fun reportCardClick(cardId: String) {
        val json = buildClickEvent().apply {
            put("id", id)
            put("cardId", cardId)
        }
        AnalyticsTracker.trackEvent("interest_card_click", json)
    }

}
