/*
 * Extension functions route image loading for an ImageView into ImageLoader.loadImage, passing
 * each argument through by name. loadImageWithCallback builds on load: it hides the view first,
 * passes no error drawable, and makes the view visible only from inside its listener's b override,
 * then runs the caller's callback. clearCache forwards to ImageLoader.clearCache unchanged.
 */
package com.ixvatia.common.extfun

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.target.Target
import com.ixvatia.common.utils.BackgroundDrawables
import com.ixvatia.common.utils.ImageLoader

/**
 * 图片加载到 ImageView 的统一入口。
 *
 * 参数说明：
 * - [model] 图片地址。
 * - [placeholder] 加载中显示的占位图。
 * - [radius] 圆角半径，同时决定默认错误图的圆角（为 null 时按 10 处理）。
 * - [context] 可选的加载上下文。
 * - [error] 加载失败时显示的错误图。
 * - [requestListener] 加载成功/失败回调。
 * - [feature] 图片使用场景。
 * - [requestOptionsBuilder] 可选的请求配置。
 *
 * 内部委托给 ImageLoader.loadImage。
 */
fun ImageView.load(
    model: String?,
    placeholder: Drawable? = null,
    radius: Int? = null,
    context: Context? = null,
    error: Drawable? = BackgroundDrawables.createDefaultRoundedDrawable(radius?.toFloat() ?: 10f),
    requestListener: h9.h<Drawable>? = null,
    feature: ImageLoader.AvatarScene = ImageLoader.AvatarScene.Other,
    requestOptionsBuilder: BaseRequestOptions<*>? = null,
) {
    // The error default is computed at call time from radius: a radius of 6 gives a drawable
    // rounded by 6f, and a null radius gives 10f. Two arguments are renamed here: model becomes
    // imageUrl and feature becomes scene.
    ImageLoader.loadImage(
        imageView = this,
        imageUrl = model,
        placeholder = placeholder,
        radius = radius,
        error = error,
        requestListener = requestListener,
        context = context,
        scene = feature,
        requestOptionsBuilder = requestOptionsBuilder,
    )
}

/**
 * 根据 URL 加载图片到 ImageView，加载完成后回调，用于控制 View 可见性等逻辑。
 *
 * 先隐藏 ImageView，图片加载成功后再显示，不使用错误图。
 *
 * 参数说明：
 * - [url] 图片地址，如果为空或 null，则不会加载，View 保持隐藏。
 * - [feature] 当前图片业务场景，默认使用 [ImageLoader.AvatarScene.Other]。
 * - [requestOptionsBuilder] 可选的请求配置。
 * - [callback] 图片加载成功后的回调，由调用方决定在回调中如何处理其它 View。
 */
fun ImageView.loadImageWithCallback(
    url: String?,
    feature: ImageLoader.AvatarScene = ImageLoader.AvatarScene.Other,
    requestOptionsBuilder: BaseRequestOptions<*>? = null,
    callback: (() -> Unit)? = null
) {
    // Hiding comes before the url check, so a null or empty url returns with the view GONE and no
    // load is started.
    this.visibility = View.GONE
    if (url.isNullOrEmpty()) {
        return
    }

    // Passing error = null replaces the rounded default drawable that load would otherwise build
    // from radius.
    load(
        url,
        error = null,
        requestListener = object : h9.h<Drawable> {
            override fun a(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                // This override leaves the view GONE and never runs callback.
                return false
            }

            override fun b(
                resource: Drawable,
                model: Any,
                target2: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                // The view is made visible before callback runs, so the callback already sees it
                // as VISIBLE.
                this@loadImageWithCallback.visibility = View.VISIBLE
                callback?.invoke()
                return false
            }
        },
        feature = feature,
        requestOptionsBuilder = requestOptionsBuilder
    )
}

/**
 * Both arguments, including nulls, go to ImageLoader.clearCache as given.
 */
fun clearCache(data: String?, context: Context?) {
    ImageLoader.clearCache(data, context)
}
