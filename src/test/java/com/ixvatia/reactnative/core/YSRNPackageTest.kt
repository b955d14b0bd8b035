/*
 * Calls YSRNPackage's native modules by module and method name through a HostReactContext, the way
 * a page's JS would. startPage sets BundleManager up with a network secret, the username rn-user
 * and a RecordingBridge. It then builds a React host holding YSRNPackage, opens TestPage on it and
 * keeps the context. It must run first in every test. The tests check HMAC signing against an
 * independently computed signature, report events reaching the bridge, the destroyModule lifecycle
 * signal and a rejected channel call.
 */
package com.ixvatia.reactnative.core

import android.app.Application
import android.os.Looper
import bridge.NativeBridge
import bridge.NativeViewHolder
import com.facebook.react.a_2
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.WritableMap
import com.ixvatia.reactnative.core.bridge.UILifecycle
import com.ixvatia.reactnative.core.bridge.YSRNMessageChannel
import com.ixvatia.reactnative.core.bridge.view.YSRNNativeView
import com.ixvatia.reactnative.core.entities.YSRNConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import reacthost.HostReactContext
import reacthost.ReactRootView
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * YSRNPackage's modules, called the way a page calls NativeModules.<name>.<method>, on the React
 * host stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class YSRNPackageTest {

    /**
     * Set only by startPage; reading it before startPage throws.
     */
    private lateinit var context: HostReactContext

    /**
     * Calls arrive on the test thread, so the list needs no lock; only sendEvent records anything.
     */
    private class RecordingBridge : NativeBridge {
        val events = mutableListOf<Pair<String, Map<String, Any?>?>>()
        override fun sendEvent(event: String, params: Map<String, Any?>?) { events.add(event to params) }
        override fun resolveString(key: String, defaultValue: String): String? = null
        override fun getValue(key: String): String? = null
        override fun loadWithCallback(url: String, md5: String, callback: ((String?, Throwable?) -> Unit)?) {}
        override fun getConfig(key: String): Any? = null
        override fun createNativeView(viewName: String, rnView: YSRNNativeView): NativeViewHolder? = null
        override fun setNumber(moduleName: String, version: String, value: Int) {}
        override fun dispatchEvent(viewId: String, eventName: String, params: Map<String, Any?>?) {}
    }

    private val bridge = RecordingBridge()

    private fun startPage(secret: String) {
        val app = RuntimeEnvironment.getApplication() as Application
        // An empty bundle name is passed here; report's bundle_name field comes out with this same
        // value.
        BundleManager.setup(app, YSRNConfig().apply { networkSecret = secret; networkUsername = "rn-user" }, bridge, "")
        val host = a_2.builder().setApplication(app).b(listOf(YSRNPackage())).build()
        ReactRootView(app).y(host, "TestPage", null)
        // The cast to HostReactContext gives callModule, which every test uses.
        context = host.C() as HostReactContext
    }

    /**
     * Keeps only the rejection code; overloads that take no code leave rejectedCode null.
     */
    private class RecordingPromise : Promise {
        var resolved: Any? = null
        var rejectedCode: String? = null
        override fun resolve(value: Any?) { resolved = value }
        override fun reject(code: String?, message: String?) { rejectedCode = code }
        override fun reject(code: String?, throwable: Throwable?) { rejectedCode = code }
        override fun reject(code: String?, message: String?, throwable: Throwable?) { rejectedCode = code }
        override fun reject(throwable: Throwable?) {}
        override fun reject(throwable: Throwable?, userInfo: WritableMap?) {}
        override fun reject(code: String?, userInfo: WritableMap) { rejectedCode = code }
        override fun reject(code: String?, throwable: Throwable?, userInfo: WritableMap?) { rejectedCode = code }
        override fun reject(code: String?, message: String?, userInfo: WritableMap) { rejectedCode = code }
        override fun reject(code: String?, message: String?, throwable: Throwable?, userInfo: WritableMap?) { rejectedCode = code }
        @Deprecated("") override fun reject(message: String?) {}
    }

    @Before
    fun setUp() {
        bridge.events.clear()
    }

    @Test
    fun toolsSignWithTheNetworkSecretAndReportWithBundleFields() {
        startPage(secret = "s3cret")

        // The module's return value is taken as the signature string directly.
        val signature = context.callModule("YSRNTools", "hmacSHA1WithData", "GET /api?x=1") as String
        val mac = Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec("s3cret".toByteArray(), "HmacSHA1")) }
        // The expected value is HmacSHA1 over the UTF-8 bytes of the data, keyed with the UTF-8
        // secret, in standard Base64 with padding.
        assertEquals(Base64.getEncoder().encodeToString(mac.doFinal("GET /api?x=1".toByteArray())), signature)
        assertEquals("rn-user", context.callModule("YSRNTools", "hmacUsername"))

        // The page passes its own bundle_name, which is expected to be replaced, and an extra key,
        // which is expected to pass through.
        context.callModule("YSRNTools", "report", "page_view", JavaOnlyMap.of("bundle_name", "fromPage", "k", "v"))
        val (key, params) = bridge.events.last()
        assertEquals("page_view", key)
        assertEquals("v", params!!["k"])
        // The page's fromPage value does not survive; the field carries the value setup was given.
        assertEquals("", params["bundle_name"])
    }

    @Test
    fun withoutASecretNothingIsSigned() {
        startPage(secret = "")
        // With an empty secret, signing returns null rather than a signature.
        assertNull(context.callModule("YSRNTools", "hmacSHA1WithData", "GET /api"))
    }

    @Test
    fun destroyModuleReachesTheLifecycleObservers() {
        startPage(secret = "")
        context.callModule("UILifecycle", "destroyModule", "TestPage")
        // The lifecycle value is set through the main looper, so it is idled before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(UILifecycle.DESTROY_MODULE, UILifecycle.lifecycleEvents().value)
    }

    @Test
    fun channelRejectsAMethodTheHostDidNotSetUp() {
        startPage(secret = "")
        val channel = context.getNativeModule(YSRNMessageChannel::class.java)
        assertNotNull(channel)
        val promise = RecordingPromise()
        context.callModule(YSRNMessageChannel.NAME, "call", "toast", JavaOnlyMap.of("content", "hi"), promise)
        // The rejection arrives synchronously, without idling the looper, and carries this code.
        assertEquals("-110003", promise.rejectedCode)
    }
}
