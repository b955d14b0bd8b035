/*
 * Logs that the network is available, then asks the view model to try chat polling as a
 * network-triggered attempt.
 */
package com.ixvatia.chat.ui.chat.vm

import timber.log.Timber

internal class ChatPollingNetworkCallback(
    private val viewModel: ChatViewModelV2
) {
    suspend fun run() {
        "ChatPolling Listener: NetworkCallback onAvailable".takeIf { it.isNotBlank() }?.let { Timber.i(it) }
        viewModel.tryChatPolling(FragmentEvent.Network)
    }
}
