package com.ixvatia.core_third.ttadsdk.mediation

/** The kind of ad a mediation report is about. */
enum class AdPlatformType {
    Splash,
    Feed,
    Reward,
    FullScreen
}
