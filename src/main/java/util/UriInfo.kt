/*
 * Reads a uri's size and MIME type. For a file: uri, the answers come from the file system or the
 * file's extension; for any other scheme, the ContentResolver is asked first.
 */
package util

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import java.io.File

/** Size and type of the content behind a uri (content: or file:); null when they can't be read. */
object UriInfo {

    fun getSize(context: Context, uri: Uri): Long? {
        // For a file: uri, the size is the file's length, or null when the uri has no path or the
        // file doesn't exist.
        if (uri.scheme == "file") return uri.path?.let { File(it) }?.takeIf { it.exists() }?.length()
        // A query that throws, returns no cursor, has no row, or holds a null SIZE all give null.
        return runCatching {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)?.use { c ->
                if (c.moveToFirst() && !c.isNull(0)) c.getLong(0) else null
            }
        }.getOrNull()
    }

    fun getMimeType(context: Context, uri: Uri): String? {
        if (uri.scheme != "file") context.contentResolver.getType(uri)?.let { return it }
        // This fallback covers file: uris and content the resolver can't type. For example,
        // .../photo.JPG gives JPG, which is lowercased to jpg and maps to image/jpeg.
        val extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString()).lowercase()
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
    }
}
