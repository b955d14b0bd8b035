/*
 * Measures how long an image request took from a start time given by the caller and passes the
 * outcome to ImageLoadReporter. When a gets a GlideException, it reports a failure with that
 * exception's message. When b gets the loaded Drawable, it hands the url to precacheImage, which
 * measures the image before it reports success. Neither reports anything when the url is null or
 * empty, and both return false.
 */
package com.ixvatia.common.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target

class ImageLoadListener(
    private val url: String?,
    private val startTime: Long,
    private val scene: ImageLoader.AvatarScene,
    private val context: Context?,
    private val imageView: ImageView
) : h9.h<Drawable> {
    override fun a(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        if(!url.isNullOrEmpty()) {
            // Cost is in elapsedRealtime milliseconds, so startTime must come from the same clock;
            // a start of 10,000 and a current value of 10,350 give 350.
            val cost = SystemClock.elapsedRealtime() - startTime
            ImageLoadReporter.reportResult(
                false,
                errorMsg = e?.message,
                url = url,
                cost = cost,
                scene = scene
            )
        }
        return false
    }

    override fun b(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        if(!url.isNullOrEmpty()) {
            val cost = SystemClock.elapsedRealtime() - startTime
            // When no context was passed, the image view's own context is used.
            ImageLoadReporter.precacheImage(url, context?: imageView.context, cost, scene)
        }
        return false
    }

}
