/*
 * Plugs Glide into Markwon's image handling. It registers an image span factory and an
 * AsyncDrawableLoader: the loader's load asks the caller's Loader for a request, and its cancel
 * tells the Loader and clears the request. A map from each AsyncDrawable to its pending target
 * lets a result reach a drawable only while that load is still wanted. Around each setText, the
 * scheduler is unscheduled and then rescheduled, so drawables are bound to the TextView's new
 * text.
 */
package vv

import android.graphics.drawable.Drawable
import android.text.Spanned
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.MarkwonSpansFactory
import io.noties.markwon.image.AsyncDrawable
import io.noties.markwon.image.AsyncDrawableLoader
import io.noties.markwon.image.AsyncDrawableScheduler
import io.noties.markwon.image.ImageSpanFactory
import org.commonmark.node.Image

/**
 * Loads the images of rendered markdown with Glide: [Loader] builds each image's request, and
 * [placeholder] stands in the text while it loads.
 */
class ImagePlugin private constructor(
    private val loader: Loader,
    private val placeholder: Drawable?,
) : AbstractMarkwonPlugin() {

    /**
     * Supplied by the caller: load builds the Glide request for a drawable, and cancel is told of
     * a target being dropped, with a message naming the drawable's destination.
     */
    interface Loader {
        fun load(drawable: AsyncDrawable): RequestBuilder<Drawable>

        fun cancel(target: Target<*>, errorMessage: String)
    }

    private val drawableLoader = GlideDrawableLoader()

    override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
        builder.setFactory(Image::class.java, ImageSpanFactory())
    }

    override fun configureConfiguration(builder: MarkwonConfiguration.Builder) {
        builder.asyncDrawableLoader(drawableLoader)
    }

    override fun beforeSetText(textView: TextView, markdown: Spanned) {
        // Detaches the previous text's drawables before the new text replaces it.
        AsyncDrawableScheduler.unschedule(textView)
    }

    override fun afterSetText(textView: TextView) {
        // Attaches the new text's async drawables to the view, so each redraws it when its result
        // arrives.
        AsyncDrawableScheduler.schedule(textView)
    }

    private inner class GlideDrawableLoader : AsyncDrawableLoader() {
        /**
         * Holds the current target per drawable. Each entry is removed on result, failure or
         * cancel, so a late callback finds nothing and is ignored.
         */
        private val targets = HashMap<AsyncDrawable, Target<Drawable>>()

        override fun load(drawable: AsyncDrawable) {
            val target = DrawableTarget(drawable)
            // The target is stored before into, so a result delivered at once, such as from
            // Glide's memory cache, still finds its entry.
            targets[drawable] = target
            loader.load(drawable).into(target)
        }

        override fun cancel(drawable: AsyncDrawable) {
            // Only a drawable with a pending load is cancelled; a second cancel, or one after the
            // load has finished, returns here.
            val target = targets.remove(drawable) ?: return
            loader.cancel(target, "cancelled: ${drawable.destination}")
            target.request?.clear()
        }

        override fun placeholder(drawable: AsyncDrawable): Drawable? = placeholder

        private inner class DrawableTarget(private val drawable: AsyncDrawable) : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                // Only a drawable still shown (and still loading for this target) takes the result.
                if (targets.remove(drawable) != null && drawable.isAttached) {
                    drawable.result = resource
                }
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                // On failure, the request's error drawable, if it has one, becomes the result;
                // otherwise the placeholder stays.
                if (targets.remove(drawable) != null && errorDrawable != null && drawable.isAttached) {
                    drawable.result = errorDrawable
                }
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        }
    }

    companion object {
        @JvmStatic
        fun create(loader: Loader, placeholder: Drawable?): ImagePlugin = ImagePlugin(loader, placeholder)
    }
}
