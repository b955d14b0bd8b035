/*
 * Starts the image-picker crop route for an image URI, with onlyCrop set to true and the URI as
 * extras, and hands the route result to the caller's RouterCallback.
 */
package com.ixvatia.router.chat

import android.app.Activity
import com.didi.drouter.router.RouterCallback
import com.didi.drouter.api.DRouter as ServiceLocator

object ImageCropRouter {

    const val ONLY_CROP = "onlyCrop"
    const val URI_KEY = "uri"

    fun openImageCrop(activity: Activity, uri: String, callback: RouterCallback) {
        ServiceLocator.build("wxb://router/image_picker/crop")
            .putExtra(ONLY_CROP, true)
            .putExtra(URI_KEY, uri)
            .start(activity, callback)
    }
}
