/*
 * Logs the custom text-selection popup's show and click events to the debug log under the
 * WebAnalytics tag. Each line carries the referring page and the current page, and clicks also
 * carry the action's enum name.
 */
package com.ixvatia.common.view.jsbridge.analytics

import com.ixvatia.common.view.jsbridge.WebTextSelectionPopupCallback
import com.ixvatia.model.Page
import timber.log.Timber

/**
 * Events of the custom text-selection popup of web pages.
 */
object WebAnalytics {
    fun webCustomTextSelectionPopClick(
        referPage: Page,
        page: Page,
        action: WebTextSelectionPopupCallback.TextSelectionPopClickAction,
    ) {
        Timber.tag("WebAnalytics").d("web_text_selection_pop_click refer=$referPage page=$page action=${action.name}")
    }

    fun webCustomTextSelectionPopExposure(referPage: Page, page: Page) {
        Timber.tag("WebAnalytics").d("web_text_selection_pop_show refer=$referPage page=$page")
    }
}
