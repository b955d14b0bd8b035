// Stand-in for JsBridge's BridgeHelper (com.github.lzyzsd.jsbridge), which is not served here. It carries
// native-to-page messages in the plainest form of the WebViewJavascriptBridge protocol:
//  - callHandler/sendToWeb send the JSON {"handlerName", "data", "callbackId"} to the page by evaluating
//    window._handleMessageFromNative(message); messages sent before the first onPageFinished wait for it;
//  - a message with a callback gets a callbackId ("JAVA_CB_<n>_<time>") kept in getCallbacks() until the
//    page answers through the app's JavaScript interface, which ends in responseFromWeb(data, callbackId);
//  - sendToWeb(function, args...) calls a page function with the arguments as JSON values.
// Page-to-native calls go through that JavaScript interface too, so no URL carries bridge messages.
package com.github.lzyzsd.jsbridge;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BridgeHelper {
    public static final String JS_RECEIVE_FUNCTION = "window._handleMessageFromNative";

    private final IWebView webView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, OnBridgeCallback> callbacks = new LinkedHashMap<>();
    private List<String> startupMessages = new ArrayList<>();
    private long uniqueId;

    public BridgeHelper(IWebView webView) {
        this.webView = webView;
    }

    public Map<String, OnBridgeCallback> getCallbacks() {
        return callbacks;
    }

    public void callHandler(String handlerName, String data, OnBridgeCallback callback) {
        JSONObject message = new JSONObject();
        try {
            if (handlerName != null) {
                message.put("handlerName", handlerName);
            }
            message.put("data", data);
            if (callback != null) {
                String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
                callbacks.put(callbackId, callback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        String script = "if (" + JS_RECEIVE_FUNCTION + ") { " + JS_RECEIVE_FUNCTION + "(" + message + "); }";
        if (startupMessages != null) {
            startupMessages.add(script);
        } else {
            evaluate(script);
        }
    }

    public void sendToWeb(String data, OnBridgeCallback responseCallback) {
        callHandler(null, data, responseCallback);
    }

    public void sendToWeb(String function, Object... values) {
        StringBuilder script = new StringBuilder(function).append('(');
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                if (i > 0) {
                    script.append(',');
                }
                Object value = values[i];
                if (value == null || value instanceof Number || value instanceof Boolean) {
                    script.append(value);
                } else {
                    script.append(JSONObject.quote(value.toString()));
                }
            }
        }
        evaluate(script.append(");").toString());
    }

    /** The page answered the message sent with callbackId; its callback runs once, on the main thread. */
    public void responseFromWeb(String data, String callbackId) {
        mainHandler.post(() -> {
            OnBridgeCallback callback = callbacks.remove(callbackId);
            if (callback != null) {
                callback.onCallBack(data);
            }
        });
    }

    /** The page is loaded: the messages that waited for it are sent. */
    public void onPageFinished() {
        List<String> waiting = startupMessages;
        startupMessages = null;
        if (waiting != null) {
            for (String script : waiting) {
                evaluate(script);
            }
        }
    }

    public boolean shouldOverrideUrlLoading(String url) {
        return false;
    }

    private void evaluate(String script) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(script, null);
        } else {
            mainHandler.post(() -> webView.evaluateJavascript(script, null));
        }
    }
}
