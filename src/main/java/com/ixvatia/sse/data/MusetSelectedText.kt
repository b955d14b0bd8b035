/*
 * Pairs a text with its starting line number as a Parcelable, written and read as a string
 * followed by an int.
 */
package com.ixvatia.sse.data

import android.os.Parcel
import android.os.Parcelable

data class MusetSelectedText(
    val text: String = "",
    val startLineNumber: Int = 0
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MusetSelectedText> = Creator()
    }

    class Creator : Parcelable.Creator<MusetSelectedText> {
        override fun createFromParcel(parcel: Parcel): MusetSelectedText {
            // The non-null assertion holds for parcels from writeToParcel, since text is a
            // non-null String there.
            return MusetSelectedText(parcel.readString()!!, parcel.readInt())
        }

        override fun newArray(size: Int): Array<MusetSelectedText?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeInt(startLineNumber)
    }
}
