// Stand-in for JsBridge's WebViewJavascriptBridge (com.github.lzyzsd.jsbridge), which is not served here:
// messages from native code to the page, and the page's answers to them.
package com.github.lzyzsd.jsbridge;

public interface WebViewJavascriptBridge {
    void sendToWeb(String data);

    void sendToWeb(String data, OnBridgeCallback responseCallback);

    void sendToWeb(String function, Object... values);

    void responseFromWeb(String data, String callbackId);
}
