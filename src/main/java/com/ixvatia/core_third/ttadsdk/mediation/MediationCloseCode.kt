package com.ixvatia.core_third.ttadsdk.mediation

/** Why an ad closed, as reported to the mediation listener. */
enum class MediationCloseCode(private val value: Int) {
    SKIP_AD(0),
    VIDEO_ERROR(4);

    fun code(): Int = value

    fun codeValue(): Int = value
}
