package com.ixvatia.sse.data

import android.os.Parcelable

/**
 * A media item an answer's markdown refers to by id (medias map). [SseEventGson] reads the
 * subtype from "type".
 */
sealed class ChatYsMdMediaItem : Parcelable {
    abstract val type: String?
}
