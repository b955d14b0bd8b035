/*
 * Checks what SyncWorkScheduler leaves in WorkManager. After a password login, scheduleAll queues
 * each of the eight listed workers under its own unique work name. With nobody signed in, the
 * user-info sync leaves no unfinished work. Audio uploads reached through the router's scheduler
 * pile up under one name. queued reads WorkManager's records for a unique work name, and workers
 * turns each record into its worker class name.
 */
package app.sync

import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.response.ServiceLocator
import backend.BackendStub
import com.ixvatia.chat.utils.audiorecorder.AudioUploadWorker
import com.ixvatia.chat.utils.workers.SyncChatCoinFeeWorker
import com.ixvatia.chat.utils.workers.SyncChatFreeQuotaWorker
import com.ixvatia.feed.utils.sync.workers.SyncFeedTabWorker
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.ixvatia.login.manager.LoginManager
import com.ixvatia.wanyu.data.login.LoginSource
import com.ixvatia.wanyu.data.login.PasswordLoginRequest
import com.ixvatia.wanyu.utils.sync.workers.AppUpdateDetectionWorker
import com.ixvatia.wanyu.utils.sync.workers.SyncAsrTokenWorker
import com.ixvatia.wanyu.utils.sync.workers.SyncSplashScreenWorker
import com.ixvatia.wanyu.utils.sync.workers.SyncUserInfoWorker
import com.ixvatia.wanyu.utils.sync.workers.SyncUserVipWorker
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import router.WorkSchedulerHolder
import service.ApiService
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SyncWorkSchedulerTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            // Starts the stub backend once, before any test in the class runs.
            BackendStub.startForApp()
        }
    }

    /**
     * Blocks on the future so the list reflects WorkManager's records at call time; a name with no
     * work gives an empty list.
     */
    private fun queued(name: String): List<WorkInfo> =
        WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosForUniqueWork(name).get()

    /** The worker class of each request queued under [name]. */
    private fun workers(name: String): List<String> =
        queued(name).map { info -> info.tags.first { it.contains('.') } }

    @Test
    fun scheduleAllQueuesEveryWorkerUnderItsName() {
        // A real password login against the stub backend. The cast fails the test unless the
        // result is ApiResult.Success, and saving it gives the scheduler a signed-in user.
        val login = runBlocking {
            ServiceLocator.get(ApiService::class.java).loginByPassword(PasswordLoginRequest("scheduser", "secret12"))
        } as ApiResult.Success
        LoginManager.saveLoginInfo(login.body.data, LoginSource.PhoneCode)

        // Every name checked below is expected to hold exactly one request, of the matching worker
        // class.
        SyncWorkScheduler.scheduleAll(RuntimeEnvironment.getApplication())

        // The work name is the assertion message, so a failure names the queue. Comparing against
        // a one-element list also catches a queue holding duplicates.
        mapOf(
            "SyncAsrTokenWorkerName" to SyncAsrTokenWorker::class.java,
            "AppUpdateDetectionWorkerName" to AppUpdateDetectionWorker::class.java,
            "SyncSplashScreenWorkerName" to SyncSplashScreenWorker::class.java,
            "SyncUserInfoWorkerName" to SyncUserInfoWorker::class.java,
            "SyncUserVipWorkerName" to SyncUserVipWorker::class.java,
            "SyncChatCoinFeeWorkerName" to SyncChatCoinFeeWorker::class.java,
            "SyncChatFreeQuotaWorkerName" to SyncChatFreeQuotaWorker::class.java,
            "SyncFeedTabWorkerName" to SyncFeedTabWorker::class.java,
        ).forEach { (name, worker) ->
            assertEquals(name, listOf(worker.name), workers(name))
        }
    }

    @Test
    fun userInfoSyncWaitsForASignedInUser() {
        // Cancel any user-info work left by another test and wait for the cancellation to finish.
        // Cancelled work counts as finished, so leftovers cannot fail the check.
        WorkManager.getInstance(RuntimeEnvironment.getApplication()).cancelUniqueWork("SyncUserInfoWorkerName").result.get()
        LoginManager.logout()
        SyncWorkScheduler.enqueueSyncUserInfoWork()
        // all is also true on an empty list, so the assertion holds whether nothing was queued or
        // everything queued has already ended.
        assertTrue(queued("SyncUserInfoWorkerName").all { it.state.isFinished })
    }

    @Test
    fun routedSchedulerQueuesAudioUploadsOneAfterAnother() {
        // the callers reach the scheduler through the router, as AudioRecorderHelper does
        val scheduler = WorkSchedulerHolder.INSTANCE.scheduler!!
        // The files are never created; only the queueing is checked here, not the upload.
        val dir = RuntimeEnvironment.getApplication().cacheDir
        // Two uploads go under the same name. The expected list holds both, so the second is
        // appended after the first rather than replacing it.
        scheduler.enqueueAudioUploadWork(File(dir, "a.pcm"), "")
        scheduler.enqueueAudioUploadWork(File(dir, "b.pcm"), "")

        // List(2) builds the two expected copies of the worker class name.
        assertEquals(List(2) { AudioUploadWorker::class.java.name }, workers("AudioUploadWorkerName"))
    }
}
