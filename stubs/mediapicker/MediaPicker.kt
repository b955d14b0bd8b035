// Stand-in for the media picker library (package mediapicker): opens the system picker for images or
// videos from the given activity and reports the picked media. Images are scaled into maxSize and
// re-encoded (compressFormat, quality, lowered until the file fits compressSize KB) into the app's
// cache; videos come back as picked. No camera is offered.
package mediapicker

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import mediaresult.MediaResultCallback
import mediaresult.MediaResultType
import mediatype.MediaType
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

class MediaPicker private constructor(private val activity: Activity) {

    private var mediaType = MediaType.IMAGE
    private var maxCount = 1
    private var maxWidth = Int.MAX_VALUE
    private var maxHeight = Int.MAX_VALUE
    private var quality = 100
    private var format = Bitmap.CompressFormat.JPEG
    private var maxSizeKb = 0
    private var compress = false
    private var reencode = false
    private var callback: MediaResultCallback? = null

    fun mediaType(type: MediaType) = apply { mediaType = type }

    fun maxCount(count: Int) = apply { maxCount = count }

    /** The stand-in offers no camera whatever is asked. */
    fun disableCamera(disable: Boolean) = this

    fun maxSize(width: Int, height: Int) = apply {
        maxWidth = width
        maxHeight = height
    }

    fun quality(value: Int) = apply { quality = value }

    fun compressFormat(value: Bitmap.CompressFormat) = apply { format = value }

    fun compressSize(sizeKb: Int, enable: Boolean) = apply {
        maxSizeKb = sizeKb
        compress = enable
    }

    fun callback(value: MediaResultCallback) = apply { callback = value }

    /** Re-encodes every picked image, also those already small enough (formats other readers lack). */
    fun specialHandling() = apply { reencode = true }

    fun start() {
        val host = activity as? ComponentActivity
        if (host == null) {
            callback?.onResult(MediaResultType.ERROR, "activity cannot pick", null)
            return
        }
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .setType(mediaType.mimeType)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1)
        val key = "media_picker_" + nextKey.incrementAndGet()
        var launcher: androidx.activity.result.ActivityResultLauncher<Intent>? = null
        launcher = host.activityResultRegistry.register(key, ActivityResultContracts.StartActivityForResult()) { result ->
            launcher?.unregister()
            val data = result.data
            val picked = mutableListOf<Uri>()
            val clip = data?.clipData
            if (clip != null) {
                for (i in 0 until clip.itemCount) picked.add(clip.getItemAt(i).uri)
            } else {
                data?.data?.let { picked.add(it) }
            }
            if (result.resultCode != Activity.RESULT_OK || picked.isEmpty()) {
                callback?.onResult(MediaResultType.CANCEL, "cancelled", null)
                return@register
            }
            try {
                val uris = picked.take(maxCount).map { if (mediaType == MediaType.IMAGE) prepareImage(it) else it }
                callback?.onResult(MediaResultType.SUCCESS, null, uris)
            } catch (e: Exception) {
                callback?.onResult(MediaResultType.ERROR, e.message, null)
            }
        }
        launcher.launch(intent)
    }

    private fun prepareImage(uri: Uri): Uri {
        val bitmap = activity.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            ?: throw IllegalArgumentException("not an image: $uri")
        val fits = bitmap.width <= maxWidth && bitmap.height <= maxHeight
        if (fits && !reencode && !compress) return uri
        val scale = minOf(1f, maxWidth.toFloat() / bitmap.width, maxHeight.toFloat() / bitmap.height)
        val scaled = if (scale < 1f) {
            Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt().coerceAtLeast(1), (bitmap.height * scale).toInt().coerceAtLeast(1), true)
        } else {
            bitmap
        }
        var q = quality
        var bytes: ByteArray
        do {
            val out = ByteArrayOutputStream()
            scaled.compress(format, q, out)
            bytes = out.toByteArray()
            q -= 10
        } while (compress && maxSizeKb > 0 && bytes.size > maxSizeKb * 1024 && q > 0)
        val file = File(activity.cacheDir, "picked_" + System.currentTimeMillis() + "." + format.name.lowercase())
        file.writeBytes(bytes)
        return Uri.fromFile(file)
    }

    companion object {
        private val nextKey = AtomicInteger()

        @JvmStatic
        fun with(activity: Activity): MediaPicker = MediaPicker(activity)
    }
}
