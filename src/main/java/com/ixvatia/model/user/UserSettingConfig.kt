/*
 * Gson-mapped user settings; the two switch fields take their JSON keys from the top-level
 * constants below, while supplier keeps its property name.
 */
package com.ixvatia.model.user

import com.google.gson.annotations.SerializedName

data class UserSettingConfig(
    @field:SerializedName(REC_SWITCH_ENABLE_NAME)
    var recSwitchEnable: Int? = null,
    @field:SerializedName(SOUND_SWITCH)
    val soundSwitch: String? = null,
    val supplier: String? = null,
) {
}

const val SOUND_SWITCH = "soundSwitch"

const val REC_SWITCH_ENABLE_NAME = "recSwitchEnable"
