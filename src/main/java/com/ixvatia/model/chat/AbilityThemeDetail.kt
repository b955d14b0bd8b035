/*
 * Writes a theme group into a Parcel by hand: the title, a presence flag, then the count and each
 * value. createFromParcel reads these back in the same order, so the two must change together.
 */
package com.ixvatia.model.chat

import android.os.Parcel
import android.os.Parcelable

/**
 * A group of prompt theme values.
 */
data class AbilityThemeDetail(
    val title: String? = null,
    val value: List<AbilityThemeValueData>? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        // The flag tells null apart from empty: null writes only 0, an empty list writes 1 then 0
        // and reads back as an empty list, and two values write 1, 2, then each value.
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(value.size)
            value.forEach { it.writeToParcel(parcel, flags) }
        }
    }

    companion object CREATOR : Parcelable.Creator<AbilityThemeDetail> {
        override fun createFromParcel(parcel: Parcel) = AbilityThemeDetail(
            parcel.readString(),
            if (parcel.readInt() == 0) null else List(parcel.readInt()) {
                AbilityThemeValueData.CREATOR.createFromParcel(parcel)
            }
        )

        override fun newArray(size: Int) = arrayOfNulls<AbilityThemeDetail>(size)
    }
}
