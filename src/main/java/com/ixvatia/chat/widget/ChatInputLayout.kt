package com.ixvatia.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.ixvatia.chat.databinding.FragmentChatV3InputBinding

/**
 * The chat home's input bar: the question field, send and voice buttons, and the container the
 * attach panel opens in.
 */
class ChatInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val binding: FragmentChatV3InputBinding = FragmentChatV3InputBinding.inflate(LayoutInflater.from(context), this, true)
}
