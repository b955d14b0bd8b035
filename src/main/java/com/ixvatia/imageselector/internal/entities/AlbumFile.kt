package com.ixvatia.imageselector.internal.entities

import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore

/**
 * One picture of an album; [id] -1 is the entry that takes a photo.
 */
data class AlbumFile(
    val id: Long,
    val mimeType: String?,
    val size: Long,
    val uri: Uri,
) {
    val isCapture: Boolean get() = id == ITEM_ID_CAPTURE

    companion object {
        const val ITEM_ID_CAPTURE = -1L

        @JvmStatic
        fun valueOf(cursor: Cursor): AlbumFile {
            val id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID))
            return AlbumFile(
                id,
                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)),
                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)),
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id),
            )
        }
    }
}
