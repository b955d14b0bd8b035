/*
 * Bridge handler that reads a selection limit and suffix filters from the params, resolves the
 * filters to MIME types and launches FilePickerActivity on the current top activity. The success
 * and failure callbacks are handed to FilePickerCallbacks and are not called on success here. This
 * method itself only reports failures, each with code -2.
 */
package com.ixvatia.wy.coins.rn.action.business

import android.content.Intent
import app.download.ErrorCodeException
import bridge2.ActivityHost
import bridge2.BridgeHandler
import com.blankj.utilcode.util.ActivityUtils
import com.ixvatia.wy.coins.rn.filepicker.FilePickerActivity
import util.CallbackRegistry as FilePickerCallbacks
import util.MimeTypes as MimeTypeResolver
import timber.log.Timber

class OpenFilePickerAction : BridgeHandler {

    override fun execute(
        params: Map<String, Any?>?,
        sync: Boolean,
        onSuccess: ((Map<String, Any?>) -> Unit)?,
        onFailure: ((Throwable) -> Unit)?,
        actionModel: ActivityHost
    ) {
        "打开文件选择器，message: $params".run { if (isNotBlank()) Timber.d(this) }
        try {
            // Bridge numbers arrive as Double. A missing or non-Double value falls back to 1, and
            // 3.0 becomes 3.
            val maxSelectNumber = (params?.get("maxSelectNumber") as? Double)?.toInt() ?: 1
            val fileSuffixFilters =
                (params?.get("fileSuffixFilters") as? List<*>)
                    ?.mapNotNull { it as? String }

            val mimeTypes = MimeTypeResolver.toMimeTypes(fileSuffixFilters)

            val topActivity = ActivityUtils.getTopActivity()
            if (topActivity == null) {
                onFailure?.invoke(ErrorCodeException(-2, "top activity is null"))
                return
            }

            // Reached only when a top activity exists. A null activity fails with -2 before any
            // callbacks are stored.
            FilePickerCallbacks.setCallbacks(onSuccess, onFailure)

            val intent = Intent(topActivity, FilePickerActivity::class.java)
            intent.putExtra(
                "extra_mime_types",
                mimeTypes
            )
            // Only a flag is sent. A limit of 3 or of 50 both allow multiple picks, while 1 or
            // less allows one.
            intent.putExtra(
                "extra_allow_multiple",
                maxSelectNumber > 1
            )
            topActivity.startActivity(intent)
        } catch (e: Throwable) {
            e.printStackTrace()
            onFailure?.invoke(ErrorCodeException(-2, "open file picker error"))
        }
    }

}
