/*
 * Drives an EditText's text-selection action mode. onPrepareActionMode strips every menu item
 * whose id or title is not in the list from getAllowedMenuItems. onActionItemClicked handles only
 * paste itself, writing the clipboard's first item over the current selection. Subclasses choose
 * the kept items by overriding getAllowedMenuItems. The base version returns null, which leaves
 * the menu untouched.
 */
package com.ixvatia.utils

import android.content.ClipboardManager
import android.content.Context
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText

open class EditTextPasteCallback(private val editText: EditText)  : ActionMode.Callback {
    override fun onActionItemClicked(
        mode: ActionMode?,
        item: MenuItem?
    ) : Boolean {
        // A null item or any id other than paste returns false, reporting the click as not handled
        // here.
        return when (item?.itemId) {
            android.R.id.paste -> {
                pasteFromClipboard()
            }
            else -> false
        }
    }

    override fun onCreateActionMode(
        mode: ActionMode?,
        menu: Menu?
    ) : Boolean {
        return true
    }

    override fun onPrepareActionMode(
        mode: ActionMode?,
        menu: Menu?
    ) : Boolean {
        // 需要保留的菜单项
        val allowedMenuItems = getAllowedMenuItems() ?: return true

        if (menu == null) {
            return false
        }

        // 从后向前遍历
        for (i in menu.size() - 1 downTo 0) {
            val menuItem = menu.getItem(i)
            // 检查 ID 或标题是否在保留列表中
            if (menuItem.itemId in allowedMenuItems || (menuItem.title ?: "") in allowedMenuItems) {
                continue
            } else {
                // 如果都不在，则移除
                menu.removeItem(menuItem.itemId)
            }
        }

        return false
    }

    override fun onDestroyActionMode(mode: ActionMode?) {
        // not implement
    }

    /**
     * 从系统剪切板粘贴内容到 EditText
     */
    private fun pasteFromClipboard(): Boolean {
        val context = editText.context.applicationContext
        // 获取系统剪切板 ClipboardManager
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // 取出剪切板中的数据
        val clipData = clipboardManager.primaryClip
        // A missing or empty clip leaves the text unchanged and returns false.
        if (clipData != null && clipData.itemCount > 0) {
            // 获得剪切板 ClipData 中的 ClipData.Item，并将其转换为 CharSequence
            val text = clipData.getItemAt(0)?.coerceToText(context) ?: return false
            // 将 text(CharSequence) 替换进 edit.text(Editable) 中
            val selStart = editText.selectionStart
            val selEnd = editText.selectionEnd
            // minOf and maxOf order the bounds because selectionStart can exceed selectionEnd
            // after a backward selection. With no selection both equal the cursor, so the text is
            // simply inserted there.
            editText.text.replace(minOf(selStart, selEnd), maxOf(selStart, selEnd), text)
            return true
        }
        return false
    }

    protected open fun getAllowedMenuItems(): List<Any>? {
        return null
    }
}
