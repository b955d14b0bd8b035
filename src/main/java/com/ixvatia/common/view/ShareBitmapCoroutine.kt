/*
 * Passes the ImageShare's own bitmap straight to the dialog's save-and-share step without
 * capturing any layout.
 */
package com.ixvatia.common.view

import com.ixvatia.common.view.jsbridge.systembridge.ImageShare
import com.ixvatia.share.base.params.BaseShareParam
import com.ixvatia.share.base.params.ShareParamImage

object ShareBitmapCoroutine {
    suspend fun shareBitmap(
        dialog: CommonBottomShareDialog,
        imageConfig: ImageShare,
        imageParam: BaseShareParam
    ) {
        // ShareImageRunnable checks the bitmap is non-null before launching this.
        val bitmap = imageConfig.bitmap!!
        dialog.saveAndShareImage(bitmap, imageParam as ShareParamImage)
    }
}
