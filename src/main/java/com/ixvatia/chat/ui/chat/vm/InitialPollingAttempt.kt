/*
 * Tries chat polling for a lifecycle event. If that returns false, it waits 500 ms and tries once
 * more, ignoring the second result.
 */
package com.ixvatia.chat.ui.chat.vm

import kotlinx.coroutines.delay
import timber.log.Timber

internal class InitialPollingAttempt(
    private val viewModel: ChatViewModelV2
) {
    suspend fun run() {
        (FragmentEvent.LifecycleEvent.toString() + " 第一次tryChatPolling")
            .takeIf { it.isNotBlank() }?.let { Timber.d(it) }
        val result = viewModel.tryChatPolling(FragmentEvent.LifecycleEvent)
        // A successful first try skips both the delay and the retry.
        if (result) return
        delay(500L)
        (FragmentEvent.LifecycleEvent.toString() + " 第二次tryChatPolling")
            .takeIf { it.isNotBlank() }?.let { Timber.d(it) }
        viewModel.tryChatPolling(FragmentEvent.LifecycleEvent)
    }
}
