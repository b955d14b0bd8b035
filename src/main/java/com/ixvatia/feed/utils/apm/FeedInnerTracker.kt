/*
 * Measures one inner feed page load. start clears earlier state, seeds the keys in a fixed order
 * and stamps the page creation time, and other code records the draw, network and web-finished
 * times. reportFirstFeedIfReady sends one analytics event once the web-finished time, and by
 * default the network end time, are present. Sending, or finding no creation time, resets the
 * tracker, which also stops default recording until the next start.
 */
package com.ixvatia.feed.utils.apm

import analytics2.AnalyticsTracker
import com.ixvatia.model.Page
import org.json.JSONObject

/** Tracks rendering and timing metrics for inner feed detail pages. */
class FeedInnerTracker : ApmTimingTracker() {
    var networkRequestId = ""
    var firstFeedId = ""
    var errorCode = 0
    var page: Page = Page.unknown

    override fun reset() {
        super.reset()
        page = Page.unknown
        networkRequestId = ""
        firstFeedId = ""
        errorCode = 0
    }

    override fun start() {
        try {
            // reset leaves enabled false, so it has to be turned back on before the record call
            // below or the creation time would be dropped.
            reset()
            enabled = true
            // Zero placeholders fix the key order for getTime's backward fallback without counting
            // as recorded for hasTime.
            timestamps[KEY_PAGE_CREATE_TIME] = 0L
            timestamps[FIRST_FEED_DRAW_TIME_KEY] = 0L
            timestamps[KEY_NETWORK_REQUEST_START_TIME] = 0L
            timestamps[KEY_NETWORK_REQUEST_END_TIME] = 0L
            timestamps[FIRST_FEED_WEB_FINISHED_TIME_KEY] = 0L
            record(KEY_PAGE_CREATE_TIME)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun reportFirstFeedIfReady(requireNetwork: Boolean = true) {
        // Passing requireNetwork = false sends the report on the web-finished time alone.
        if (hasTime(FIRST_FEED_WEB_FINISHED_TIME_KEY) && (hasTime(KEY_NETWORK_REQUEST_END_TIME) || !requireNetwork)) {
            reportFeedInnerStream()
        }
    }

    private fun reportFeedInnerStream() {
        try {
            // Without a creation time the pending data is thrown away without being sent.
            if (!hasTime(KEY_PAGE_CREATE_TIME)) {
                reset()
                return
            }
            // Each time value goes through getTime with fallback, so an unrecorded key is sent as
            // the nearest earlier positive time, or 0.
            AnalyticsTracker.trackEvent(
                "apm_feed_inner_stream",
                JSONObject().also { params ->
                    params.put(KEY_PAGE_CREATE_TIME, getTime(KEY_PAGE_CREATE_TIME).toString())
                    params.put(FIRST_FEED_DRAW_TIME_KEY, getTime(FIRST_FEED_DRAW_TIME_KEY).toString())
                    params.put(KEY_NETWORK_REQUEST_START_TIME, getTime(KEY_NETWORK_REQUEST_START_TIME).toString())
                    params.put(KEY_NETWORK_REQUEST_END_TIME, getTime(KEY_NETWORK_REQUEST_END_TIME).toString())
                    params.put(FIRST_FEED_WEB_FINISHED_TIME_KEY, getTime(FIRST_FEED_WEB_FINISHED_TIME_KEY).toString())
                    params.put("first_feed_id", firstFeedId)
                    params.put("error_code", errorCode.toString())
                    params.put("network_request_id", networkRequestId)
                    params.put("page", "feedText")
                    params.put("refer_page", page.name)
                },
            )
            // Clearing after sending makes hasTime false for every key, so later
            // reportFirstFeedIfReady calls do nothing until start runs again.
            reset()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        const val FIRST_FEED_DRAW_TIME_KEY = "first_feed_draw_time"
        const val FIRST_FEED_WEB_FINISHED_TIME_KEY = "first_feed_web_finished_time"
    }
}
