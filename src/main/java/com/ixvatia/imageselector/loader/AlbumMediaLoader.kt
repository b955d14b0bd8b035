package com.ixvatia.imageselector.loader

import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.database.MergeCursor
import android.provider.MediaStore
import androidx.loader.content.CursorLoader
import com.ixvatia.imageselector.internal.entities.Album
import com.ixvatia.imageselector.internal.entities.AlbumFile

/**
 * Loads the pictures of one album, newest first; with [capture] a photo-taking entry comes first.
 */
class AlbumMediaLoader private constructor(
    context: Context,
    selection: String?,
    selectionArgs: Array<String>?,
    private val capture: Boolean,
) : CursorLoader(
    context,
    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
    PROJECTION,
    selection,
    selectionArgs,
    MediaStore.MediaColumns.DATE_MODIFIED + " DESC",
) {

    override fun loadInBackground(): Cursor? {
        val media = super.loadInBackground()
        if (!capture) return media
        val entry = MatrixCursor(PROJECTION)
        entry.addRow(arrayOf<Any?>(AlbumFile.ITEM_ID_CAPTURE, null, 0L))
        return MergeCursor(arrayOf(entry, media))
    }

    companion object {
        private val PROJECTION = arrayOf(
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.SIZE,
        )

        @JvmStatic
        fun newInstance(context: Context, album: Album, capture: Boolean): CursorLoader =
            if (album.isAll()) {
                AlbumMediaLoader(context, null, null, capture)
            } else {
                AlbumMediaLoader(context, MediaStore.Images.Media.BUCKET_ID + "=?", arrayOf(album.id), capture)
            }
    }
}
