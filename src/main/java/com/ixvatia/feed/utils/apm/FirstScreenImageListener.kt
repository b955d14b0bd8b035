/*
 * Passes an ImagePreloader's completion results into a FeedOuterTracker, then asks it to report if
 * the network draw time is also present.
 */
package com.ixvatia.feed.utils.apm

import imageload.ImagePreloader

/** Callback receiver for first-screen image preload completion events. */
class FirstScreenImageListener(
    private val tracker: FeedOuterTracker,
) : ImagePreloader.PreloadCallback {
    override fun onFinished(
        firstImageTime: Long,
        allImageTime: Long,
        loadedCount: Int,
        failedCount: Int,
        timedOut: Boolean,
    ) {
        try {
            // A non-positive first-image time is skipped, so that key keeps its seeded 0.
            if (firstImageTime > 0L) {
                tracker.record(FeedOuterTracker.FIRST_SCREEN_FIRST_IMAGE_TIME_KEY, firstImageTime, true)
            }
            // Written even when 0; the true argument writes despite a disabled tracker, but an
            // existing positive value is kept.
            tracker.record(FeedOuterTracker.FIRST_SCREEN_ALL_IMAGE_TIME_KEY, allImageTime, true)
            tracker.firstScreenAllImageTimeout = timedOut
            tracker.reportIfReady()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
