/*
 * Suspending job that sends an ability through the fragment. If the soft keyboard is showing, it
 * first hides it and waits 200 ms; otherwise it sends at once.
 */
package com.ixvatia.chat.ui.chat.v1

import com.blankj.utilcode.util.KeyboardUtils
import com.ixvatia.model.chat.Ability
import kotlinx.coroutines.delay

internal class KeyboardHideAbilityJob(private val fragment: ChatFragment, private val ability: Ability) {
    suspend operator fun invoke() {
        // give the keyboard time to close before sending the ability
        val delayTime = if (KeyboardUtils.isSoftInputVisible(fragment.hostActivity)) {
            KeyboardUtils.hideSoftInput(fragment.inputView)
            200L
        } else {
            0L
        }

        // For 0 the delay returns immediately, so the ability is sent without waiting.
        delay(delayTime)
        fragment.apply {
            sendAbility(ability)
        }
    }
}
