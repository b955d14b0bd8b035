package app.sync

import com.didi.drouter.annotation.Service
import router.WorkScheduler
import java.io.File

/**
 * Registered with DRouter, which instantiates the class. Because the parameter has a default,
 * Kotlin generates the no-argument constructor that instantiation needs.
 */
@Service(function = [WorkScheduler::class])
/** 默认把同步调度委托给统一的 [SyncWorkScheduler]。 */
class DelegatingSyncScheduler(
    private val sync: WorkScheduler = SyncWorkScheduler,
) : WorkScheduler {
    override fun cancelAppUpdateDetectionWork() {
        sync.cancelAppUpdateDetectionWork()
    }

    override fun downloadAppUpdate(file: File, extra: String) {
        sync.downloadAppUpdate(file, extra)
    }

    override fun cancelSyncAsrTokenWork() {
        sync.cancelSyncAsrTokenWork()
    }

    override fun enqueueAppUpdateDetectionWork(delaySec: Long) {
        sync.enqueueAppUpdateDetectionWork(delaySec)
    }

    override fun cancelDownloadWork() {
        sync.cancelDownloadWork()
    }

    override fun enqueueSyncAsrTokenWork(delaySec: Long) {
        sync.enqueueSyncAsrTokenWork(delaySec)
    }

    override fun cancelAllWork() {
        sync.cancelAllWork()
    }

    override fun enqueueAppUpdateInstallWork() {
        sync.enqueueAppUpdateInstallWork()
    }

    override fun cancelInstallWork() {
        sync.cancelInstallWork()
    }
}
