/*
 * Reads an image URI from the bridge message's params map, opens an image crop screen for it, and
 * returns details of the cropped image through onSuccess. The crop result arrives later in the
 * activity callback, so the outcome of the crop is reported there. A missing path or a thrown
 * exception is reported at once instead. Every failure in this handler uses error code -2.
 */
package com.ixvatia.wy.coins.rn.action.business

import android.content.Intent
import android.net.Uri
import bridge2.ActivityHost
import bridge2.BridgeHandler
import com.blankj.utilcode.util.UriUtils
import com.didi.drouter.router.RouterCallback as o_2
import com.ixvatia.router.chat.ImageCropRouter
import app.download.ErrorCodeException
import timber.log.Timber

internal class CameraInstructionAction : BridgeHandler {

    override fun execute(
        message: Map<String?, Any?>?,
        allowRepeat: Boolean,
        onSuccess: ((Map<String, Any?>) -> Unit)?,
        onFailed: ((Throwable) -> Unit)?,
        actionModel: ActivityHost
    ) {
        val logMessage = "收到了相机指令事件，message: $message"
        if (logMessage.isNotBlank()) {
            Timber.d(logMessage)
        }

        // path stays null when the message, its "params" entry or the "uri" key is missing, which
        // sends control to the "image path is empty" branch. A "params" value that is not a map
        // throws on the cast and is caught below.
        var path: String? = null
        try {
            (message?.get("params") as Map<String, Any>?)?.let { params ->
                path = params["uri"]?.toString()
            }
            path?.run {
                ImageCropRouter.openImageCrop(
                    actionModel.activity,
                    this,
                    object : o_2.ActivityCallback() {
                        override fun onActivityResult(requestCode: Int, intent: Intent?) {
                            val uriPath = intent?.data?.toString()
                            // A null intent, a missing data URI and a blank string all count as a
                            // failed crop.
                            if (uriPath.isNullOrBlank()) {
                                val exception = ErrorCodeException(-2, "image crop err")
                                onFailed?.invoke(exception)
                                return
                            }
                            val uri = Uri.parse(uriPath)
                            // file may be null when the URI cannot be resolved to a file; then
                            // image_name is empty and image_size is "0". Otherwise the size is the
                            // byte length as a string, e.g. 2048 bytes gives "2048".
                            val file = UriUtils.uri2File(uri)
                            onSuccess?.invoke(LinkedHashMap<String, Any>().apply {
                                put("image_name", file?.name.orEmpty())
                                put("image_path", uriPath)
                                put("image_uri", uri.toString())
                                put("image_size", (file?.length() ?: 0L).toString())
                            })
                        }
                    }
                )
            } ?: run {
                val exception = ErrorCodeException(-2, "image path is empty")
                onFailed?.invoke(exception)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            val exception = ErrorCodeException(-2, e.message ?: "handle camera instruction error")
            onFailed?.invoke(exception)
        }
    }
}
