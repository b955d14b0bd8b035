package com.ixvatia.wanyu.analytics.api

import com.ixvatia.model.Page
import org.json.JSONObject

/**
 * Base of a page's analytics events: each event starts from a property object naming its behaviour
 * (bhv_type), the page it comes from (refer_page) and the page itself (page).
 */
open class PageTrackEvent(
    private val referPage: Page?,
    private val currentPage: Page?,
) {

    fun buildClickEvent(): JSONObject = buildEvent("click")

    fun buildExposureEvent(): JSONObject = buildEvent("exposure")

    private fun buildEvent(behaviour: String): JSONObject = JSONObject().apply {
        put("bhv_type", behaviour)
        put("refer_page", referPage ?: Page.unknown)
        put("page", currentPage ?: Page.unknown)
    }
}
