@file:JvmName("ImageClickResolverKt")

package io.noties.markwon.image

import android.view.View
import io.noties.markwon.MarkwonConfiguration
import java.util.WeakHashMap

/**
 * What a tap on a rendered image does (the chat previews the image).
 */
abstract class ImageClickResolver {
    abstract fun onClick(widget: View?, destination: String?)
}

private val builderClickResolvers = WeakHashMap<MarkwonConfiguration.Builder, ImageClickResolver>()

/** Sets what a tap on an image of this configuration does. */
fun MarkwonConfiguration.Builder.imageClickResolver(resolver: ImageClickResolver): MarkwonConfiguration.Builder {
    builderClickResolvers[this] = resolver
    return this
}

/** The image tap handler set on [builder], if any. */
fun imageClickResolverOf(builder: MarkwonConfiguration.Builder): ImageClickResolver? = builderClickResolvers[builder]
