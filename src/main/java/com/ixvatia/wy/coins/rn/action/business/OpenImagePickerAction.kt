/*
 * Bridge handler that opens the media picker on the top activity for a single image or video. The
 * camera is disabled, and sizing and JPEG compression settings come from RemoteConfig. Results
 * come back through the nested ImagePickerCallback, which turns the first returned URI into a map
 * of name, path, URI and byte size for onSuccess. A missing activity, a thrown exception or an
 * empty result are each reported as ErrorCodeException with code -2.
 */
package com.ixvatia.wy.coins.rn.action.business

import android.graphics.Bitmap
import android.net.Uri
import app.download.ErrorCodeException
import bridge2.ActivityHost
import bridge2.BridgeHandler
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.UriUtils
import app.config3.RemoteConfig
import mediapicker.MediaPicker
import mediaresult.MediaResultCallback
import mediaresult.MediaResultType
import mediatype.MediaType
import timber.log.Timber

class OpenImagePickerAction : BridgeHandler {

    override fun execute(
        params: Map<String, Any?>?,
        sync: Boolean,
        onSuccess: ((Map<String, Any?>) -> Unit)?,
        onFailure: ((Throwable) -> Unit)?,
        actionModel: ActivityHost
    ) {
        "打开相册，message: $params".run { if (isNotBlank()) Timber.d(this) }
        try {
            // Only the code 2 selects video. Null, a non-Double value or any other number opens
            // the image picker.
            val MIMETypeCode = (params?.get("MIMEType") as? Double)?.toInt()

            val botImageCompressSize = RemoteConfig.androidImageCompressSize
            val botImageCompressQuality = RemoteConfig.androidImageCompressQuality

            val topActivity = ActivityUtils.getTopActivity()
            if (topActivity != null) {
                MediaPicker.with(topActivity)
                    .mediaType((when (MIMETypeCode) {
                        2 -> {
                            MediaType.VIDEO
                        }
                        else -> {
                            MediaType.IMAGE
                        }
                    }))
                    .maxCount(1)
                    .disableCamera(true)
                    .maxSize(botImageCompressSize.first, botImageCompressSize.second)
                    .quality(botImageCompressQuality)
                    .compressFormat(Bitmap.CompressFormat.JPEG)
                    .compressSize(botImageCompressSize.third, true)
                    .callback(ImagePickerCallback(onSuccess = onSuccess, onFailure = onFailure))
                    .specialHandling()
                    .start()
            } else {
                onFailure?.invoke(ErrorCodeException(-2, "top activity is null"))
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            onFailure?.invoke(ErrorCodeException(-2, "open image picker error"))
        }
    }

    /**
     * Holds the bridge callbacks until the picker reports back, so the result can be forwarded to
     * the React Native caller.
     */
    private class ImagePickerCallback(
        private val onSuccess: ((Map<String, Any?>) -> Unit)?,
        private val onFailure: ((Throwable) -> Unit)?
    ) : MediaResultCallback {

        override fun onResult(
            resultType: MediaResultType, message: String?, uris: List<Uri>?
        ) {
            try {
                // Any non-success type, or a success with a null or empty list, is reported as an
                // empty image URI.
                if (resultType == MediaResultType.SUCCESS && !uris.isNullOrEmpty()) {
                    val uri = uris.first()
                    val imageFile = UriUtils.uri2File(uri)
                    // Name and size come from the file that UriUtils resolves. The path falls back
                    // to an empty string when the URI has none, and the size is the byte length
                    // sent as a string, for example "2048".
                    onSuccess?.invoke(mapOf(
                        "image_name" to imageFile.name,
                        "image_path" to (uri.path ?: ""),
                        "image_uri" to uri.toString(),
                        "image_size" to imageFile.length().toString()
                    ))
                } else {
                    onFailure?.invoke(ErrorCodeException(-2, "image uri is empty"))
                }
            } catch (e: Throwable) {
                // Errors while resolving the file, or errors thrown by onSuccess itself, become a
                // single -2 failure.
                e.printStackTrace()
                onFailure?.invoke(ErrorCodeException(-2, "handle image result error"))
            }
        }
    }

}
