/*
 * Runs BundleManager's remote update for one bundle against the BackendStub server, which
 * publishes the two bundle names set in a system property. HostBridge answers the bundle config by
 * querying the server's app config, and can rewrite each bundle's details before returning them.
 * HostBridge also records the events the manager emits. update() sets the manager up with auto
 * update on, starts it and pumps the main looper until a chosen event arrives. The tests then
 * check either an installed bundle file and version, or a rejected download that leaves nothing
 * installed.
 */
package com.ixvatia.reactnative.core

import android.os.Looper
import backend.BackendStub
import bridge.NativeBridge
import bridge.NativeViewHolder
import com.ixvatia.core.react_native_bridge.DelegateWrapper
import com.ixvatia.reactnative.core.bridge.view.YSRNNativeView
import com.ixvatia.reactnative.core.entities.YSRNBundleInfo
import com.ixvatia.reactnative.core.entities.YSRNConfig
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The bundle update: the manager reads the published bundle from config, downloads it through the
 * delegate wrapper, checks its MD5 and installs it into the free slot.
 */
@RunWith(RobolectricTestRunner::class)
class BundleManagerTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            // Set before the backend starts, and cleared only after it stops, so it holds for the
            // backend's whole life in this class.
            System.setProperty("backend.rnBundles", "GoodRN,BadRN")
            BackendStub.startForApp()
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            BackendStub.stop()
            System.clearProperty("backend.rnBundles")
        }
    }

    /** The host's side of the bridge: config from the backend, events recorded. */
    private class HostBridge(private val alterDetail: (MutableMap<String, Any?>) -> Unit = {}) : NativeBridge {
        // Both sendEvent and eventNamed lock this list, so events added from download threads are
        // read whole by the polling test thread.
        val events = mutableListOf<Pair<String, Map<String, Any?>?>>()

        override fun getConfig(key: String): Any? {
            // Only the bundle-info key is answered; every other config lookup gets null.
            if (key != "ysrn_bundle_infos") return null
            val body = "{}".toRequestBody("application/json".toMediaType())
            // A blocking HTTP call on whichever thread asks for config, posting an empty JSON
            // body.
            val reply = OkHttpClient().newCall(Request.Builder().url(BackendStub.url() + "user/app/config").post(body).build())
                .execute().use { JSONObject(it.body!!.string()) }
            val infos = reply.getJSONObject("data").getJSONObject("ysrn_bundle_infos_android")
            return HashMap<String, Any>().apply {
                infos.keys().forEach { name ->
                    val detail = infos.getJSONObject(name)
                    val map = HashMap<String, Any?>()
                    // Copies every field of a bundle's details as-is, then lets alterDetail
                    // overwrite fields before the map is stored.
                    detail.keys().forEach { map[it] = detail.get(it) }
                    alterDetail(map)
                    put(name, map)
                }
            }
        }

        override fun sendEvent(event: String, params: Map<String, Any?>?) {
            synchronized(events) { events.add(event to params) }
        }

        override fun resolveString(key: String, defaultValue: String): String? = null
        override fun getValue(key: String): String? = null
        override fun loadWithCallback(url: String, md5: String, callback: ((String?, Throwable?) -> Unit)?) {}
        override fun createNativeView(viewName: String, rnView: YSRNNativeView): NativeViewHolder? = null
        override fun setNumber(moduleName: String, version: String, value: Int) {}
        override fun dispatchEvent(viewId: String, eventName: String, params: Map<String, Any?>?) {}
    }

    private fun update(bundleName: String, bridge: HostBridge, until: () -> Boolean) {
        val app = RuntimeEnvironment.getApplication()
        BundleManager.setup(app, YSRNConfig().apply {
            bundleInfos = mutableListOf(YSRNBundleInfo(bundleName, null))
            enableBundleAutoUpdate = true
        }, DelegateWrapper(bridge), bundleName)
        BundleManager.startSetup()
        // Unlike waitFor, this loop gives up silently after 10 seconds; the assertions that follow
        // catch a timeout.
        val deadline = System.currentTimeMillis() + 10_000
        while (!until() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * The latest event of that name, or null if none arrived.
     */
    private fun eventNamed(bridge: HostBridge, name: String) = synchronized(bridge.events) { bridge.events.lastOrNull { it.first == name } }

    @Test
    fun publishedBundleIsDownloadedCheckedAndInstalled() {
        val bridge = HostBridge()
        update("GoodRN", bridge) { eventNamed(bridge, "ysrn_end_install") != null }

        val path = BundleManager.getBundlePath("GoodRN")
        assertNotNull("installed bundle path", path)
        assertTrue(File(path!!).isFile)
        assertEquals("1.0.1", BundleManager.readBundleVersion(path))
        // The error code arrives as the string "0", not a number.
        assertEquals("0", eventNamed(bridge, "ysrn_end_download")!!.second!!["error_code"])
    }

    @Test
    fun bundleWhoseMd5DoesNotMatchIsRejected() {
        // Every bundle's md5 is replaced with a value that does not match the downloaded bytes.
        val bridge = HostBridge { it["md5"] = "0123456789abcdef0123456789abcdef" }
        update("BadRN", bridge) { eventNamed(bridge, "ysrn_end_download") != null }

        val end = eventNamed(bridge, "ysrn_end_download")!!.second!!
        assertEquals("MD5 checksum does not match", end["error_message"])
        // One more pass of the main looper, so any install step queued after the download would
        // already have run before its absence is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(eventNamed(bridge, "ysrn_start_install"))
        assertNull(BundleManager.getBundlePath("BadRN"))
        // Nothing is left in the slot directory either, not just unregistered.
        assertFalse(File(BundleManager.getSecondaryBundleDir("BadRN"), "BadRN.bundle").exists())
    }
}
