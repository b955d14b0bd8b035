package com.ixvatia.imageselector.loader

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.provider.MediaStore
import androidx.loader.content.CursorLoader
import com.ixvatia.common.R
import com.ixvatia.imageselector.internal.entities.Album

/**
 * Loads the albums: first the one of all pictures, then one row per bucket of the media store,
 * each with its newest picture as cover and its count.
 */
class AlbumLoader private constructor(context: Context) : CursorLoader(
    context,
    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
    arrayOf(
        MediaStore.MediaColumns._ID,
        MediaStore.Images.Media.BUCKET_ID,
        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
    ),
    null,
    null,
    MediaStore.MediaColumns.DATE_MODIFIED + " DESC",
) {

    override fun loadInBackground(): Cursor {
        val albums = MatrixCursor(COLUMNS)
        val buckets = LinkedHashMap<String, Array<Any?>>()
        var all: Array<Any?>? = null
        super.loadInBackground()?.use { images ->
            while (images.moveToNext()) {
                val id = images.getLong(0)
                val cover = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id).toString()
                val bucketId = images.getString(1) ?: continue
                val bucket = buckets.getOrPut(bucketId) { arrayOf(bucketId, images.getString(2), cover, 0L) }
                bucket[3] = bucket[3] as Long + 1
                all = all ?: arrayOf(Album.ALBUM_ID_ALL, context.getString(R.string.image_selector_album_all), cover, 0L)
                all!![3] = all!![3] as Long + 1
            }
        }
        albums.addRow(all ?: arrayOf(Album.ALBUM_ID_ALL, context.getString(R.string.image_selector_album_all), null, 0L))
        buckets.values.forEach { albums.addRow(it) }
        return albums
    }

    companion object {
        private val COLUMNS = arrayOf(
            Album.COLUMN_BUCKET_ID,
            Album.COLUMN_BUCKET_NAME,
            Album.COLUMN_URI,
            Album.COLUMN_COUNT,
        )

        @JvmStatic
        fun newInstance(context: Context): CursorLoader = AlbumLoader(context)
    }
}
