/*
 * Carries one chat ability theme entry, which may hold nested group entries, and copies it across
 * Android Parcels by hand. writeToParcel and CREATOR.createFromParcel are a matched pair that
 * write and read every field in one fixed order, so any change to one must be made in the other
 * too. Nested groupValues recurse through the same pair, while themes and ability use their own
 * parcel code.
 */
package com.ixvatia.model.chat

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class AbilityThemeValueData(
    val id: String?,
    val icon: String?,
    val text: String?,
    val needTips: Boolean?,
    val groupValues: List<AbilityThemeValueData>?,
    val themes: AbilityThemeDetail?,
    val defaultQuery: String? = null,
    val ability: Ability? = null,
    private val type: String?
) : Parcelable {
    /**
     * This is mutable state outside the constructor and is never parcelled, so after a round trip
     * unReadID is null and isSelected is false.
     */
    var unReadID: String? = null
    var isSelected: Boolean = false

    /**
     * The raw type string stays private and is exposed only after mapping through
     * SubThemeType.fromType.
     */
    fun type(): SubThemeType {
        return SubThemeType.fromType(type)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AbilityThemeValueData> = object : Parcelable.Creator<AbilityThemeValueData> {
            override fun createFromParcel(parcel: Parcel): AbilityThemeValueData {
                val id = parcel.readString()
                val icon = parcel.readString()
                val text = parcel.readString()
                // A present value consumes two ints, the flag and then 1 or 0, while a flag of 0
                // consumes one int and yields null.
                val needTips = if (parcel.readInt() == 0) null else parcel.readInt() != 0
                val groupValues = if (parcel.readInt() == 0) null else {
                    // For two children the reads are flag 1, then size 2, then two complete
                    // recursive entries in written order.
                    val size = parcel.readInt()
                    MutableList(size) { AbilityThemeValueData.CREATOR.createFromParcel(parcel) }
                }
                val themes = if (parcel.readInt() == 0) null else AbilityThemeDetail.CREATOR.createFromParcel(parcel)
                val defaultQuery = parcel.readString()
                // Ability is read with the parcelize-generated creator, pairing with the
                // ability.writeToParcel call on the write side.
                val ability = if (parcel.readInt() == 0) null else parcelableCreator<Ability>().createFromParcel(parcel)
                val type = parcel.readString()
                return AbilityThemeValueData(id, icon, text, needTips, groupValues, themes, defaultQuery, ability, type)
            }
            override fun newArray(size: Int): Array<AbilityThemeValueData?> = arrayOfNulls(size)
        }
    }

    /**
     * Returns 0, which declares no special contents such as file descriptors.
     */
    override fun describeContents(): Int = 0

    // Nullable non-string fields are written with a leading presence flag (0 = null, 1 = present).
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(icon)
        dest.writeString(text)
        if (needTips == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (needTips) 1 else 0)
        }
        if (groupValues == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(groupValues.size)
            groupValues.forEach { it.writeToParcel(dest, flags) }
        }
        if (themes == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            themes.writeToParcel(dest, flags)
        }
        dest.writeString(defaultQuery)
        if (ability == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            ability.writeToParcel(dest, flags)
        }
        dest.writeString(type)
    }
}
