/*
 * Sets the bitmap as the parameter's image, writes it as a PNG to the activity's cache directory,
 * and links the file only after a successful write.
 */
package com.ixvatia.common.view

import android.graphics.Bitmap
import com.ixvatia.share.base.params.ShareImage
import com.ixvatia.share.base.params.ShareParamImage
import java.io.File
import java.io.FileOutputStream

object SaveBitmapToCacheCoroutine {
    suspend fun saveBitmapToCache(imageParam: ShareParamImage, bitmap: Bitmap, dialog: CommonBottomShareDialog) {
        imageParam.image = ShareImage(bitmap)
        val file = File(dialog.dialogActivity().cacheDir, "share_web_" + System.currentTimeMillis() + ".png")
        try {
            FileOutputStream(file).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            }
            imageParam.image.file = file
        } catch (e: Exception) {
            e.printStackTrace()
            // On failure the partial file is deleted and the image keeps just the bitmap.
            file.delete()
        }
    }
}
