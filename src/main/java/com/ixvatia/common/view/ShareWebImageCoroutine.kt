/*
 * Final step of a web-page image share: it either reports a failed capture with a toast, or sets
 * the bitmap on the image parameter and shares it through the given channel to the dialog's share
 * listener. Share errors are shown as toasts, and o() is called on the dialog after any attempted
 * share.
 */
package com.ixvatia.common.view

import android.graphics.Bitmap
import com.blankj.utilcode.util.StringUtils
import com.ixvatia.common.R
import com.ixvatia.share.base.params.ShareImage
import com.ixvatia.share.base.params.ShareParamImage
import java.util.Locale
import share.ShareParam
import share.error.ShareException
import timber.log.Timber
import toast.Toasts

object ShareWebImageCoroutine {

    suspend fun shareWebImage(
        bitmap: Bitmap?,
        shareP: ShareParamImage,
        channel: ShareParam,
        dialog: CommonBottomShareDialog
    ) {
        if (bitmap == null) {
            Timber.d("onPageFinished -> 截图错误2")
            val failedText = StringUtils.getString(
                R.string.common_image_generate_failed
            )
            // Only show real text, not blank or the literal "null"
            if (failedText != null && failedText.isNotBlank() &&
                failedText.lowercase(Locale.ROOT) != "null"
            ) {
                Toasts.showShort(failedText)
            }
            // Returning before the try means o() is not called when the bitmap is null.
            return
        }
        try {
            shareP.image = ShareImage(bitmap)
            channel.reset()
            channel.share(shareP, dialog.shareListener)
        } catch (e: ShareException) {
            e.printStackTrace()
            val message = e.message
            if (message != null && message.isNotBlank() &&
                message.lowercase(Locale.ROOT) != "null"
            ) {
                Toasts.showShort(message)
            }
        } finally {
            dialog.o()
        }
    }
}
