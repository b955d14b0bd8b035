/*
 * Predicate that matches a library item when its fileId equals the captured item's fileId.
 */
package com.ixvatia.chat.ui.chat.v1

import com.ixvatia.chat.ui.chat.view.AddSourceLibraryItem

class SameItemPredicate(
    private val item: AddSourceLibraryItem
) : Function1<AddSourceLibraryItem, Boolean> {
    override fun invoke(it: AddSourceLibraryItem): Boolean {
        return it.fileId == item.fileId
    }
}
