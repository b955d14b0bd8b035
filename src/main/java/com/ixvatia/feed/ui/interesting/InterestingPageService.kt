package com.ixvatia.feed.ui.interesting

import android.content.Context
import app.navigation.Navigator

/**
 * The encyclopedia page service that DRouter hands out for [Navigator] (built by
 * router3.FeedInterestingRouter): opens an entry through [BaikeContentPop].
 */
class InterestingPageService : Navigator {
    override fun open(scope: Context, url: String) = BaikeContentPop.open(scope, url)

    override fun openAsync(scope: Context, url: String): Any? = BaikeContentPop.openAsync(scope, url)
}
