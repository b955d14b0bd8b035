package app.thread

import kotlinx.coroutines.CancellableContinuation

class ResumeRunnable<T>(
    private val continuation: CancellableContinuation<T>,
    private val block: () -> T
) : Runnable {

    override fun run() {
        // If cancelled before this runs, the block is skipped; a block that throws resumes the
        // caller with its exception.
        if (continuation.isCancelled) {
            return
        }
        continuation.resumeWith(runCatching { block() })
    }
}
