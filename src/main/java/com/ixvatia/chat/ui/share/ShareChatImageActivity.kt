package com.ixvatia.chat.ui.share

import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import com.ixvatia.base.mvvm.BaseActivity
import com.ixvatia.chat.R
import com.ixvatia.common.utils.ViewBitmapCapture
import kotlinx.coroutines.launch
import unnamed.ImageSaveHelper

/**
 * Shows the share image of a conversation (the page at the intent's "url") and saves it to the
 * gallery. The caller reads the result: [RESULT_SAVED] when the image was saved, [RESULT_FAILED]
 * when it could not be made or saved.
 */
class ShareChatImageActivity : BaseActivity() {

    companion object {
        const val RESULT_FAILED = 1001
        const val RESULT_SAVED = 1002
    }

    override fun getContentView() = layoutInflater.inflate(R.layout.activity_chat_share_view, null)

    override fun initViews() {
        val url = intent.getStringExtra("url")
        if (url.isNullOrEmpty()) {
            finishWith(RESULT_FAILED)
            return
        }
        val webView = findViewById<WebView>(R.id.chatWebView)
        webView.webViewClient = object : WebViewClient() {
            private var imageSaveStarted = false

            override fun onPageFinished(view: WebView?, url: String?) {
                if (imageSaveStarted) return
                imageSaveStarted = true
                saveShareImage()
            }
        }
        webView.loadUrl(url)
    }

    private fun saveShareImage() {
        val content = findViewById<LinearLayout>(R.id.shareChatContentLayout)
        val bitmap = ViewBitmapCapture.captureViewOnMainThread(content)
        if (bitmap == null) {
            finishWith(RESULT_FAILED)
            return
        }
        lifecycleScope.launch {
            val saveResult = ImageSaveHelper.from(this@ShareChatImageActivity).saveBitmap(bitmap)
            finishWith(if (saveResult.success) RESULT_SAVED else RESULT_FAILED)
        }
    }

    private fun finishWith(resultCode: Int) {
        setResult(resultCode)
        finish()
        overridePendingTransition(0, 0)
    }
}
