package com.ixvatia.common.view.jsbridge

import org.json.JSONException

/**
 * Follows the custom text-selection popup of a page: shown, an item clicked, dismissed.
 */
open class WebTextSelectionPopupCallback {
    enum class TextSelectionPopClickAction {
        copy,
        chatMore,
    }

    @Throws(JSONException::class)
    open fun show(popupHelper: WebViewTextSelectionPopupHelper) {
    }

    open fun itemClick(params: ProcessTextSelectionParams?, action: TextSelectionPopClickAction) {
    }

    open fun dismiss() {
    }
}
