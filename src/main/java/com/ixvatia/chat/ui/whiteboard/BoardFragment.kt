package com.ixvatia.chat.ui.whiteboard

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.ixvatia.chat.R

/**
 * The board tab of the whiteboard page: the generated page at the whiteboard's url, or its HTML
 * while there is no url yet. It loads again when it becomes visible with something new to show.
 */
class BoardFragment : Fragment() {

    private var shown: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_white_board_board, container, false)

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<WebView>(R.id.contentWebView).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            webViewClient = WebViewClient()
        }
        if (!isHidden) showBoard()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) showBoard()
    }

    private fun showBoard() {
        val data = (activity as? WhiteboardActivity)?.chatWbData ?: return
        val webView = view?.findViewById<WebView>(R.id.contentWebView) ?: return
        val url = data.url
        if (!url.isNullOrBlank()) {
            if (shown != url) webView.loadUrl(url)
            shown = url
        } else if (!data.html.isNullOrBlank() && shown != data.html) {
            webView.loadDataWithBaseURL(null, data.html!!, "text/html", "utf-8", null)
            shown = data.html
        }
    }
}
