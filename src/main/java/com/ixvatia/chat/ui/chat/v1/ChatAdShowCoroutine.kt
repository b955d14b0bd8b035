/*
 * Suspending wrapper that, when invoked, asks the fragment to show the given pair of bottom-bar ad
 * and model-selected ad.
 */
package com.ixvatia.chat.ui.chat.v1

import com.ixvatia.model.ad.ChatBottomBarAD
import com.ixvatia.model.ad.ModelSelectedAD

internal class ChatAdShowCoroutine(private val fragment: ChatFragment, private val chatAd: Pair<ChatBottomBarAD, ModelSelectedAD>) {
    suspend operator fun invoke() {
        fragment.showChatAd(chatAd)
    }
}
