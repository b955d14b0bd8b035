package com.ixvatia.router

import android.app.Activity
import com.didi.drouter.api.DRouter
import com.didi.drouter.store.IRegister
import com.didi.drouter.store.ServiceKey
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import urisupport.UriSupportChecker

/** AppRouter asks the registered route check (the version gate) before it opens a route. */
@RunWith(RobolectricTestRunner::class)
class AppRouterGateTest {

    private var registration: IRegister? = null
    private val checked = mutableListOf<String>()

    private fun gate(supported: (String) -> Boolean) {
        registration = DRouter.register(ServiceKey.build(UriSupportChecker::class.java), object : UriSupportChecker {
            override fun check(uri: String, callback: ((Boolean) -> Boolean)?): Boolean {
                checked += uri
                return supported(uri)
            }
        })
    }

    @After
    fun tearDown() {
        registration?.unregister()
    }

    @Test
    fun aLegacyLinkIsRewrittenCheckedAndOpened() {
        gate { true }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        AppRouter.navigate(activity, "wxb://webview?url=https%3A%2F%2Fexample.org")

        assertEquals(listOf("wxb://router/webview?url=https%3A%2F%2Fexample.org"), checked)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.ixvatia.wanyu.web.WebActivity", started?.component?.className)
    }

    @Test
    fun aRouteTheGateRefusesIsNotOpened() {
        gate { !it.startsWith("wxb://router/mine/mine") }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        AppRouter.navigate(activity, "wxb://router/mine/mine")

        assertEquals(listOf("wxb://router/mine/mine"), checked)
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
