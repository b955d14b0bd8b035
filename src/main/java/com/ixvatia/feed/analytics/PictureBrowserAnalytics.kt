/*
 * Singleton that reports picture browser events with a hand-built JSONObject. Each JSONObject
 * holds the behavior type, the refer page, this object's fixed page, and the card id only when it
 * is non-null and non-empty. Events go to AnalyticsTracker under fixed names.
 */
package com.ixvatia.feed.analytics

import com.ixvatia.model.Page

import org.json.JSONObject

import analytics2.AnalyticsTracker

object PictureBrowserAnalytics {

    private val page = Page.pictureBrowser

    fun getPage(): Page {
        return page
    }

    /**
     * 多图查看页曝光
     */
    fun reportPictureBrowserExposure(referPage: Page, cardId: String? = null) {
        val json = JSONObject().apply {
            put("bhv_type", "exposure")
            put("refer_page", referPage)
            put("page", page)
            if (!cardId.isNullOrEmpty()) {
                put("cardId", cardId)
            }
        }
        AnalyticsTracker.trackEvent("picture_browser_exposure", json)
    }

    /**
     * 点击保存图片
     */
    fun reportSaveImageClick(referPage: Page, cardId: String? = null, url: String? = null) {
        val json = JSONObject().apply {
            put("bhv_type", "click")
            put("refer_page", referPage)
            put("page", page)
            // url is put even when null, and org.json's put with a null value removes the key
            // rather than storing it.
            put("url", url)
            if (!cardId.isNullOrEmpty()) {
                put("cardId", cardId)
            }
        }
        AnalyticsTracker.trackEvent("multiple_pictures_save_image_click", json)
    }


}
