/*
 * Registers a WorkScheduler with the router that forwards every call unchanged to sync. By default
 * that is SyncWorkScheduler, so the routed service and the object share one set of unique work
 * names. A different scheduler can be passed through the constructor.
 */
package app.sync

import com.didi.drouter.annotation.Service
import router.WorkScheduler
import java.io.File

/**
 * The router serves this class when code asks for WorkScheduler, which is how callers reach
 * SyncWorkScheduler without depending on it.
 */
@Service(function = [WorkScheduler::class])
/** 默认把同步调度委托给统一的 [SyncWorkScheduler]。 */
class DelegatingSyncScheduler(
    private val sync: WorkScheduler = SyncWorkScheduler,
) : WorkScheduler {
    override fun enqueueSyncUserInfoWork() {
        sync.enqueueSyncUserInfoWork()
    }

    override fun enqueueAudioUploadWork(file: File, extra: String) {
        sync.enqueueAudioUploadWork(file, extra)
    }

    override fun enqueueSyncSplashScreenWork() {
        sync.enqueueSyncSplashScreenWork()
    }

    override fun enqueueAppUpdateDetectionWork(delaySec: Long) {
        sync.enqueueAppUpdateDetectionWork(delaySec)
    }

    override fun enqueueSyncChatFreeQuotaWork() {
        sync.enqueueSyncChatFreeQuotaWork()
    }

    override fun enqueueSyncAsrTokenWork(delaySec: Long) {
        sync.enqueueSyncAsrTokenWork(delaySec)
    }

    override fun enqueueSyncChatCoinFeeWork() {
        sync.enqueueSyncChatCoinFeeWork()
    }

    override fun enqueueSyncFeedTabWork() {
        sync.enqueueSyncFeedTabWork()
    }

    override fun enqueueSyncVipStatusWork() {
        sync.enqueueSyncVipStatusWork()
    }
}
