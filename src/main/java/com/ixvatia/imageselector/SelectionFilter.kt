package com.ixvatia.imageselector

import com.ixvatia.imageselector.internal.entities.AlbumFile

/**
 * Decides whether a picked file may be selected; a refusal gives the text to show.
 */
fun interface SelectionFilter {
    /** Null lets [file] be selected. */
    fun filter(file: AlbumFile): String?
}
