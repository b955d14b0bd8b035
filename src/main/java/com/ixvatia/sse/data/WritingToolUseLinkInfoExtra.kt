/*
 * Wraps a single optional docId so it can be written to and rebuilt from an Android Parcel as one
 * string.
 */
package com.ixvatia.sse.data

import android.os.Parcel
import android.os.Parcelable

data class WritingToolUseLinkInfoExtra(
    val docId: String? = null,
) : android.os.Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WritingToolUseLinkInfoExtra> {
            override fun createFromParcel(parcel: Parcel): WritingToolUseLinkInfoExtra {
                return WritingToolUseLinkInfoExtra(
                    parcel.readString(),
                )
            }

            override fun newArray(size: Int): Array<com.ixvatia.sse.data.WritingToolUseLinkInfoExtra?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The only field is written as one string, and createFromParcel reads it back as the sole
        // constructor argument, so a null docId round-trips as null.
        parcel.writeString(docId)
    }

    override fun describeContents(): Int {
        return 0
    }
}
