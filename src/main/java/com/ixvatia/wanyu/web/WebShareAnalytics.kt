/*
 * Sends a named event whose parameters merge, in order, the page exposure fields, the share params
 * and the per-call map. A later source overwrites an earlier one on the same key.
 */
package com.ixvatia.wanyu.web

import com.ixvatia.model.Page
import com.ixvatia.wanyu.analytics.api.PageTrackEvent
import share.ShareData
import app.config.AnalyticsReporter

class WebShareAnalytics(
    val shareData: ShareData.ShareAnalyticsData?,
    page: Page?,
    source: Page = Page.web,
) : PageTrackEvent(
    page,
    source,
) {

     fun trackEvent(event: String, map: MutableMap<String, String>?=null) {
         val exposureEventMap=buildExposureEvent()
        shareData?.params?.forEach { (key, value) ->
            exposureEventMap.put(key, value)
        }

         map?.forEach { (key, value) ->
            exposureEventMap.put(key, value)
        }
        // Nothing is sent when no tracking session exists.
        AnalyticsReporter.getTrackingSession()?.trackEvent(event, exposureEventMap)
    }
}
