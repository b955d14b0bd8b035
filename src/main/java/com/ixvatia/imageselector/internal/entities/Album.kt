package com.ixvatia.imageselector.internal.entities

import android.database.Cursor
import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One album (a bucket of the media store); the album with id [ALBUM_ID_ALL] holds every picture.
 */
@Parcelize
data class Album(
    val id: String,
    val coverUri: Uri?,
    val displayName: String?,
    var count: Long,
) : Parcelable {

    fun isAll(): Boolean = id == ALBUM_ID_ALL

    fun isEmpty(): Boolean = count == 0L

    /** The photo-taking entry counts as one more item. */
    fun addCaptureCount() {
        count++
    }

    companion object {
        const val ALBUM_ID_ALL = "-1"
        const val COLUMN_URI = "uri"
        const val COLUMN_COUNT = "count"
        const val COLUMN_BUCKET_ID = "bucket_id"
        const val COLUMN_BUCKET_NAME = "bucket_display_name"

        @JvmStatic
        fun valueOf(cursor: Cursor): Album = Album(
            cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_BUCKET_ID)),
            cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_URI))?.let(Uri::parse),
            cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_BUCKET_NAME)),
            cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_COUNT)),
        )
    }
}
