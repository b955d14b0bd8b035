/*
 * Checks the app's route gate against a version limit config served by BackendStub. Before each
 * test, the config is placed in the backend's settings, and CacheManager is initialised and polled
 * until its sync reports SUCCESS, so the gate reads that config. AppRouter.navigate then either
 * starts the target page or starts nothing and shows the configured tip as a toast.
 * latestToastText reads that tip back.
 */
package com.ixvatia.router

import android.app.Activity
import androidx.work.Configuration
import androidx.work.WorkManager
import app.storage.AdType
import backend.BackendStub
import backend.Store
import cache.CacheManager
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import toast.Toasts
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * The route check the app registers (UriCheckService -> VersionLimitChecker) refuses a route, or a
 * route's parameter, that the remote config says this version is too old for, and shows its tip.
 */
@RunWith(RobolectricTestRunner::class)
class VersionGateTest {

    @Before
    fun configFromTheBackend() {
        val app = RuntimeEnvironment.getApplication()
        // MMKV, Toasts and WorkManager are set up before CacheManager.init; WorkManager only once
        // per process, since it can be initialised only one time.
        MMKV.initialize(app)
        Toasts.init(app)
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, Configuration.Builder().build())
        // Must be in Store before CacheManager.init, which syncs it. The minimum of 99.0.0 is one
        // the running app does not meet, as the refusals show.
        Store.settings["versionLimitConfigV2"] = mapOf(
            "routerFeatures" to listOf(
                mapOf("route" to "wxb://router/mine/mine", "androidMinVersion" to "99.0.0",
                    "upgradeTip" to mapOf("message" to "Update the app to open your profile")),
                mapOf("route" to "wxb://router/webview",
                    "fields" to listOf(mapOf("paramKey" to "fullScreen", "androidMinVersion" to "99.0.0",
                        "upgradeTip" to mapOf("message" to "Update the app for full-screen pages"))))
            )
        )
        CacheManager.init(app, true, "online", null)
        val end = System.currentTimeMillis() + 10_000
        // Polls up to 10 seconds; the assertion below fails the test if the sync never succeeded.
        while (CacheManager.getSyncState() != AdType.SUCCESS && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        assertEquals(AdType.SUCCESS, CacheManager.getSyncState())
    }

    @After
    fun clearConfig() {
        // Store outlives each test, so the entry is removed to keep it from reaching other tests
        // in the process.
        Store.settings.remove("versionLimitConfigV2")
    }

    @Test
    fun aRouteNeedingANewerVersionIsRefusedWithItsTip() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        AppRouter.navigate(activity, "wxb://router/mine/mine")

        // A refused route starts no page at all.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals("Update the app to open your profile", latestToastText())
    }

    @Test
    fun onlyTheParameterThatNeedsANewerVersionIsRefused() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        AppRouter.navigate(activity, "wxb://router/webview?url=https%3A%2F%2Fexample.org")
        // The same route without the gated parameter opens normally.
        assertEquals("com.ixvatia.wanyu.web.WebActivity", shadowOf(activity).nextStartedActivity?.component?.className)

        AppRouter.navigate(activity, "wxb://router/webview?url=https%3A%2F%2Fexample.org&fullScreen=1")
        // Adding fullScreen alone is enough to refuse the whole navigation.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(latestToastText().contains("full-screen"))
    }

    private fun latestToastText(): String {
        // Idles the main looper first, so a toast posted by the navigation is shown before it is
        // read.
        ShadowLooper.idleMainLooper()
        fun texts(view: View): List<String> = when (view) {
            is TextView -> listOf(view.text.toString())
            is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
        // Joins every TextView text in the toast's view with spaces; an empty string when no toast
        // was shown.
        return ShadowToast.getLatestToast()?.view?.let { texts(it).joinToString(" ") }.orEmpty()
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            // Started once for the class and left running.
            BackendStub.startForApp()
        }
    }
}
