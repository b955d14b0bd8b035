package app.thread

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Size

import com.mrousavy.camera.core.j0_2

import java.io.File

internal class ImageFiles {
    companion object {
        fun requireDirectory(path: String?): File {
            if (path == null) throw j0_2("null")

            val file = File(path)
            if (!file.isDirectory()) {
                // A path that does not exist also lands here, since isDirectory is then false.
                throw j0_2(path)
            }
            return file
        }

        fun getImageSize(imagePath: String): Size {
            // Set inJustDecodeBounds to true to get width and height without loading the image
            val options = BitmapFactory.Options().apply {
                this.inJustDecodeBounds = true
            }

            // Only the options are filled. If decoding fails, outWidth and outHeight are -1.
            BitmapFactory.decodeFile(imagePath, options)

            val width = options.outWidth
            val height = options.outHeight
            return Size(width, height)
        }

        fun saveAsJpeg(bitmap: Bitmap, file: File, quality: Int) {
            // use closes the stream even if compress throws. JPEG quality must be 0 to 100.
            file.outputStream().use { stream ->
                // Compress the bitmap into the specified file with the given quality
                bitmap.compress(
                    Bitmap.CompressFormat.JPEG,
                    quality,
                    stream
                )
            }
        }
    }

}
