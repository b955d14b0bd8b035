/*
 * Hides the soft keyboard from the chat input field. The Boolean argument is ignored, so every
 * call hides it.
 */
package com.ixvatia.chat.ui.chat.v1

import com.blankj.utilcode.util.KeyboardUtils

class HideKeyboardAction(
    private val fragment: ChatFragment
) : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
        KeyboardUtils.hideSoftInput(ChatFragment.getBinding(fragment).layoutInput.binding.chatInput)
    }
}
