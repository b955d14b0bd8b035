/*
 * Holds the deep-research steps of an answer and parcels them by hand so that null steps survive
 * the round trip. The parcel holds a presence flag (0 for a null list, 1 otherwise), then the
 * size, then each step; CREATOR reads them back in that same order.
 */
package com.ixvatia.sse.data

import android.os.Parcel
import android.os.Parcelable

/**
 * Deep-research steps of an answer, in the form of online-search steps.
 */
data class DeepResearch(
    val details: ArrayList<OnlineSearchDetail?>? = null
) : Parcelable {

    /**
     * Drops the null steps the JSON may carry, in place.
     */
    fun handleDetails() {
        details?.removeAll { it == null }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (details == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(details.size)
            // writeParcelable accepts a null step and writes a null marker, so a list that still
            // holds nulls (handleDetails not yet called) comes back with its nulls in the same
            // places.
            details.forEach { parcel.writeParcelable(it, flags) }
        }
    }

    companion object CREATOR : Parcelable.Creator<DeepResearch> {
        /**
         * Mirrors writeToParcel: a flag of 0 gives a null list, otherwise a count and that many
         * steps follow, e.g. [a, null] reads back as [a, null].
         */
        override fun createFromParcel(parcel: Parcel) = DeepResearch(
            if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                ArrayList<OnlineSearchDetail?>(size).apply {
                    repeat(size) {
                        add(parcel.readParcelable(OnlineSearchDetail::class.java.classLoader))
                    }
                }
            }
        )

        override fun newArray(size: Int) = arrayOfNulls<DeepResearch>(size)
    }
}
