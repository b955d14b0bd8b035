package app.thread

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class ResumeRunnable<T>(
    private val continuation: CancellableContinuation<T>,
    private val block: () -> T
) : Runnable {

    override fun run() {
        // If cancelled before this runs, the block is skipped and this throws instead.
        if (continuation.isCancelled) {
            throw java.util.concurrent.CancellationException()
        }
        continuation.resume(block())
    }
}
