package app.thread

import com.facebook.react.bridge.UiThreadUtil
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * On the UI thread this runs inline; otherwise it posts the block and returns at once.
 */
fun runOnMainThread(block: () -> Unit) {
    if (UiThreadUtil.isOnUiThread()) {
        block()
    } else {
        UiThreadUtil.runOnUiThread(block)
    }
}

// Runs the block on the UI thread and suspends until its result is available.
suspend inline fun<T> withMainThread(crossinline block: () -> T): T {
    if (UiThreadUtil.isOnUiThread()) {
        // Already on the UI thread, so the block runs without suspending.
        return block()
    } else {
        return suspendCancellableCoroutine { continuation ->
            UiThreadUtil.runOnUiThread(ResumeRunnable(continuation, { block() }))
        }
    }
}
