/*
 * Carries a title, an icon, a type, a nullable disable flag and an optional nested extra across an
 * Android Parcel. The write order in writeToParcel must match the read order in
 * CREATOR.createFromParcel: three strings, then the Boolean, then the nested object.
 */
package com.ixvatia.sse.data

import android.os.Parcel
import android.os.Parcelable

data class WritingToolUseLinkInfo(
    val title: String? = null,
    val icon: String? = null,
    val type: String? = null,
    val disable: Boolean? = null,
    val extra: WritingToolUseLinkInfoExtra? = null
) : android.os.Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WritingToolUseLinkInfo> {
            override fun createFromParcel(parcel: Parcel): WritingToolUseLinkInfo {
                return WritingToolUseLinkInfo(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt().let {
                        // The nullable Boolean takes up to two ints, a presence flag and then 1 or
                        // 0 for the value, so true is read from 1, 1, false from 1, 0, and null
                        // from a single 0.
                        if (it != 0) it.let {
                            parcel.readInt() != 0
                        } else null
                    },
                    if (parcel.readInt() != 0) {
                        com.ixvatia.sse.data.WritingToolUseLinkInfoExtra.CREATOR.createFromParcel(parcel)
                    } else {
                        null
                    }
                )
            }

            override fun newArray(size: Int): Array<com.ixvatia.sse.data.WritingToolUseLinkInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(icon)
        parcel.writeString(type)
        // Mirrors that encoding; because null writes only the flag, the reader does not consume a
        // value int that was never written.
        if (disable == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(disable.let { if (it) 1 else 0 })
        }
        if (extra == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            extra.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

}
