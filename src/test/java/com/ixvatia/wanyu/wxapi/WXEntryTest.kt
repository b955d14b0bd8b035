/*
 * Builds the intent a WeChat message arrives with through Device.weChatMessage and starts
 * WXEntryActivity on it. It then reads the next started activity from the entry's shadow to see
 * where the route was sent.
 */
package com.ixvatia.wanyu.wxapi

import com.ixvatia.wanyu.init.push.DeepLinkActivity
import com.ixvatia.wanyu.start.Device
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A message WeChat opens the app from goes on, as the route it carries, to the deep links. */
@RunWith(RobolectricTestRunner::class)
class WXEntryTest {

    @Test
    fun aWeChatMessageIsHandedOnToItsRoute() {
        // The payload's router field carries the route. The !! fails the test at once if no intent
        // is built.
        val intent = Device.weChatMessage("""{"router":"wxb://router/webview?url=https://example.org/news"}""")!!
        assertEquals(WXEntryActivity::class.java.name, intent.component?.className)
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java, intent).setup().get()
        assertTrue(entry.isFinishing)
        val next = shadowOf(entry).nextStartedActivity
        assertEquals(DeepLinkActivity::class.java.name, next.component?.className)
        assertEquals("wxb://router/webview?url=https://example.org/news", next.dataString)
    }
}
