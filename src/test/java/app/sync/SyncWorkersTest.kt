/*
 * Runs single sync workers to completion under Robolectric and checks what each leaves behind: the
 * VIP asset summary, the free quota, the coin fee, the splash screen, an uploaded recording, and
 * the ASR token with its next refresh. run enqueues a request directly on WorkManager and polls
 * until the work finishes, idling the main looper so that LiveData posts land before the
 * assertions. login signs in against the stub backend and saves the result with LoginManager.
 * Tests that need a user therefore call login before run.
 */
package app.sync

import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.response.ServiceLocator
import backend.BackendStub
import backend.Store
import com.ixvatia.chat.utils.ChatQuotaUtils
import com.ixvatia.chat.utils.audiorecorder.AudioUploadWorker
import com.ixvatia.chat.utils.workers.SyncChatCoinFeeWorker
import com.ixvatia.chat.utils.workers.SyncChatFreeQuotaWorker
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.login.manager.LoginManager
import com.ixvatia.wanyu.data.login.LoginSource
import com.ixvatia.wanyu.data.login.PasswordLoginRequest
import com.ixvatia.wanyu.utils.sync.workers.SyncAsrTokenWorker
import com.ixvatia.wanyu.utils.sync.workers.SyncSplashScreenWorker
import com.ixvatia.wanyu.utils.sync.workers.SyncUserVipWorker
import com.ixvatia.wanyu.vip.VipManager
import kotlinx.coroutines.runBlocking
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
import com.ixvatia.wanyu.start.Device
import org.robolectric.shadows.ShadowLooper
import service.ApiService
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SyncWorkersTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            // Starts the stub backend once, before any test in the class.
            BackendStub.startForApp()
        }
    }

    private fun login(name: String) {
        // Only the user name differs between tests, so each test gets its own backend user; the
        // cast fails the test if the login is not a success.
        val login = runBlocking {
            ServiceLocator.get(ApiService::class.java).loginByPassword(PasswordLoginRequest(name, "secret12"))
        } as ApiResult.Success
        LoginManager.saveLoginInfo(login.body.data, LoginSource.PhoneCode)
    }

    /**
     * Polls condition every 20 ms for up to 10 s, idling the main looper before each check so that
     * posted main-thread work runs. After the deadline it checks one last time and returns that
     * result instead of throwing.
     */
    private fun waitFor(condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            if (condition()) return true
            Thread.sleep(20)
        }
        return condition()
    }

    /** Enqueues [request] as the scheduler does and waits for it to finish. */
    private fun run(request: OneTimeWorkRequest): WorkInfo.State {
        val workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication())
        workManager.enqueue(request)
        // Device.online() is called on every round before the state is read. A missing WorkInfo or
        // an unfinished state keeps the poll going, and after 10 s the assertion fails.
        assertTrue(waitFor { Device.online(); workManager.getWorkInfoById(request.id).get()?.state?.isFinished == true })
        // One more idle, so main-thread posts made as the work finished are delivered before the
        // caller asserts.
        ShadowLooper.idleMainLooper()
        // The state returned is a terminal one, such as SUCCEEDED or FAILED, since the poll only
        // stops on isFinished.
        return workManager.getWorkInfoById(request.id).get()!!.state
    }

    @Test
    fun vipWorkerFetchesTheAssetSummary() {
        login("vipsync")
        assertEquals(WorkInfo.State.SUCCEEDED, run(SyncUserVipWorker.buildRequest()))

        // The summary is awaited rather than read at once, since it may land after the work
        // reports success.
        assertTrue(waitFor { VipManager.getAssetSummary() != null })
        // Looks up the stub store's user for the saved token and compares the coin count as text.
        val user = Store.userByToken(LoginManager.getToken())!!
        assertEquals(user.coins.toString(), VipManager.getCoinCount())
        assertFalse(VipManager.isVip())
    }

    @Test
    fun freeQuotaWorkerPostsTheQuotaOnlyForASignedInUser() {
        LoginManager.logout()
        // the backend refuses the quota without a session: nothing is posted, the work still succeeds
        assertEquals(WorkInfo.State.SUCCEEDED, run(SyncChatFreeQuotaWorker.buildRequest()))
        assertNull(ChatQuotaUtils.QuotaHolder.quotaLiveData().value)

        login("quotasync")
        assertEquals(WorkInfo.State.SUCCEEDED, run(SyncChatFreeQuotaWorker.buildRequest()))
        // Once signed in, the same worker does post a quota; waitFor gives the post time to reach
        // the main looper.
        assertTrue(waitFor { ChatQuotaUtils.QuotaHolder.quotaLiveData().value != null })
    }

    @Test
    fun coinFeeWorkerPublishesTheChatPrice() {
        // No login is done first in this test.
        assertEquals(WorkInfo.State.SUCCEEDED, run(SyncChatCoinFeeWorker.buildRequest()))
        assertTrue(waitFor { SyncChatCoinFeeWorker.coinFeeLiveData().value != null })
    }

    @Test
    fun splashScreenWorkerKeepsTheOperationSplash() {
        // No splash is kept before the worker runs, so the later check shows the worker itself
        // stored it.
        assertNull(SyncSplashScreenWorker.getSplashScreenView())
        assertEquals(WorkInfo.State.SUCCEEDED, run(SyncSplashScreenWorker.buildRequest()))

        val splash = SyncSplashScreenWorker.getSplashScreenView()
        assertNotNull(splash)
        // Only the path endings are compared; whatever host precedes them is left unchecked.
        assertTrue(splash!!.background!!.endsWith("static/splash.png"))
        assertTrue(splash.backgroundDark!!.endsWith("static/splash_dark.png"))
    }

    @Test
    fun audioUploadWorkerUploadsTheRecordingAndDeletesIt() {
        login("audiosync")
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "rec-${System.nanoTime()}.pcm")
        // 4096 bytes cycling through 0..250 (it % 251), so the uploaded copy can be recognised in
        // the store by its content.
        val bytes = ByteArray(4096) { (it % 251).toByte() }
        file.writeBytes(bytes)

        assertEquals(WorkInfo.State.SUCCEEDED, run(AudioUploadWorker.buildRequest(file, "{\"recognize_status\":\"0\"}")))

        // The worker removes the local recording once the upload is done.
        assertFalse(file.exists())
        // Store.files is read under its own lock, and entries whose bytes are null never match.
        assertTrue(synchronized(Store.files) { Store.files.values.any { it.bytes?.contentEquals(bytes) == true } })
    }

    @Test
    fun audioUploadWorkerFailsWhenTheRecordingIsGone() {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "missing.pcm")
        // The file is never written, so the worker has nothing to upload and the work ends FAILED.
        assertEquals(WorkInfo.State.FAILED, run(AudioUploadWorker.buildRequest(file, "")))
    }

    @Test
    fun asrTokenWorkerKeepsTheTokenAndQueuesTheNextRefresh() {
        login("asrsync")
        val workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication())
        // Cancel any queued refresh and prune finished records, so the unique name shows only what
        // this run leaves.
        workManager.cancelUniqueWork("SyncAsrTokenWorkerName").result.get()
        workManager.pruneWork().result.get()

        // This request is enqueued directly rather than as unique work. The single ENQUEUED entry
        // under the unique name afterwards is therefore the refresh the worker queued itself.
        assertEquals(WorkInfo.State.SUCCEEDED, run(SyncAsrTokenWorker.createSyncWork(0)))

        assertTrue(SyncAsrTokenWorker.getAsrToken().isNotEmpty())
        val next = workManager.getWorkInfosForUniqueWork("SyncAsrTokenWorkerName").get()
        assertEquals(listOf(WorkInfo.State.ENQUEUED), next.map { it.state })
    }
}
