/*
 * Runs the config center under Robolectric. BackendStub starts once for the class, and each test
 * first initializes MMKV and WorkManager the way app startup would, then calls CacheManager.init.
 * One test polls until the sync state is SUCCESS and then reads the values that reached
 * RemoteConfig. The other enqueues ConfigSyncWorker and waits for the work to end. waitFor idles
 * the main looper on every pass, so work posted there runs on the test thread.
 */
package com.ixvatia.core.allconfig

import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.config3.RemoteConfig
import app.storage.AdType
import backend.BackendStub
import cache.CacheManager
import com.ixvatia.core.allconfig.worker.ConfigSyncWorker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import androidx.work.Configuration
import com.tencent.mmkv.MMKV
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ConfigSyncTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            BackendStub.startForApp()
        }
    }

    /** What App.onCreate and the manifest's startup provider do before the config center starts. */
    @Before
    fun appStart() {
        val app = RuntimeEnvironment.getApplication()
        MMKV.initialize(app)
        // Calling WorkManager.initialize a second time in the same process throws, so setup runs
        // it only when WorkManager is not yet initialized.
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, Configuration.Builder().build())
    }

    /**
     * Polls for up to 10 seconds, idling the main looper before each check and sleeping 50 ms
     * between checks; one last check after the deadline decides the result.
     */
    private fun waitFor(condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            if (condition()) return true
            Thread.sleep(50)
        }
        return condition()
    }

    @Test
    fun startSyncFillsRemoteConfig() {
        // RemoteConfig's own default is true; the server says false
        CacheManager.init(RuntimeEnvironment.getApplication(), true, "online", null)

        assertTrue(waitFor { CacheManager.getSyncState() == AdType.SUCCESS })
        assertFalse(RemoteConfig.enableAllTrace)
        assertEquals(listOf("Reading your question", "Counting the words"), RemoteConfig.getConfigValue("chatWaitingWords", org.json.JSONArray()).let { a -> List(a.length()) { a.getString(it) } })
    }

    @Test
    fun configSyncWorkerSyncsEveryProvider() {
        val app = RuntimeEnvironment.getApplication()
        CacheManager.init(app, true, "online", null)
        val request = OneTimeWorkRequestBuilder<ConfigSyncWorker>().build()
        val workManager = WorkManager.getInstance(app)
        workManager.enqueue(request)

        // isFinished is true for SUCCEEDED, FAILED and CANCELLED, so the wait ends on any outcome
        // and the next assertion tells which one it was.
        assertTrue(waitFor { workManager.getWorkInfoById(request.id).get()?.state?.isFinished == true })
        assertEquals(WorkInfo.State.SUCCEEDED, workManager.getWorkInfoById(request.id).get()!!.state)
    }
}
