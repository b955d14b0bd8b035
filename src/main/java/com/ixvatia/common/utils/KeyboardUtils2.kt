/*
 * Makes the view focusable, also in touch mode, and requests focus before asking for an implicit
 * keyboard. showKeyboard is the same call.
 */
package com.ixvatia.common.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Opens the soft keyboard on a view, focusing it first. */
object KeyboardUtils2 {

    fun showSoftInput(view: View) {
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.requestFocus()
        // Without an input method manager, the view keeps focus but no keyboard is requested.
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun showKeyboard(view: View) = showSoftInput(view)
}
