package com.ixvatia.wanyu.data

/**
 * The fission (invite) entry: its picture, the page it opens, the home pages it shows on, and
 * whether opening it needs a login or a bound phone.
 */
data class FissionData(
    val activityId: String? = null,
    val picture: String? = null,
    val detailUrl: String? = null,
    val displayPageIds: List<Int>? = null,
    val enable: Boolean? = null,
    val forceLogin: Boolean? = null,
    val forceBindPhone: Boolean? = null
) {
    fun enabled(): Boolean = enable == true

    fun needForceLogin(): Boolean = forceLogin == true

    fun needForceBindPhone(): Boolean = forceBindPhone == true
}
