/*
 * Turns delete presses into calls to a single listener instead of edits. A hardware delete key and
 * a delete key event from the soft keyboard are both always consumed. A keyboard that deletes
 * through deleteSurroundingText is caught only when the field is empty, so it still edits
 * non-empty text.
 */
package com.ixvatia.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import android.widget.EditText

/**
 * EditText that reports the delete key, also when it is empty (a code cell hands the deletion back
 * to the cell before it).
 */
class DelEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : EditText(context, attrs) {

    private var delKeyEventListener: (() -> Unit)? = null

    fun setDelKeyEventListener(listener: () -> Unit) {
        delKeyEventListener = listener
    }

    /**
     * The key is consumed even when no listener is set, so this path never removes text itself.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            delKeyEventListener?.invoke()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        val connection = super.onCreateInputConnection(outAttrs) ?: return null
        return object : InputConnectionWrapper(connection, true) {
            override fun sendKeyEvent(event: KeyEvent): Boolean {
                if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DEL) {
                    delKeyEventListener?.invoke()
                    return true
                }
                return super.sendKeyEvent(event)
            }

            override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
                // Only a one-character backward delete on an empty field counts. Every other
                // deletion passes through and edits the text.
                if (beforeLength == 1 && afterLength == 0 && text.isNullOrEmpty()) {
                    delKeyEventListener?.invoke()
                    return true
                }
                return super.deleteSurroundingText(beforeLength, afterLength)
            }
        }
    }
}
