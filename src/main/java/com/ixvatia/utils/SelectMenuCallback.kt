package com.ixvatia.utils

import android.widget.EditText

/**
 * Keeps paste, copy and select-all, plus items whose title equals one of the two listed strings,
 * matched by title rather than id.
 */
class SelectMenuCallback(
    editText: EditText
): EditTextPasteCallback(editText) {
    override fun getAllowedMenuItems(): List<Any> {
        return listOf(
            android.R.id.paste,
            android.R.id.copy,
            android.R.id.selectAll,
            // 一些设备的中文“选择”菜单项
            "选择",
            // 一些设备的英文“选择”菜单项
            "Select"
        )
    }
}
