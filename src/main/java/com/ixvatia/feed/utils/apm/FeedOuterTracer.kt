package com.ixvatia.feed.utils.apm

/**
 * The outer feed page's timing as the list page drives it, kept and reported by
 * [FeedOuterTracker]: local and network data drawn, the first-screen images, the request's ids.
 */
class FeedOuterTracer : FeedOuterTracker() {

    /** Whether the cards drawn last came from the local cache. */
    var fromCache = false
        private set

    fun isEnabled(): Boolean = enabled

    /** Records [key] now; with [overwrite] false an earlier time is kept. */
    fun recordTime(key: String, overwrite: Boolean = true) {
        record(key, newIfInvalid = !overwrite)
    }

    @JvmName("setLocalCardIdsOf")
    fun setLocalCardIds(ids: String) {
        localCardIds = ids
    }

    fun onLocalDataDrawn() {
        record(LOCAL_DATA_DRAW_TIME_KEY)
    }

    fun setNetworkError(code: Int) {
        errorCode = code
    }

    fun setNetworkCardIds(ids: String) {
        netCardIds = ids
    }

    fun setFirstScreenImageCount(count: Int) {
        firstScreenImageSize = count
    }

    fun setFromCache(value: Boolean) {
        fromCache = value
    }

    fun setRequestId(requestId: String) {
        networkRequestId = requestId
    }

    /** Times the first-screen images of the network data. */
    fun setImageUrls(urls: List<String>) {
        startImagePreload(urls)
    }

    fun onNetworkDataDrawn() {
        record(NETWORK_DATA_DRAW_TIME_KEY)
        reportIfReady()
    }

    /** Nothing will be drawn from the network: the report goes out with what it has. */
    fun onNetworkFailed() {
        resetDrawTimes()
    }

    fun release() {
        reset()
    }

    companion object {
        private var firstPageCreate = true

        fun setPageCreateTime(time: Long) {
            FeedOuterTracker.pageCreateTime = time
        }

        fun isFirstPageCreate(): Boolean = firstPageCreate

        fun setFirstPageCreate(value: Boolean) {
            firstPageCreate = value
        }
    }
}
