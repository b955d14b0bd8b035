/*
 * Chooses how an image share gets its bitmap: when the ImageShare asks for its original bitmap and
 * has one, that bitmap is shared directly; otherwise the view held in imageLayout is captured.
 * Both paths run in the dialog's lifecycle scope on the IO dispatcher.
 */
package com.ixvatia.common.view

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.ixvatia.common.view.jsbridge.systembridge.ImageShare
import com.ixvatia.share.base.params.BaseShareParam
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ShareImageRunnable(
        private val targetView: View,
        private val imageShare: ImageShare,
        private val dialog: CommonBottomShareDialog,
        private val param: BaseShareParam,
        private val imageLayout: Ref.ObjectRef<View>
    ) : Runnable {

        override fun run() {

            val bitmap = imageShare.bitmap

            if (imageShare.shareOriginalBitmap && bitmap != null) {
                dialog.lifecycleScope.launch(Dispatchers.IO) {
                    ShareBitmapCoroutine.shareBitmap(dialog, imageShare, param)
                }
            } else {

                // This path also covers a shareOriginalBitmap request whose bitmap is null.
                dialog.lifecycleScope.launch(Dispatchers.IO) {
                    CaptureLayoutCoroutine.captureLayout(imageLayout, dialog, param)
                }
            }
        }
    }
