package com.ixvatia.common.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.RequestListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads images into views with Glide. Each load names the scene it serves, which the load-result
 * report ([ImageLoadReporter], through [ImageLoadListener]) carries as its feature.
 */
object ImageLoader {

    /** Where an image is shown; reported with each load result. */
    enum class AvatarScene {
        Feed,
        Chat,
        Mine,
        Other,
    }

    /**
     * Loads [imageUrl] into [imageView]. [radius] rounds the corners; [requestOptionsBuilder],
     * [options] and [transform] are applied in that order. A null or empty url shows [placeholder]
     * (or [error] when there is no placeholder).
     */
    fun loadImage(
        imageView: ImageView,
        imageUrl: String?,
        context: Context? = null,
        placeholder: Drawable? = null,
        radius: Int? = null,
        error: Drawable? = null,
        requestListener: RequestListener<Drawable>? = null,
        scene: AvatarScene = AvatarScene.Other,
        requestOptionsBuilder: BaseRequestOptions<*>? = null,
        options: BaseRequestOptions<*>? = null,
        transform: BaseRequestOptions<*>? = null,
        transformation: Transformation<Bitmap>? = null,
    ) {
        val ctx = context ?: imageView.context
        if (imageUrl.isNullOrEmpty()) {
            Glide.with(ctx).clear(imageView)
            imageView.setImageDrawable(placeholder ?: error)
            return
        }
        var builder = Glide.with(ctx).load(imageUrl)
        placeholder?.let { builder = builder.placeholder(it) }
        error?.let { builder = builder.error(it) }
        if (radius != null && radius > 0) {
            builder = builder.transform(RoundedCorners(radius))
        }
        transformation?.let { builder = builder.transform(it) }
        requestOptionsBuilder?.let { builder = builder.apply(it) }
        options?.let { builder = builder.apply(it) }
        transform?.let { builder = builder.apply(it) }
        builder = builder.addListener(ImageLoadListener(imageUrl, SystemClock.elapsedRealtime(), scene, ctx, imageView))
        requestListener?.let { builder = builder.addListener(it) }
        builder.into(imageView)
    }

    /** Loads with a bitmap [transformation] (rounded corners, circle crop ...). */
    fun load(
        imageView: ImageView,
        url: String?,
        placeholder: Drawable? = null,
        transformation: Transformation<Bitmap>? = null,
        scene: AvatarScene = AvatarScene.Other,
    ) {
        loadImage(imageView, url, placeholder = placeholder, transformation = transformation, scene = scene)
    }

    /** Loads an avatar, [placeholderDrawable] standing in until it arrives and when it fails. */
    fun loadAvatar(
        imageView: ImageView,
        url: String?,
        context: Context? = null,
        placeholderDrawable: Drawable? = null,
        transformation: BaseRequestOptions<*>? = null,
        scene: AvatarScene = AvatarScene.Other,
    ) {
        loadImage(
            imageView, url, context,
            placeholder = placeholderDrawable,
            error = placeholderDrawable,
            options = transformation,
            scene = scene
        )
    }

    /** Fetches [url] as a drawable off the main thread; null when it fails. */
    suspend fun loadDrawable(context: Context, url: String?): Drawable? {
        if (url.isNullOrEmpty()) return null
        return withContext(Dispatchers.IO) {
            runCatching { Glide.with(context).load(url).submit().get() }.getOrNull()
        }
    }

    /**
     * Frees the decoded images Glide holds in memory so [data] is decoded afresh on its next load
     * (Glide evicts its memory cache as a whole); the disk cache stays. Nothing happens for an
     * empty url or off the main thread.
     */
    fun clearCache(data: String?, context: Context?) {
        if (data.isNullOrEmpty() || context == null) return
        if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) return
        Glide.get(context).clearMemory()
    }
}
