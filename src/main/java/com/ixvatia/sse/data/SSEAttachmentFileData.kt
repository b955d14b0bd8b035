/*
 * Parcels an uploaded file's id, MD5 and kind as three strings, with the kind written as its enum
 * name or null, and reads them back in the same order.
 */
package com.ixvatia.sse.data

import android.os.Parcel
import android.os.Parcelable

/**
 * An uploaded file sent with a question: the id and MD5 the upload returned, and its kind.
 */
data class SSEAttachmentFileData(
    val fileId: String = "",
    val fileMd5: String = "",
    val type: SseMediaType? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fileId)
        parcel.writeString(fileMd5)
        // Writing the name lets SseMediaType.valueOf restore the kind; a null type writes a null
        // string, which reads back as null.
        parcel.writeString(type?.name)
    }

    companion object CREATOR : Parcelable.Creator<SSEAttachmentFileData> {
        /**
         * A null id or hash reads back as empty text, which matches the constructor defaults.
         */
        override fun createFromParcel(parcel: Parcel) = SSEAttachmentFileData(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString()?.let { SseMediaType.valueOf(it) }
        )

        override fun newArray(size: Int) = arrayOfNulls<SSEAttachmentFileData>(size)
    }
}
