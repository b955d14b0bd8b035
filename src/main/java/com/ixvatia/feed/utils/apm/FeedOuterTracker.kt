/*
 * Measures the outer feed page load across local data, the network request, image preload, network
 * data draw and first-screen image display. It sends one analytics event once both the network
 * draw time and the all-image time are present. The creation times come from companion fields read
 * at construction, and init seeds every key in order so getTime's fallback follows the load
 * sequence. startImagePreload gives an ImagePreloader the FirstScreenImageListener, which records
 * image times back here. Reporting or reset clears the timestamps, releases the preloader and
 * zeroes the shared companion state.
 */
package com.ixvatia.feed.utils.apm

import analytics2.AnalyticsTracker
import imageload.ImagePreloader
import org.json.JSONObject

/** Tracks rendering and timing metrics for the outer feed page. */
open class FeedOuterTracker : ApmTimingTracker() {
    var firstScreenImageSize = 0
    var firstScreenAllImageTimeout = false
    var errorCode = 0
    private var imagePreloader: ImagePreloader? = null
    /**
     * Created once per tracker and reused for every preloader it starts; it writes its results
     * back into this tracker.
     */
    private val imageCallback by lazy { FirstScreenImageListener(this) }
    var localCardIds = ""
    var netCardIds = ""
    var networkRequestId = ""

    /**
     * The order here is the fallback order: an unset key is reported as the nearest earlier
     * positive time in this list.
     */
    init {
        timestamps[HOME_PAGE_CREATE_TIME_KEY] = homePageCreateTime
        timestamps[KEY_PAGE_CREATE_TIME] = pageCreateTime
        timestamps[LOCAL_DATA_LOAD_START_TIME_KEY] = 0L
        timestamps[LOCAL_DATA_LOAD_END_TIME_KEY] = 0L
        timestamps[LOCAL_DATA_DRAW_TIME_KEY] = 0L
        timestamps[KEY_NETWORK_REQUEST_START_TIME] = 0L
        timestamps[KEY_NETWORK_REQUEST_END_TIME] = 0L
        timestamps[IMAGE_PRELOAD_WAIT_START_TIME_KEY] = 0L
        timestamps[IMAGE_PRELOAD_WAIT_END_TIME_KEY] = 0L
        timestamps[NETWORK_DATA_DRAW_START_TIME_KEY] = 0L
        timestamps[NETWORK_DATA_DRAW_TIME_KEY] = 0L
        timestamps[FIRST_SCREEN_FIRST_IMAGE_TIME_KEY] = 0L
        timestamps[FIRST_SCREEN_ALL_IMAGE_TIME_KEY] = 0L
    }

    fun resetDrawTimes() {
        // Writes -1 only where no positive time exists yet; hasTime counts -1 as present, so this
        // can force the report below even if drawing or image loading never finished. The third
        // argument writes even on a disabled tracker, and the all-image duration then comes out as
        // 0.
        record(NETWORK_DATA_DRAW_TIME_KEY, -1L, true)
        record(FIRST_SCREEN_ALL_IMAGE_TIME_KEY, -1L, true)
        reportIfReady()
    }

    fun startImagePreload(imageUrls: List<String>) {
        // The preloader reports through imageCallback, which records the image times and calls
        // reportIfReady.
        imagePreloader =
            ImagePreloader(
                preloadUrls = imageUrls,
                callback = imageCallback,
            )
    }

    override fun reset() {
        super.reset()
        try {
            imagePreloader?.release()
            imagePreloader = null
            // These companion fields are shared by every instance, so resetting one tracker zeroes
            // the creation times that the next instance's init will seed; isAbHomeEnabled is left
            // as it is.
            pageCreateTime = 0L
            homePageCreateTime = 0L
            abHomeDefaultPage = 0
            firstScreenAllImageTimeout = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun reportIfReady() {
        // Called from resetDrawTimes and the image listener, so the report goes out on whichever
        // supplies the second of these two times.
        if (hasTime(FIRST_SCREEN_ALL_IMAGE_TIME_KEY) && hasTime(NETWORK_DATA_DRAW_TIME_KEY)) {
            reportFeedOuterStream()
        }
    }

    fun reportFeedOuterStream() {
        try {
            // A zero creation time, for instance because the companion field was 0 at
            // construction, drops the data instead of sending it.
            if (!hasTime(KEY_PAGE_CREATE_TIME)) {
                reset()
                return
            }
            // Point-in-time values go through getTime with fallback, so unset keys are sent as the
            // nearest earlier positive time or 0.
            AnalyticsTracker.trackEvent(
                "apm_feed_outer_stream",
                JSONObject().also { params ->
                    params.put(HOME_PAGE_CREATE_TIME_KEY, getTime(HOME_PAGE_CREATE_TIME_KEY).toString())
                    params.put(KEY_PAGE_CREATE_TIME, getTime(KEY_PAGE_CREATE_TIME).toString())
                    params.put(LOCAL_DATA_DRAW_TIME_KEY, getTime(LOCAL_DATA_DRAW_TIME_KEY).toString())
                    params.put(KEY_NETWORK_REQUEST_START_TIME, getTime(KEY_NETWORK_REQUEST_START_TIME).toString())
                    params.put(KEY_NETWORK_REQUEST_END_TIME, getTime(KEY_NETWORK_REQUEST_END_TIME).toString())
                    params.put(IMAGE_PRELOAD_WAIT_START_TIME_KEY, getTime(IMAGE_PRELOAD_WAIT_START_TIME_KEY).toString())
                    params.put(IMAGE_PRELOAD_WAIT_END_TIME_KEY, getTime(IMAGE_PRELOAD_WAIT_END_TIME_KEY).toString())
                    params.put(NETWORK_DATA_DRAW_TIME_KEY, getTime(NETWORK_DATA_DRAW_TIME_KEY).toString())
                    params.put(NETWORK_DATA_DRAW_START_TIME_KEY, getTime(NETWORK_DATA_DRAW_START_TIME_KEY).toString())
                    params.put(FIRST_SCREEN_FIRST_IMAGE_TIME_KEY, getTime(FIRST_SCREEN_FIRST_IMAGE_TIME_KEY).toString())
                    params.put(FIRST_SCREEN_ALL_IMAGE_TIME_KEY, getTime(FIRST_SCREEN_ALL_IMAGE_TIME_KEY).toString())
                    params.put("local_card_ids", localCardIds)
                    params.put("net_card_ids", netCardIds)
                    params.put("first_screen_image_size", firstScreenImageSize.toString())
                    params.put("error_code", errorCode.toString())
                    params.put("ab_home_default_page", abHomeDefaultPage.toString())
                    params.put("network_request_id", networkRequestId)
                    params.put("page", "feed")
                    params.put("refer_page", "main")

                    // Durations subtract fallback-resolved times: with network start 500 and end
                    // unset, the end resolves to 500 and the duration is 0.
                    val localNetworkDuration = getTime(KEY_NETWORK_REQUEST_END_TIME) - getTime(KEY_NETWORK_REQUEST_START_TIME)
                    params.put("local_data_load_duration", (getTime(LOCAL_DATA_LOAD_END_TIME_KEY) - getTime(LOCAL_DATA_LOAD_START_TIME_KEY)).toString())
                    params.put("network_duration", localNetworkDuration.toString())
                    params.put("image_preload_duration", (getTime(IMAGE_PRELOAD_WAIT_END_TIME_KEY) - getTime(IMAGE_PRELOAD_WAIT_START_TIME_KEY)).toString())

                    // Image times are read without fallback, so an unset or -1 value becomes 0 and
                    // suppresses its duration instead of borrowing an earlier key.
                    val firstScreen = getTime(FIRST_SCREEN_FIRST_IMAGE_TIME_KEY, false)
                    val firstScreenAll = getTime(FIRST_SCREEN_ALL_IMAGE_TIME_KEY, false)
                    val networkDataStart = getTime(NETWORK_DATA_DRAW_START_TIME_KEY)
                    // Both image durations count from the network draw start; for example, a draw
                    // start of 900 and a first image at 1300 give 400. The all-image duration also
                    // needs a positive first-image time.
                    params.put("first_screen_first_image_load_duration", (if (firstScreen > 0L) firstScreen - networkDataStart else 0L).toString())
                    params.put("first_screen_all_image_load_duration", (if (firstScreen > 0L && firstScreenAll > 0L) firstScreenAll - networkDataStart else 0L).toString())
                    params.put("first_screen_all_image_timeout", firstScreenAllImageTimeout)
                },
            )
            // Clearing after sending makes hasTime fail, so repeated reportIfReady calls send
            // nothing more.
            reset()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        // Key constants
        const val NETWORK_DATA_DRAW_TIME_KEY = "network_data_draw_time"
        const val FIRST_SCREEN_FIRST_IMAGE_TIME_KEY = "first_screen_first_image_display_time"
        const val FIRST_SCREEN_ALL_IMAGE_TIME_KEY = "first_screen_all_image_display_time"
        const val HOME_PAGE_CREATE_TIME_KEY = "home_page_create_time"
        const val LOCAL_DATA_LOAD_START_TIME_KEY = "key_local_data_load_start_time"
        const val LOCAL_DATA_LOAD_END_TIME_KEY = "key_local_data_load_end_time"
        const val LOCAL_DATA_DRAW_TIME_KEY = "local_data_draw_time"
        const val IMAGE_PRELOAD_WAIT_START_TIME_KEY = "image_preload_wait_start_time"
        const val IMAGE_PRELOAD_WAIT_END_TIME_KEY = "image_preload_wait_end_time"
        const val NETWORK_DATA_DRAW_START_TIME_KEY = "network_data_draw_start_time"

        // Static state shared across tracker instances
        var homePageCreateTime: Long = 0L
        /**
         * Read by init, so a value counts only if it is set before the tracker is built.
         */
        var pageCreateTime: Long = 0L
        var abHomeDefaultPage: Int = 0
            set(value) {
                // Setting 1 turns isAbHomeEnabled on; nothing here turns it back off, reset
                // included.
                field = value
                if (value == 1) {
                    isAbHomeEnabled = true
                }
            }
        var isAbHomeEnabled: Boolean = false
    }
}
