package com.ixvatia.wanyu.ui.agreement

/** Why the agreement (full-screen login) page shows. */
enum class AgreementType(val type: Int) {
    /** Login is required (no user yet, or a forced-login channel). */
    Default(0),

    /** A tourist's first open of the day: the page can be closed to go on as a tourist. */
    TouristDaily(1);

    companion object {
        fun of(type: Int): AgreementType = entries.firstOrNull { it.type == type } ?: Default
    }
}
