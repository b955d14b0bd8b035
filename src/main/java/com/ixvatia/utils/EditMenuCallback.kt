/*
 * Keeps only paste, copy, select-all and cut in an EditText's action menu, reusing the parent's
 * clipboard paste handling.
 */
package com.ixvatia.utils

import android.widget.EditText

class EditMenuCallback(
    editText: EditText
): EditTextPasteCallback(editText) {
    override fun getAllowedMenuItems(): List<Any> {
        return listOf(
            android.R.id.paste,
            android.R.id.copy,
            android.R.id.selectAll,
            android.R.id.cut,
        )
    }
}
