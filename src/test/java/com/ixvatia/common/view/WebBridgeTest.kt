/*
 * Creates a YWebView in a Robolectric activity and calls the bridge object registered under
 * JS_BRIDGE_NAME as a page would. The answer is read from the last JavaScript the shadow web view
 * evaluated. A known handler answers through the callback id, and an unknown handler name gets a
 * different code.
 */
package com.ixvatia.common.view

import android.os.Looper
import androidx.activity.ComponentActivity
import com.ixvatia.common.view.jsbridge.FeedRecommendInfo
import com.ixvatia.common.view.jsbridge.JsBridgeCallback
import com.ixvatia.common.view.jsbridge.WebViewJavascriptInterface
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The web page's JS bridge: a page calls a native handler through window.WebViewJavascriptBridge
 * (send) and gets its answer back through window._handleMessageFromNative.
 */
@RunWith(RobolectricTestRunner::class)
class WebBridgeTest {

    private fun answerTo(web: YWebView, callbackId: String): JSONObject {
        // The answer script is evaluated by posted work, so the looper is idled first.
        shadowOf(Looper.getMainLooper()).idle()
        val script = shadowOf(web).lastEvaluatedJavascript
        assertNotNull(script)
        // Takes the JSON between window._handleMessageFromNative( and the last ); of the script.
        val message = JSONObject(script.substringAfter("window._handleMessageFromNative(").substringBeforeLast(");"))
        assertEquals(callbackId, message.getString("responseId"))
        // responseData is itself a JSON string, so it is parsed a second time.
        return JSONObject(message.getString("responseData"))
    }

    @Test
    fun aBridgeCallReachesItsHandlerAndIsAnswered() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val web = YWebView(activity)
        // initBridge registers the interface that the shadow returns below.
        web.initBridge()
        web.jsBridgeCallback = object : JsBridgeCallback() {
            override fun getFeedRecommendInfo(cid: String?) = FeedRecommendInfo("recommended", "today", cid, null)
        }
        val bridge = shadowOf(web).getJavascriptInterface(YWebView.JS_BRIDGE_NAME) as WebViewJavascriptInterface

        bridge.send("getFeedRecommendInfo", """{"cid":"card-7"}""", "cb_1")
        val answer = answerTo(web, "cb_1")
        assertEquals(0, answer.getInt("code"))
        // The cid sent by the page comes back as cardId in data.
        assertEquals("card-7", answer.getJSONObject("data").getString("cardId"))

        bridge.send("noSuchHandler", "{}", "cb_2")
        // An unknown handler answers with code 1.
        assertEquals(1, answerTo(web, "cb_2").getInt("code"))
    }
}
