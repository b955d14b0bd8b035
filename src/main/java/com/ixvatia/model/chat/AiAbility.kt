/*
 * Parcelable record for one AI ability, read through the AbilityI accessors. Nullable login and
 * phone-binding flags become false, and the other fields pass through unchanged. Selection is a
 * mutable field declared outside the constructor, so data-class equals, hashCode and copy ignore
 * it, and unparceling resets it to false.
 */
package com.ixvatia.model.chat

import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class AiAbility(
    private val aiAbilityId: String?,
    private val aiAbilityName: String?,
    private val icon: String?,
    private val description: String?,
    private val defaultQuery: String? = null,
    private val defaultPlaceholder: String? = null,
    private val aiAbilityType: AbilityType?,
    private val needTips: Boolean? = false,
    private val label: String? = null,
    private val isInCamera: Boolean? = null,
    private val needLogin: Boolean?,
    private val needBindPhone: Boolean?,
    val backgroudStyle: Int? = null,
    val extraInfo: String?,
    val maxImageUploadCount: Int? = null,
) : Parcelable, AbilityI {

    /**
     * A null flag counts as false, so only an explicit true makes the ability require phone
     * binding.
     */
    override fun needBindPhone(): Boolean = needBindPhone ?: false

    override fun needLogin(): Boolean = needLogin ?: false

    /**
     * Declared as Nothing?, so this can only ever return null.
     */
    override fun selectedIcon(): Nothing? = null

    override fun defaultPlaceholder(): String? = defaultPlaceholder

    override fun defaultQuery(): String? = defaultQuery

    override fun description(): String? = description

    override fun icon(): String? = icon

    override fun id(): String? = aiAbilityId

    override fun isInCamera(): Boolean? = isInCamera

    /**
     * Kept out of the parcel, so a restored instance starts unselected.
     */
    @IgnoredOnParcel
    private var selected: Boolean = false

    override fun isSelected(): Boolean = selected

    override fun setSelected(isSelected: Boolean) {
        selected = isSelected
    }

    override fun label(): String? = label

    override fun name(): String? = aiAbilityName

    override fun needTips(): Boolean? = needTips

    override fun type(): AbilityType? = aiAbilityType
}
