/*
 * Receives the page's bridge calls on a JavaScript thread and answers them on the main thread.
 * send posts each call to the main looper, where handle parses the JSON arguments and dispatches
 * on the handler name. An answer returned at once, or one delivered later by the outerShare
 * handler, goes through answer, which wraps it in a response message and evaluates it in the page.
 * response forwards the page's replies only when their callback id is still in the shared
 * callbacks map. The JsBridgeCallback and the text-selection helper may be set or cleared at any
 * time, and a missing one changes how those handlers reply.
 */
package com.ixvatia.common.view.jsbridge

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import com.github.lzyzsd.jsbridge.IWebView
import com.github.lzyzsd.jsbridge.OnBridgeCallback
import com.github.lzyzsd.jsbridge.WebViewJavascriptBridge
import com.google.gson.Gson
import com.ixvatia.common.view.jsbridge.systembridge.OuterShare
import com.ixvatia.common.view.jsbridge.systembridge.OuterShareImpl
import org.json.JSONObject
import timber.log.Timber

/**
 * The page's side of the bridge, added to the page as window.WebViewJavascriptBridge:
 *  - response(data, callbackId): the page answers a message native code sent;
 *  - send(handlerName, data, callbackId): the page calls a native handler; the answer (a
 *    BridgeBaseResult as JSON) goes back through window._handleMessageFromNative as
 *    {"responseId": callbackId, "responseData": answer}.
 * Handlers: getFeedRecommendInfo {cid}, outerShare (OuterShare), supportCustomTextSelectionPop,
 * processTextSelection (ProcessTextSelectionParams).
 */
class WebViewJavascriptInterface(
    private val callbacks: MutableMap<String, OnBridgeCallback>,
    private val bridge: WebViewJavascriptBridge,
    private val webView: IWebView,
) {
    private val mainHandler = Handler(Looper.getMainLooper())
    private val gson = Gson()
    private var jsBridgeCallback: JsBridgeCallback? = null
    private var textSelectionPopupHelper: WebViewTextSelectionPopupHelper? = null

    fun setJsBridgeCallback(callback: JsBridgeCallback?) {
        jsBridgeCallback = callback
    }

    fun setTextSelectionPopupHelper(helper: WebViewTextSelectionPopupHelper?) {
        textSelectionPopupHelper = helper
    }

    @JavascriptInterface
    fun response(data: String?, callbackId: String?) {
        // An empty id, or one with no registered callback, is dropped before it reaches the
        // bridge.
        if (callbackId.isNullOrEmpty() || !callbacks.containsKey(callbackId)) return
        bridge.responseFromWeb(data, callbackId)
    }

    @JavascriptInterface
    fun send(handlerName: String?, data: String?, callbackId: String?) {
        mainHandler.post {
            // Any exception is turned into code 1 with its message instead of propagating,
            // including malformed JSON in data and a failing handler. A null answer means the
            // later callback will reply.
            val answer = try {
                handle(handlerName, data) { later -> answer(callbackId, later) }
            } catch (e: Exception) {
                Timber.d("bridge handler $handlerName failed: ${e.message}")
                BridgeBaseResult(1, e.message)
            }
            if (answer != null) answer(callbackId, answer)
        }
    }

    /** Runs the handler; returns the answer now, or null when [later] will get it. */
    private fun handle(handlerName: String?, data: String?, later: (BridgeBaseResult) -> Unit): BridgeBaseResult? {
        // Null or blank data counts as an empty object.
        val args = data?.takeIf { it.isNotBlank() }?.let { JSONObject(it) } ?: JSONObject()
        return when (handlerName) {
            "getFeedRecommendInfo" -> {
                // An absent or empty cid is passed as null. With no callback set, a default one
                // answers with code 0 and null data.
                val cid = args.optString("cid").takeIf { it.isNotEmpty() }
                BridgeBaseResult(0, data = (jsBridgeCallback ?: JsBridgeCallback()).getFeedRecommendInfo(cid))
            }
            "outerShare" -> OuterShareImpl.outerShare(gson.fromJson(args.toString(), OuterShare::class.java), later)
            "supportCustomTextSelectionPop" -> {
                // Without a helper the flag is not stored, yet the page still gets code 0. Support
                // defaults to true when the key is missing.
                textSelectionPopupHelper?.jsSupportCustomTextSelectionPop = args.optBoolean("support", true)
                BridgeBaseResult(0)
            }
            "processTextSelection" -> {
                // Unlike supportCustomTextSelectionPop, this handler fails with code 1 when no
                // helper is set.
                val helper = textSelectionPopupHelper ?: return BridgeBaseResult(1, "text selection off")
                helper.show(gson.fromJson(args.toString(), ProcessTextSelectionParams::class.java))
                BridgeBaseResult(0)
            }
            else -> BridgeBaseResult(1, "not support handler $handlerName")
        }
    }

    private fun answer(callbackId: String?, result: BridgeBaseResult) {
        // Calls without a callback id get no answer at all.
        if (callbackId.isNullOrEmpty()) return
        val message = JSONObject()
            .put("responseId", callbackId)
            .put("responseData", gson.toJson(result))
        val script = "if (window._handleMessageFromNative) { window._handleMessageFromNative($message); }"
        // Answers may come from any thread, so ones that arrive off the main thread are posted
        // there before the script is evaluated.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(script, null)
        } else {
            mainHandler.post { webView.evaluateJavascript(script, null) }
        }
    }
}
