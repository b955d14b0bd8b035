package com.ixvatia.chat.data.chat

/**
 * Selection mark of a question row; resId is the mark's image, 0 for none.
 */
enum class SelectionStatus(val resId: Int) {
    Not(0)
}
