/*
 * Shows a captcha web page in a centered popup and closes the popup once the server accepts the
 * page's ticket. The WebView loads the page whose address comes from the remote config and exposes
 * a bridge object named captcha. The page calls the bridge's onTicket, which hands the ticket and
 * randstr to verify. verify posts them as a JSON body to the captcha API within the view's
 * lifecycle scope, then either dismisses the popup or shows the server's message.
 */
package com.ixvatia.wanyu.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.lifecycle.lifecycleScope
import app.config3.RemoteConfig
import app.network.api.CaptchaApi
import app.response.ServiceLocator
import com.ixvatia.http.internal.adapter.response.ApiResult
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import toast.Toasts

/**
 * The captcha: the page at RemoteConfig's verifyCaptchaUrl runs the challenge and hands its ticket
 * to `captcha.onTicket(ticket, randstr)`; the ticket is checked with the server (CaptchaApi) and
 * the popup closes once it passes.
 */
@SuppressLint("ViewConstructor", "SetJavaScriptEnabled")
class CaptchaPopupView(context: Context) : CenterPopupView(context) {

    override fun onCreateImplView(): View = WebView(context).apply {
        settings.javaScriptEnabled = true
        // The page reaches the bridge by this name, so it must match the object the page script
        // calls onTicket on.
        addJavascriptInterface(TicketBridge(), "captcha")
        loadUrl(RemoteConfig.instance.verifyCaptchaUrl)
    }

    private inner class TicketBridge {
        @JavascriptInterface
        fun onTicket(ticket: String, randstr: String) {
            // JavascriptInterface methods run on a WebView background thread, so post moves verify
            // onto the view's main thread.
            post { verify(ticket, randstr) }
        }
    }

    private fun verify(ticket: String, randstr: String) {
        val body = JSONObject().put("ticket", ticket).put("randstr", randstr).toString()
            .toRequestBody("application/json".toMediaType())
        lifecycleScope.launch {
            val result = ServiceLocator.create(CaptchaApi::class.java).verifyCaptchaTicket(body)
            // Only an explicit pass of false keeps the popup open; for example, a successful body
            // whose data is null counts as passed and dismisses.
            if (result is ApiResult.Success && result.body.isSuc() && result.body.data?.pass != false) {
                dismiss()
            } else if (result is ApiResult.Success) {
                // Any result other than Success shows nothing and leaves the popup open.
                Toasts.showShort(result.body.msg)
            }
        }
    }

    companion object {
        fun show(context: Context) {
            // Touching outside does not close the popup, so it stays until dismiss runs after a
            // passing ticket.
            XPopup.Builder(context).dismissOnTouchOutside(false).asCustom(CaptchaPopupView(context)).show()
        }
    }
}
