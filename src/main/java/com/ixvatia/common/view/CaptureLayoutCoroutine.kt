/*
 * Captures the view held in the shared reference as a bitmap and, only if that yields a bitmap,
 * passes it to the dialog's save-and-share step.
 */
package com.ixvatia.common.view

import android.view.View
import com.ixvatia.common.utils.ViewBitmapCapture
import com.ixvatia.share.base.params.BaseShareParam
import com.ixvatia.share.base.params.ShareParamImage
import kotlin.jvm.internal.Ref

object CaptureLayoutCoroutine {
// 捕获布局

    suspend fun captureLayout(
        imageLayout: Ref.ObjectRef<View>,
        dialog: CommonBottomShareDialog,
        imageParam: BaseShareParam
    ) {
        val view = imageLayout.element!!
        val bitmap = ViewBitmapCapture.captureViewOnMainThread(view)
        if (bitmap != null) {
            // The cast throws unless the caller passed a ShareParamImage.
            dialog.saveAndShareImage(bitmap, imageParam as ShareParamImage)
        }
    }
}
