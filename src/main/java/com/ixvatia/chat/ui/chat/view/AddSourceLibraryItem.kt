/*
 * Holds one file entry, with an optional file type and workspace id.
 */
package com.ixvatia.chat.ui.chat.view

data class AddSourceLibraryItem(
    val fileId: String,
    val fileName: String,
    val dateText: String,
    val fileType: String? = null,
    val workspaceId: String = ""
)
