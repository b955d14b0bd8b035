/*
 * Drives two web screens through Robolectric. The first test sends a route URI through AppRouter
 * and takes the intent it started from the source activity's shadow. It then builds the target
 * activity from that intent and checks the loaded URL and the bridge's reply on the web view's
 * shadow. The second test builds WebActivity directly from an intent whose scheme is refused.
 */
package com.ixvatia.wanyu.web

import android.app.Activity
import android.os.Looper
import com.ixvatia.common.view.YWebView
import com.ixvatia.common.view.jsbridge.WebViewJavascriptInterface
import com.ixvatia.router.AppRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The web container route opens WebContainerActivity on its URL, with the JS bridge on:
 * a page's bridge call is answered.
 */
@RunWith(RobolectricTestRunner::class)
class WebRouteTest {

    @Test
    fun theWebContainerRouteOpensThePageAndItsBridgeAnswers() {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppRouter.navigate(from, "wxb://router/web_container?url=https://example.org/page")
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(WebContainerActivity::class.java.name, intent?.component?.className)

        val page = Robolectric.buildActivity(WebContainerActivity::class.java, intent).setup().get()
        val web = page.webView as YWebView
        assertEquals("https://example.org/page", shadowOf(web).lastLoadedUrl)

        val bridge = shadowOf(web).getJavascriptInterface(YWebView.JS_BRIDGE_NAME) as WebViewJavascriptInterface
        // No handler is expected to match this name. The test only checks that JavaScript
        // evaluated afterwards carries the same callback id as responseId.
        bridge.send("noSuchHandler", "{}", "cb_1")
        // Draining the main looper first lets any posted reply reach the web view before
        // lastEvaluatedJavascript is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(web).lastEvaluatedJavascript.contains("\"responseId\":\"cb_1\""))
    }

    @Test
    fun aSchemeOutsideTheWhitelistIsNotOpened() {
        // The source activity is only built, not set up, because it serves just as the context for
        // buildIntent.
        val intent = WebActivity.buildIntent("intent://example", Robolectric.buildActivity(Activity::class.java).get())
        val page = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        assertTrue(page.isFinishing)
    }
}
