/*
 * Keeps an answer's online-search steps and cited sites and parcels them by hand. Each list is
 * written as a presence flag (0 for null, 1 otherwise), its size and its items, steps first and
 * sites second. CREATOR must read them back in exactly that order.
 */
package com.ixvatia.sse.data

import android.os.Parcel
import android.os.Parcelable

/**
 * Online search of an answer: its steps, and the sites the answer cites.
 */
data class OnlineSearchObj(
    val details: ArrayList<OnlineSearchDetail>? = null,
    val refHostInfoList: List<RefInfo>? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (details == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(details.size)
            // Steps go through writeParcelable, which puts the class name ahead of each step so
            // that readParcelable can rebuild it.
            details.forEach { parcel.writeParcelable(it, flags) }
        }
        if (refHostInfoList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(refHostInfoList.size)
            // Sites are written with RefInfo's own writeToParcel and no class header, so they are
            // read back with RefInfo.CREATOR directly below, not with readParcelable.
            refHostInfoList.forEach { it.writeToParcel(parcel, flags) }
        }
    }

    companion object CREATOR : Parcelable.Creator<OnlineSearchObj> {
        override fun createFromParcel(parcel: Parcel): OnlineSearchObj {
            val details = if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                ArrayList<OnlineSearchDetail>(size).apply {
                    repeat(size) {
                        // A step that reads back as null is skipped, so the list can come back
                        // shorter than the size that was written.
                        parcel.readParcelable<OnlineSearchDetail>(OnlineSearchDetail::class.java.classLoader)
                            ?.let { add(it) }
                    }
                }
            }
            // List(n) runs its initializer n times in index order, so each run consumes exactly
            // one RefInfo from the parcel.
            val refs = if (parcel.readInt() == 0) null else List(parcel.readInt()) {
                RefInfo.CREATOR.createFromParcel(parcel)
            }
            return OnlineSearchObj(details, refs)
        }

        override fun newArray(size: Int) = arrayOfNulls<OnlineSearchObj>(size)
    }
}
