package com.ixvatia.common.view.jsbridge

import android.webkit.WebView

/** The colour a page's text selection is drawn in (the app's accent, light). */
private const val SELECTION_COLOR = "rgba(64, 128, 255, 0.25)"

/**
 * Gives the page's text selection the app's colour.
 */
fun setSelectionBackground(webView: WebView) {
    webView.evaluateJavascript(
        "(function(){var s=document.createElement('style');" +
            "s.innerHTML='::selection{background:$SELECTION_COLOR;}';" +
            "(document.head||document.documentElement).appendChild(s);})();",
        null
    )
}
