/*
 * Carries three nullable strings (key, botId, capability) across a Parcel. writeToParcel writes
 * them in that order and the Creator reads them back in the same order, so reordering one side
 * breaks the other.
 */
package com.ixvatia.sse.data

import android.os.Parcel
import android.os.Parcelable

data class OldCapability(
    val key: String?,
    val botId: String?,
    val capability: String?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OldCapability> = Creator()
    }

    class Creator : Parcelable.Creator<OldCapability> {
        override fun createFromParcel(parcel: Parcel): OldCapability {
            // Each readString returns null where null was written, matching the nullable
            // properties.
            return OldCapability(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<OldCapability?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(botId)
        parcel.writeString(capability)
    }
}
