/*
 * Tracks a batch of image URLs until each one has a counted result, then reports timing and counts
 * once to a PreloadCallback. Construction registers a listener with ListenerRegistry and posts a
 * main-thread timeout. The listener's a override counts a failure, and its b override counts a
 * load, either at once for memory-cache hits or at the view's next pre-draw. Tracking finishes
 * when loads plus failures equal the number of distinct URLs; duplicates collapse in the set, so
 * ["x","x","y"] needs two results.
 */
package imageload

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.core.view.OneShotPreDrawListener
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.target.ViewTarget
import h9.h

class ImagePreloader(
    preloadUrls: List<String>,
    private val callback: PreloadCallback,
    private val timeoutMillis: Long = 10000L,
) {


    interface PreloadCallback {
        fun onStarted(time: Long) {}

        fun onFinished(
            startTime: Long,
            endTime: Long,
            successCount: Int,
            failCount: Int,
            timeout: Boolean
        )
    }


    /**
     * Set by the first recorded load, not at construction. It stays -1 if nothing loads, and that
     * -1 is what onStarted and onFinished then receive.
     */
    private var startTime = -1L
    private var endTime = -1L
    /**
     * Ensures onStarted fires once, from recordLoad or else from finish.
     */
    private var reported = false
    private var loadedCount = 0
    /**
     * Counts URLs treated as failed, including those written off at timeout, and is reported as
     * failCount.
     */
    private var cacheHits = 0

    private var finished: Boolean = false

    private val loadedUrls = mutableSetOf<String>()
    private val pendingUrls = LinkedHashSet<String>()

    private var handler: Handler? = null

    private val listener = object : h<Any> {
        override fun a(
            exception: GlideException?,
            model: Any?,
            target: Target<Any>?,
            isFirstResource: Boolean
        ): Boolean {
            if (finished) return false
            val url = model.toString()
            // Only the first event for a pending URL counts.
            if (url !in pendingUrls || loadedUrls.contains(url)) return false
            loadedUrls.add(url)
            cacheHits++
            checkAllLoaded()
            return false
        }

        override fun b(
            resource: Any?,
            model: Any?,
            target: Target<Any>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            if (finished) return false
            val url = model.toString()
            if (url !in pendingUrls || loadedUrls.contains(url)) return false
            // Only view targets are counted; results for other targets leave the URL outstanding
            // until the timeout.
            if (target is ViewTarget<*, *>) {
                // Marked at once so a second event can't count this URL, even though the count
                // itself may wait for pre-draw.
                loadedUrls.add(url)
                if (dataSource == DataSource.MEMORY_CACHE) {
                    recordLoad()
                    return false
                }

                val imageView = target.view
                // Defers counting until the view's next draw pass, so the recorded time is taken
                // then.
                OneShotPreDrawListener.add(
                    imageView,
                    Runnable {
                        recordLoad()
                    }
                )
            }
            return false
        }
    }


    init {
        pendingUrls.addAll(preloadUrls)
        // With no URLs, finish runs during construction and reports -1 times and zero counts
        // without registering anything.
        if (pendingUrls.isEmpty()) {
            finish()
        } else {
            ListenerRegistry.addListener(listener = listener)

            val h = Handler(Looper.getMainLooper())
            handler = h

            h.postDelayed({
                onTimeout()
            }, timeoutMillis)
        }
    }


    /**
     * Writes off every URL still outstanding as failed: 5 URLs with 2 loads and 1 failure adds 2,
     * giving failCount 3.
     */
    private fun onTimeout() {
        // count every URL still outstanding as failed
        cacheHits += pendingUrls.size - (loadedCount + cacheHits)
        finish(timeout = true)
    }

    private fun checkAllLoaded() {
        if (loadedCount + cacheHits == pendingUrls.size) {
            finish()
        }
    }

    private fun finish(timeout: Boolean = false) {
        try {
            if (finished) {
                return
            }
            handler?.removeCallbacksAndMessages(null)
            finished = true

            // With a single URL, endTime equals startTime, so the duration is 0; with none, both
            // stay -1.
            if (pendingUrls.size == 1) {
                endTime = startTime
            } else {
                if (pendingUrls.isNotEmpty()) {
                    endTime = SystemClock.elapsedRealtime()
                }
            }

            if (!reported) {
                reported = true
                callback.onStarted(startTime)
            }

            callback.onFinished(
                startTime = startTime,
                endTime = endTime,
                successCount = loadedCount,
                failCount = cacheHits,
                timeout = timeout
            )
            release()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Public, so an owner can stop tracking early; that path cancels the timeout but reports
     * nothing and leaves finished false.
     */
    fun release() {
        try {
            handler?.removeCallbacksAndMessages(null)
            ListenerRegistry.removeListener(listener = listener)
            loadedUrls.clear()
            pendingUrls.clear()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun recordLoad() {
        val now = SystemClock.elapsedRealtime()
        if (startTime == -1L) {
            startTime = now
            reported = true
            callback.onStarted(startTime)
        }
        loadedCount++

        checkAllLoaded()
    }
}
