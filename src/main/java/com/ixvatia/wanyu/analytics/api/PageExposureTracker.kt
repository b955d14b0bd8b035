/*
 * Both entry points end in sendPageExposure, which reads and then replaces the one piece of shared
 * state, lastPage.
 */
package com.ixvatia.wanyu.analytics.api

import analytics2.AnalyticsTracker
import com.ixvatia.model.Page
import org.json.JSONObject

/**
 * page_exposure: 页面曝光。每次曝光的页面成为下一次曝光的 refer_page。
 */
object PageExposureTracker {

    /**
     * Starts at Page.unknown's name, so the first exposure after the process starts refers to it.
     */
    private var lastPage: String = Page.unknown.name

    fun trackPageExposure(page: Page) {
        sendPageExposure(page.name)
    }

    /** 没有 Page 枚举的页面按名字（如 localClassName）上报。 */
    fun sendPageExposure(pageName: String) {
        val eventParams = JSONObject().apply {
            put("bhv_type", "exposure")
            put("refer_page", lastPage)
            put("page", pageName)
        }
        // lastPage is replaced only after refer_page is read; swapping the steps would make each
        // event refer to itself.
        lastPage = pageName
        AnalyticsTracker.trackEvent("page_exposure", eventParams)
    }
}
