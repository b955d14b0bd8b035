/*
 * Carries an id, a title and a list of content strings across a Parcel, each of which may be null.
 * writeToParcel writes id, title and content in that order, and the Creator reads them back in the
 * same order.
 */
package com.ixvatia.sse.data

import android.os.Parcel
import android.os.Parcelable

data class MusetOperationResult(
    val id: String?,
    val title: String?,
    val content: ArrayList<String>?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MusetOperationResult> = Creator()
    }

    class Creator : Parcelable.Creator<MusetOperationResult> {
        override fun createFromParcel(parcel: Parcel): MusetOperationResult {
            return MusetOperationResult(
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<MusetOperationResult?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeStringList(content)
    }
}
