/*
 * Records image preloading on the feed_list APM trace: onStarted adds a primary LOAD_FIRST_IMAGE
 * event, and onFinished adds a LOAD_ALL_MAIN_SCREEN_IMAGE stage and finishes it. Without an active
 * trace both do nothing.
 */
package com.ixvatia.feed.ui.home

import apmconst.ApmConstants
import imageload.ImagePreloader
import trace.TraceManager

internal class ImageLoadCallback : ImagePreloader.PreloadCallback {
    override fun onFinished(startTime: Long, endTime: Long, successCount: Int, failCount: Int, timeout: Boolean) {
        TraceManager.instance.getTrace("com.ixvatia.wenxiaobai.feed_list")?.let { session ->
            val event = ApmConstants.FeedList.TraceEvent.LOAD_ALL_MAIN_SCREEN_IMAGE
            session.addStage(event.eventName, event.eventDesc)?.finish()
        }
    }

    override fun onStarted(startTime: Long) {
        TraceManager.instance.getTrace("com.ixvatia.wenxiaobai.feed_list")?.let { session ->
            val event = ApmConstants.FeedList.TraceEvent.LOAD_FIRST_IMAGE
            session.addEvent(event.eventName, event.eventDesc, mapOf("primary" to true))
        }
    }
}
