package com.ixvatia.common.view.jsbridge

/**
 * Text the user selected in a page: the text, where it starts, and where the page asks the popup
 * to show (page coordinates).
 */
data class ProcessTextSelectionParams(
    val text: String? = null,
    val selectIndex: Int = 0,
    val left: Float = 0f,
    val top: Float = 0f,
    val right: Float = 0f,
    val bottom: Float = 0f,
)
