/*
 * Gives the answer bubble an outline copied from the binding root's background drawable, whatever
 * view is passed in.
 */
package com.ixvatia.chat.ui.chat.v1.rv.adapter

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.ixvatia.chat.databinding.ChatItemAnswerBinding

class AnswerBubbleOutlineProvider(
    private val binding: ChatItemAnswerBinding
) : ViewOutlineProvider() {

    override fun getOutline(view: View?, outline: Outline) {
        binding.root.background.getOutline(outline)
        // Alpha 1 makes the cast shadow fully opaque.
        outline.setAlpha(1.0f)
    }
}
