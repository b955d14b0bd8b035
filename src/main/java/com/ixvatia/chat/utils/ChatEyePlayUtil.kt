/*
 * Shows an eye drawable in an ImageView through Glide scoped to a fragment, either as a static
 * image or as an animated WebP played once. Each play method sets the WebP to loop once and
 * registers a callback. When the animation ends, that callback posts a plain load onto the view,
 * so the writer animation settles on the writer resource and the other one on the plain eye. Every
 * load, including the posted ones, first checks the released flag and that the fragment still has
 * a context, so after release() or detachment, pending swaps do nothing.
 */
package com.ixvatia.chat.utils

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ixvatia.chat.R
import timber.log.Timber

/**
 * 小白眼睛播放动画工具类
 */
class ChatEyePlayUtil(
    context: Fragment,
    image: ImageView
) {

    /**
     * Set only by release() and never cleared; it does not cancel loads or callbacks already
     * started, it only stops new loads.
     */
    private var released: Boolean = false

    private val fragment: Fragment = context

    private val imageView: ImageView = image

    /**
     * Reused for every start play, and registering it on each new drawable is how the writer image
     * replaces the finished animation.
     */
    private val mStartEyeAnimationCallback = object : Animatable2Compat.AnimationCallback() {
        override fun onAnimationStart(drawable: Drawable?) {
            super.onAnimationStart(drawable)
            "mStartEyeAnimationCallback onAnimationStart".apply {
                if (isNotBlank()) {
                    Timber.d(this)
                }

            }

        }

        override fun onAnimationEnd(drawable: Drawable?) {
            super.onAnimationEnd(drawable)
            "mStartEyeAnimationCallback onAnimationEnd".apply {
                if (isNotBlank()) {
                    Timber.d(this)
                }

            }
            // Posted rather than run inline, so the new load starts after the drawable's callback
            // returns and re-checks released and the fragment's context at that later moment.
            imageView.post {
                if (released) return@post
                if (fragment.context == null) return@post
                Glide.with(fragment)
                    .load(R.drawable.chat_icon_xiaobai_eye_writer)
                    .into(imageView)
            }
        }
    }

    private val mEndEyeAnimationCallback = object : Animatable2Compat.AnimationCallback() {
        override fun onAnimationStart(drawable: Drawable?) {
            super.onAnimationStart(drawable)
            "mEndEyeAnimationCallback onAnimationStart".apply {
                if (isNotBlank()) {
                    Timber.d(this)
                }

            }
        }

        override fun onAnimationEnd(drawable: Drawable?) {
            super.onAnimationEnd(drawable)
            "mEndEyeAnimationCallback onAnimationEnd".apply {
                if (isNotBlank()) {
                    Timber.d(this)
                }

            }
            imageView.post {
                if (released) return@post
                if (fragment.context == null) return@post
                Glide.with(fragment)
                    .load(R.drawable.chat_icon_xiaobai_eye)
                    .into(imageView)
            }
        }
    }

    /**
     * After this call, every public method and pending end-of-animation swap returns without
     * loading.
     */
    fun release() {
        released = true
    }

    fun showEyeStatic() {
        if (released) return
        // Glide.with(fragment) needs an attached fragment, so a null context skips the load.
        if (fragment.context == null) return

        Glide.with(fragment)
            .load(R.drawable.chat_icon_xiaobai_eye)
            .into(imageView)
    }

    fun playEndEyeAnimation() {
        if (released) return
        if (fragment.context == null) return

        Glide
            .with(fragment)
            .`as`(WebpDrawable::class.java)
            .load(R.drawable.chat_icon_xiaobai_eye)
            .listener(object : RequestListener<WebpDrawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<WebpDrawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false leaves failure handling to Glide, and no callback is
                    // registered, so no swap follows.
                    return false
                }

                override fun onResourceReady(
                    resource: WebpDrawable,
                    model: Any,
                    target: Target<WebpDrawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean,
                ): Boolean {
                    // A loop count of one makes the animation finish, which fires onAnimationEnd
                    // and triggers the swap to the static eye.
                    resource.setLoopCount(1)
                    val animationCallback: Animatable2Compat.AnimationCallback = mEndEyeAnimationCallback
                    resource.registerAnimationCallback(animationCallback)
                    // Returning false lets Glide still put the drawable into the ImageView.
                    return false
                }
            })
            .into(imageView)
    }

    fun playStartEyeAnimation() {
        if (released) return
        if (fragment.context == null) return
        Glide.with(fragment)
            .`as`(WebpDrawable::class.java)
            .load(R.drawable.chat_icon_xiaobai_eye_writer)
            .listener(object : RequestListener<WebpDrawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<WebpDrawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    return false
                }

                override fun onResourceReady(
                    resource: WebpDrawable,
                    model: Any,
                    target: Target<WebpDrawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean,
                ): Boolean {
                    resource.setLoopCount(1)
                    // The start play ends on the writer resource through this callback, mirroring
                    // the end play.
                    val animationCallback: Animatable2Compat.AnimationCallback = mStartEyeAnimationCallback
                    resource.registerAnimationCallback(animationCallback)
                    return false
                }
            })
            .into(imageView)
    }
}
