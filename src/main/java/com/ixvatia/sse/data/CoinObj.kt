/*
 * Coin charge of an answer that crosses a Parcel by writing each nullable Int as a presence flag
 * followed by its value, so null and 0 stay distinct.
 */
package com.ixvatia.sse.data

import android.os.Parcel
import android.os.Parcelable

/**
 * Coin ("suanli") charge of an answer. status follows [ChatCoinStatus]; cost is the number of
 * coins the answer costs.
 */
data class CoinObj(
    val status: Int? = null,
    val cost: Int? = null
) : Parcelable {

    /**
     * Returns cost widened to Double, or null when cost is null.
     */
    val costNumber: Double?
        get() = cost?.toDouble()

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(status)
        }
        if (cost == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(cost)
        }
    }

    companion object CREATOR : Parcelable.Creator<CoinObj> {
        /**
         * Reads in the order written: status flag and value, then cost flag and value. For
         * example, status null with cost 5 is written as 0, 1, 5 and rebuilt as CoinObj(null, 5).
         */
        override fun createFromParcel(parcel: Parcel) = CoinObj(
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt()
        )

        override fun newArray(size: Int) = arrayOfNulls<CoinObj>(size)
    }
}
