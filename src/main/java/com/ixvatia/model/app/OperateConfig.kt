/*
 * Groups optional operation settings; every section, both banner versions included, defaults to
 * null.
 */
package com.ixvatia.model.app

data class OperateConfig(
    val splashScreenView: SplashScreenView? = null,
    val botBanner: BotBanner? = null,
    val botBannerV2: BotBanner? = null,
    // feed 联动主页 Title
    val feedHomeTitle: FeedHomeTitle? = null
)
