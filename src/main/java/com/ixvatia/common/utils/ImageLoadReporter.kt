/*
 * Sends one "image_load_result" analytics event for each url and outcome. reportResult builds the
 * event and stores a key of "true" or "false" followed by the url, so later calls with that key
 * return early. precacheImage handles successes. It reserves the success key in pendingKeys, then
 * on a background thread reads the cached file size and decodes the cached image for its height
 * and width. It reports the result with those values and releases the key.
 */
package com.ixvatia.common.utils

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.SystemClock
import app.config.AnalyticsReporter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition
import com.ixvatia.utils.ThreadUtils
import org.json.JSONObject
import timber.log.Timber
import java.util.concurrent.ConcurrentHashMap

object ImageLoadReporter {

    // 记录已上报的key
    private val reportedKeys = ConcurrentHashMap<String, Boolean>()

    // 记录正在处理的key
    private val pendingKeys = ConcurrentHashMap<String, Boolean>()

    // 只上报一次逻辑
    fun reportResult(
        success: Boolean,
        errorMsg: String? = null,
        url: String,
        cost: Long,
        scene: ImageLoader.AvatarScene,
        height: Int? = null,
        width: Int? = null,
        size: Long? = null
    ) {
        // 以结果和 url 作为 key，同一 key 只上报一次
        val key =  (if (success) "true" else "false") + url
        // Keys differ by outcome, so for a url X the keys "falseX" and "trueX" each let one event
        // through.
        if (reportedKeys.containsKey(key)) {
            return
        }
        val properties = JSONObject().apply {
            // "0" marks success and "1" failure; every value is a string, and an unset height,
            // width or size becomes the text "null".
            put("code", if (success) "0" else "1")
            put("feature", scene.name)
            put("duration", cost.toString())
            errorMsg?.let {
                put("message", it)
            }
            put("url", url)
            put("height", height.toString())
            put("width", width.toString())
            put("size", size.toString())
        }

        // When there is no tracking session the event is skipped, but the key below is still
        // marked as reported.
        AnalyticsReporter.getTrackingSession()?.trackEvent("image_load_result", properties)
        reportedKeys[key] = true
    }

    fun precacheImage(
        imageUrl: String,
        context: Context,
        cost: Long,
        scene: ImageLoader.AvatarScene
    ) {

        if(imageUrl.isEmpty()) return

        // 只上报一次逻辑，仅对成功调用进行限制
        val key =  ("true") + imageUrl
        // putIfAbsent returns null only for the first caller, so concurrent successes for the same
        // url start a single measurement.
        if (reportedKeys.containsKey(key) || pendingKeys.putIfAbsent(key, true) != null) {
            return
        }

        ThreadUtils.getInstance().launch {
            val startTimeMillis = SystemClock.elapsedRealtime()
            var size: Long? = null
            val requestBuilder = Glide.with(context)
                .load(imageUrl)
                .override(Int.MIN_VALUE, Int.MIN_VALUE)
                .onlyRetrieveFromCache(true)
            try {
                // get() blocks this background thread until the cached file is available; its
                // length in bytes becomes size, and any failure leaves size null without stopping
                // the report.
                val target = requestBuilder.downloadOnly(Int.MIN_VALUE, Int.MIN_VALUE)
                try {
                    val f = target.get()
                    size = f.length()
                } finally {
                    // Clearing in finally releases the target even when get throws.
                    Glide.with(context).clear(target)
                }
            } catch (ignore: Throwable) {
            }

            requestBuilder.into(object : i9.e<Drawable>() {
                override fun f(
                    drawable: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    //image height
                    val (height, width) = when (drawable) {
                        is BitmapDrawable -> {
                            val width = drawable.bitmap.width
                            val height = drawable.bitmap.height
                            height to width
                        }
                        else -> {
                            val width = drawable.intrinsicWidth
                            val height = drawable.intrinsicHeight
                            height to width
                        }
                    }
                    // The cost passed in by the caller is reported, not the time spent measuring,
                    // which only appears in the log.
                    reportResult(
                        true,
                        url = imageUrl,
                        cost = cost,
                        scene = scene,
                        height = height,
                        width = width,
                        size = size
                    )
                    // The pending key is released after reporting, so by then the key in
                    // reportedKeys already blocks repeats.
                    pendingKeys.remove(key)
                    val msg =
                        "ImageLoaderUtils>>>obtainImgRealSizeAndReport scu."+
                                "url:$imageUrl. height:$height,width:$width,size:$size,obtainImgRealSize" +
                                (SystemClock.elapsedRealtime() - startTimeMillis)
                    if (msg.isNotBlank()) {
                        Timber.d(msg)
                    }
                }

                override fun e(drawable: Drawable?) {
                }

                override fun n(drawable: Drawable?) {
                    // Still reports success, without dimensions, and releases the pending key so
                    // that url is not blocked from reporting later.
                    reportResult(
                        true,
                        url = imageUrl,
                        cost = cost,
                        scene = scene,
                        size = size
                    )
                    pendingKeys.remove(key)
                    val msg =
                        "ImageLoaderUtils>>>obtainImgRealSizeAndReport " +
                                "Failed.url:$imageUrl, obtainImgRealSize:" + (SystemClock.elapsedRealtime() - startTimeMillis)
                    if (msg.isNotBlank()) {
                        Timber.d(msg)
                    }
                }
            })
        }

    }
}
