package com.ixvatia.feed.ui.home

import apmconst.ApmConstants
import imageload.ImagePreloader
import trace.TraceManager

/**
 * Adds first-image and all-images stages to the feed_list trace. It does nothing when getTrace
 * returns null.
 */
internal class ImageLoadCallback : ImagePreloader.Callback {
    override fun onAllLoaded(startTime: Long, endTime: Long, durationMs: Int, preloadCount: Int, isPrefetch: Boolean) {
        TraceManager.instance.getTrace("com.ixvatia.wenxiaobai.feed_list")?.let { session ->
            val event = ApmConstants.FeedList.TraceEvent.LOAD_ALL_MAIN_SCREEN_IMAGE
            session.addStage(event.eventName, event.eventDesc)?.finish()
        }
    }

    override fun onFirstLoaded(startTime: Long) {
        TraceManager.instance.getTrace("com.ixvatia.wenxiaobai.feed_list")?.let { session ->
            val event = ApmConstants.FeedList.TraceEvent.LOAD_FIRST_IMAGE
            session.addEvent(event.eventName, event.eventDesc, mapOf("primary" to true))
        }
    }
}
