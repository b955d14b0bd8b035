package com.ixvatia.imageselector.utils

import android.net.Uri
import android.os.Environment
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import com.ixvatia.imageselector.internal.entities.CaptureStrategy
import java.io.File

/**
 * Takes a photo or video from the album: makes the file it goes to, shares it through the
 * capture strategy's FileProvider and starts the given camera launcher with it.
 */
class SelectorHelper(private val activity: FragmentActivity) {

    private var captureStrategy: CaptureStrategy? = null

    /** The uri the last capture was written to. */
    var contentUri: Uri? = null
        private set

    /** The file the last capture was written to. */
    var cameraFilePath: String? = null
        private set

    fun setCaptureStrategy(strategy: CaptureStrategy?) {
        captureStrategy = strategy
    }

    fun setImageLauncher(launcher: ActivityResultLauncher<Uri>?) {
        capture(launcher, "IMG_", ".jpg")
    }

    fun setVideoLauncher(launcher: ActivityResultLauncher<Uri>?, video: Boolean) {
        capture(launcher, if (video) "VID_" else "IMG_", if (video) ".mp4" else ".jpg")
    }

    private fun capture(launcher: ActivityResultLauncher<Uri>?, prefix: String, suffix: String) {
        val strategy = captureStrategy ?: return
        launcher ?: return
        val root = if (strategy.isPublic) {
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        } else {
            activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: activity.filesDir
        }
        val dir = strategy.directory?.let { File(root, it) } ?: root
        dir.mkdirs()
        val file = File(dir, prefix + System.currentTimeMillis() + suffix)
        val uri = FileProvider.getUriForFile(activity, strategy.authority, file)
        cameraFilePath = file.path
        contentUri = uri
        launcher.launch(uri)
    }
}
