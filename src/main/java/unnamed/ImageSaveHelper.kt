/*
 * Writes a bitmap as a PNG into the shared Pictures/<album> folder and returns a SaveResult
 * instead of throwing. saveBitmap runs on the IO dispatcher and takes the MediaStore path from
 * Android 10 on, or the direct file path before it. copyFile decodes a file first and then goes
 * through saveBitmap. The album is named after the app's label. Instances come from from, which
 * keeps the application context rather than the caller's.
 */
package unnamed

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

/**
 * Saves images to the device's gallery (Pictures/<app>): through MediaStore from Android 10, as a
 * file in the public Pictures folder before it.
 */
class ImageSaveHelper private constructor(private val context: Context) {

    /** What a save did: where the image went, or why it failed. */
    data class SaveResult(
        val success: Boolean,
        val uri: Uri? = null,
        val error: Throwable? = null,
    )

    /**
     * The default name is card_<current millis>.png. On the file path, a second save in the same
     * millisecond overwrites the first, because FileOutputStream truncates an existing file.
     */
    suspend fun saveBitmap(bitmap: Bitmap, fileName: String = "card_${System.currentTimeMillis()}.png"): SaveResult =
        withContext(Dispatchers.IO) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) saveToMediaStore(bitmap, fileName) else saveToFile(bitmap, fileName)
            } catch (e: Exception) {
                // Any exception from either path, such as an IO error, becomes a failed result, so
                // callers check success rather than catch.
                SaveResult(false, error = e)
            }
        }

    /** Saves the image file at [path] into the gallery. */
    suspend fun copyFile(path: String?): SaveResult {
        // A null path and a file BitmapFactory can't decode both give a failed result without
        // touching the gallery. A decoded image is re-encoded as PNG under a new timestamp name,
        // so the source file's name and format are not kept.
        val bitmap = path?.let { android.graphics.BitmapFactory.decodeFile(it) }
            ?: return SaveResult(false, error = IllegalArgumentException("no image at $path"))
        return saveBitmap(bitmap)
    }

    private fun saveToMediaStore(bitmap: Bitmap, fileName: String): SaveResult {
        val resolver = context.contentResolver
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + albumName())
            // IS_PENDING 1 keeps the entry hidden from other apps while its bytes are written; it
            // is cleared only after a successful write.
            put(MediaStore.Images.Media.IS_PENDING, 1)
        }
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            ?: return SaveResult(false, error = IllegalStateException("MediaStore refused the image"))
        // A null output stream and a compress that returns false both count as not written. PNG is
        // lossless, so the quality value of 100 has no effect.
        val written = resolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } == true
        if (!written) {
            // Removes the half-made entry so that no empty pending row is left in the gallery.
            resolver.delete(uri, null, null)
            return SaveResult(false, error = IllegalStateException("image not written"))
        }
        values.clear()
        values.put(MediaStore.Images.Media.IS_PENDING, 0)
        resolver.update(uri, values, null, null)
        return SaveResult(true, uri)
    }

    @Suppress("DEPRECATION")
    private fun saveToFile(bitmap: Bitmap, fileName: String): SaveResult {
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), albumName())
        // Fails when the folder is missing and can't be created. On these Android versions,
        // writing to the public Pictures folder needs the storage write permission.
        if (!dir.exists() && !dir.mkdirs()) return SaveResult(false, error = IllegalStateException("no folder $dir"))
        val file = File(dir, fileName)
        val written = FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        if (!written) return SaveResult(false, error = IllegalStateException("image not written"))
        // This path returns a file: uri, while the MediaStore path returns a content: uri.
        val uri = Uri.fromFile(file)
        // lets the gallery see the new file
        context.sendBroadcast(android.content.Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
        return SaveResult(true, uri)
    }

    /**
     * A blank app label falls back to the package name, so the folder name is never empty.
     */
    private fun albumName(): String =
        context.applicationInfo.loadLabel(context.packageManager).toString().ifBlank { context.packageName }

    companion object {
        fun from(context: Context): ImageSaveHelper = ImageSaveHelper(context.applicationContext)
    }
}
