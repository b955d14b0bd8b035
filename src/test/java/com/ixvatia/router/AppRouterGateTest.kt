package com.ixvatia.router

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * AppRouter rewrites a legacy link to its router path and opens it once the route check the app
 * registers (UriCheckService) lets it through; VersionGateTest has the refusals.
 */
@RunWith(RobolectricTestRunner::class)
class AppRouterGateTest {

    @Test
    fun aLegacyLinkIsRewrittenCheckedAndOpened() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        AppRouter.navigate(activity, "wxb://webview?url=https%3A%2F%2Fexample.org")

        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.ixvatia.wanyu.web.WebActivity", started?.component?.className)
    }
}
