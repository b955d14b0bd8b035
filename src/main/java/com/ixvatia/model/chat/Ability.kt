/*
 * Parcelable record of one selectable capability. It holds display text, icons, default query and
 * placeholder, login and phone-binding gates, and nested sub-abilities, and exposes them through
 * the AbilityI accessors. The selection flag is its only mutable property, so setSelected changes
 * this instance in place after construction.
 */
package com.ixvatia.model.chat

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Ability(
    private val abilityId: String?,
    private val abilityName: String?,
    private val icon: String?,
    private val selectedIcon: String? = null,
    private val description: String?,
    private val defaultQuery: String? = null,
    private val defaultPlaceholder: String? = null,
    private val abilityType: AbilityType?,
    private var defaultSelected: Boolean?,
    private val needTips: Boolean? = false,
    private val isInCamera: Boolean? = null,
    private val needLogin: Boolean?,
    private val needBindPhone: Boolean?,

    //是否是模型，1是，0否，模型也属于能力的一种
    private val isModel: Int? = null,
    private val disabled: Boolean? = null,

    val subAbilityList: List<Ability>?,
    val extraInfo: String?,
) : Parcelable, AbilityI {

    override fun type() = abilityType
    override fun icon() = icon
    override fun name() = abilityName
    override fun id() = abilityId
    /**
     * A stored null selection reads as false, the same default that needLogin and needBindPhone
     * use.
     */
    override fun isSelected(): Boolean = defaultSelected ?: false

    override fun setSelected(isSelected: Boolean) {
        defaultSelected = isSelected
    }

    override fun label(): Nothing? = null

    override fun description() = description
    override fun selectedIcon() = selectedIcon
    override fun needTips() = needTips
    override fun isInCamera() = isInCamera
    override fun defaultQuery() = defaultQuery
    override fun defaultPlaceholder() = defaultPlaceholder
    override fun needLogin() = needLogin ?: false

    override fun needBindPhone() = needBindPhone ?: false

    fun isConfigDisabled() = (disabled == true)

    /**
     * Only the value 1 marks a model, so both null and 0 give false.
     */
    fun isModelAbility() = isModel == 1

    /**
     * Unlike isModelAbility, this treats a null isModel as a model. For example, a TOGGLE with id
     * deep_think and isModel null returns true, while isModel 0 returns false.
     */
    fun isModelDeepThink() = type() == AbilityType.TOGGLE && id() == "deep_think" && isModel != 0

}
