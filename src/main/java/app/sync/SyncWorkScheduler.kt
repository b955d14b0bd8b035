/*
 * Enqueues each background sync job as unique work in WorkManager under a fixed name, and the
 * policy decides what happens when that name is already queued. KEEP leaves pending or running
 * work alone, REPLACE cancels it and starts the new request, and APPEND chains the new request
 * after it. scheduleAll starts the full set at once.
 */
package app.sync

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import com.ixvatia.chat.utils.audiorecorder.AudioUploadWorker
import com.ixvatia.chat.utils.workers.SyncChatCoinFeeWorker
import com.ixvatia.chat.utils.workers.SyncChatFreeQuotaWorker
import com.ixvatia.feed.utils.sync.workers.SyncFeedTabWorker
import com.ixvatia.base.mvvm.BaseApp as App
import com.ixvatia.wanyu.utils.sync.workers.AppUpdateDetectionWorker
import com.ixvatia.wanyu.utils.sync.workers.SyncAsrTokenWorker
import com.ixvatia.wanyu.utils.sync.workers.SyncSplashScreenWorker
import com.ixvatia.wanyu.utils.sync.workers.SyncUserInfoWorker
import com.ixvatia.wanyu.utils.sync.workers.SyncUserVipWorker
import com.ixvatia.login.manager.LoginManager
import router.WorkScheduler
import java.io.File

/** 统一调度所有 SyncWorker 的入口，直接接入 WorkManager。 */
object SyncWorkScheduler : WorkScheduler {
    override fun enqueueSyncUserInfoWork() {
        // User info syncs only for a logged-in user; otherwise nothing is queued.
        if (!LoginManager.isLoggedIn()) return
        WorkManager.getInstance(App.instance).enqueueUniqueWork(
            "SyncUserInfoWorkerName",
            ExistingWorkPolicy.KEEP,
            SyncUserInfoWorker.buildRequest()
        )
    }

    /**
     * APPEND queues uploads one after another, so a second file waits for the first to finish.
     */
    override fun enqueueAudioUploadWork(file: File, extra: String) {
        WorkManager.getInstance(App.instance).enqueueUniqueWork(
            "AudioUploadWorkerName",
            ExistingWorkPolicy.APPEND,
            AudioUploadWorker.buildRequest(file, extra)
        )
    }

    /**
     * REPLACE drops any queued splash sync so the newest request runs.
     */
    override fun enqueueSyncSplashScreenWork() {
        WorkManager.getInstance(App.instance).enqueueUniqueWork(
            "SyncSplashScreenWorkerName",
            ExistingWorkPolicy.REPLACE,
            SyncSplashScreenWorker.buildRequest()
        )
    }

    override fun enqueueAppUpdateDetectionWork(delaySec: Long) {
        WorkManager.getInstance(App.instance).enqueueUniqueWork(
            "AppUpdateDetectionWorkerName",
            ExistingWorkPolicy.KEEP,
            AppUpdateDetectionWorker.buildRequest(delaySec)
        )
    }

    override fun enqueueSyncChatFreeQuotaWork() {
        WorkManager.getInstance(App.instance).enqueueUniqueWork(
            "SyncChatFreeQuotaWorkerName",
            ExistingWorkPolicy.KEEP,
            SyncChatFreeQuotaWorker.buildRequest()
        )
    }

    /**
     * A delay of 0 or less replaces pending token work and runs now; a positive delay, for example
     * 60, appends after the work already queued.
     */
    override fun enqueueSyncAsrTokenWork(delaySec: Long) {
        WorkManager.getInstance(App.instance).enqueueUniqueWork(
            "SyncAsrTokenWorkerName",
            if (delaySec <= 0L) ExistingWorkPolicy.REPLACE else ExistingWorkPolicy.APPEND,
            SyncAsrTokenWorker.createSyncWork(delaySec)
        )
    }

    override fun enqueueSyncChatCoinFeeWork() {
        WorkManager.getInstance(App.instance).enqueueUniqueWork(
            "SyncChatCoinFeeWorkerName",
            ExistingWorkPolicy.KEEP,
            SyncChatCoinFeeWorker.buildRequest()
        )
    }

    override fun enqueueSyncFeedTabWork() {
        WorkManager.getInstance(App.instance).enqueueUniqueWork(
            "SyncFeedTabWorkerName",
            ExistingWorkPolicy.KEEP,
            SyncFeedTabWorker.buildRequest()
        )
    }

    override fun enqueueSyncVipStatusWork() {
        WorkManager.getInstance(App.instance).enqueueUniqueWork(
            "SyncUserVipWorkerName",
            ExistingWorkPolicy.KEEP,
            SyncUserVipWorker.buildRequest()
        )
    }

    /**
     * Tokens and update detection start with no delay. Since all calls share one try block, an
     * exception in one call stops every call after it.
     */
    fun scheduleAll(context: Context) {
        try {
            enqueueSyncAsrTokenWork(0L)
            enqueueAppUpdateDetectionWork(0L)
            enqueueSyncSplashScreenWork()
            enqueueSyncUserInfoWork()
            enqueueSyncVipStatusWork()
            enqueueSyncChatCoinFeeWork()
            enqueueSyncChatFreeQuotaWork()
            enqueueSyncFeedTabWork()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
