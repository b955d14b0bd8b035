/*
 * Builds UserErrorMonitor with monitoring on and a Retrofit client aimed at a given URL, reports
 * an error, and waits until BackendStub's stored reports hold its path under newTag. The second
 * test first points the monitor at a port with nothing listening. It then rebuilds the monitor
 * against the backend and expects both the failed report and a new one to arrive.
 */
package usererror.monitor

import backend.BackendStub
import backend.Store
import network.CommonRetrofit
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tracking.TrackingConfig
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class UserErrorMonitorTest {

    companion object {
        private lateinit var baseUrl: String

        @BeforeClass
        @JvmStatic
        fun backend() {
            baseUrl = BackendStub.startForApp()
        }
    }

    /** The monitor as TraceReporter builds it, reporting at once (no interval between uploads). */
    private fun buildMonitor(url: String) {
        UserErrorMonitor.Builder(RuntimeEnvironment.getApplication())
            .withEnabled(true)
            .withRetrofit(CommonRetrofit.createRetrofit(url))
            .withSettingsProvider(object : TrackingConfig {
                override fun isEnabled(): Boolean = true
                // Only the two keys the monitor is given are answered. Any other key reads as
                // null.
                override fun getConfigValue(key: String): Any? = when (key) {
                    "enableUserErrorMonitor" -> true
                    "userErrorMonitorConfig" -> """{"maxReportFrequency":0}"""
                    else -> null
                }
            })
            .build()
    }

    /**
     * Store.reports is locked while read, since the backend may be adding to it. Only userError
     * entries count, each giving its event's newTag, or null if the event is not a map.
     */
    private fun uploadedPaths(): List<Any?> = synchronized(Store.reports) {
        Store.reports.filter { it["kind"] == "userError" }.map { (it["event"] as? Map<*, *>)?.get("newTag") }
    }

    /**
     * Polls every 50 ms for up to ten seconds without touching the main looper. After the deadline
     * it checks once more.
     */
    private fun waitFor(condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            if (condition()) return true
            Thread.sleep(50)
        }
        return condition()
    }

    @Test
    fun userVisibleErrorReachesUserAppReport() {
        buildMonitor(baseUrl)

        UserErrorMonitor.reportUserVisibleError {
            path = "chat_send"
            code = 5001
            message = "answer failed"
        }

        assertTrue(waitFor { "chat_send" in uploadedPaths() })
    }

    @Test
    fun failedUploadIsSentAgainWithTheNextReport() {
        // Binds a free port and closes it at once, leaving a port where connections are refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        buildMonitor("http://localhost:$closedPort/")
        UserErrorMonitor.reportNetworkStatus("core/feed/list") {
            code = 502
            message = "Bad Gateway"
        }
        // A second is allowed for the failed attempt before checking that nothing reached the
        // backend.
        Thread.sleep(1_000)
        assertTrue("core/feed/list" !in uploadedPaths())

        buildMonitor(baseUrl)
        UserErrorMonitor.reportUserVisibleError {
            path = "feed_load"
            code = 6001
        }

        // Both paths must arrive: the report that failed earlier goes out along with the new one
        // once the monitor points at a backend that answers.
        assertTrue(waitFor { uploadedPaths().containsAll(listOf("core/feed/list", "feed_load")) })
    }
}
