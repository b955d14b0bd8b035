/*
 * Parcelable bot model exposed through CapabilityI: interface getters return its private
 * constructor fields, while the selected state is held as local mutable state.
 */
package com.ixvatia.model.chat

import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class BotModel(
    private val modelId: String?,
    private val modelName: String?,
    private val icon: String?,
    private val description: String?,
    val defaultSelected: Boolean?,
    private val needTips: Boolean?,
    private val label: String?,
    private val labelIcon: String?,
    val openRemarkTitle: String? = null,
    val openRemarkSubTitle: String? = null,
    val openRemarkAvatar: String? = null,
    val extraInfo: String? = null,
) : Parcelable, CapabilityI {

    /**
     * Declared in the body and kept out of the parcel, so it is false again after unparceling or
     * copy(), and equals and hashCode ignore it.
     */
    @IgnoredOnParcel
    private var isSelected: Boolean = false

    /**
     * Overrides the interface default of false, marking this capability as a bot model.
     */
    override fun isBotModel(): Boolean {
        return true
    }

    override fun name(): String? {
        return modelName
    }

    override fun icon(): String? {
        return icon
    }

    /**
     * Always null, so this model has no separate icon for the selected state.
     */
    override fun selectedIcon(): String? {
        return null
    }

    override fun description(): String? {
        return description
    }

    override fun isSelected(): Boolean {
        return isSelected
    }

    override fun needTips(): Boolean? {
        return needTips
    }

    override fun label(): String? {
        return label
    }

    override fun labelIcon(): String? {
        return labelIcon
    }

    /**
     * Both the login check and the phone-binding check below always return false for a model.
     */
    override fun needLogin(): Boolean {
        return false
    }

    override fun needBindPhone(): Boolean {
        return false
    }

    override fun id(): String? {
        return modelId
    }

    override fun setSelected(isSelected: Boolean) {
        this.isSelected = isSelected
    }
}
