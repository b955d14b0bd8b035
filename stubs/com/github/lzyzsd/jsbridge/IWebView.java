// Stand-in for JsBridge's IWebView (com.github.lzyzsd.jsbridge), which is not served here: the web view
// the bridge talks to (android.webkit.WebView already has these members).
package com.github.lzyzsd.jsbridge;

import android.webkit.ValueCallback;

public interface IWebView {
    void loadUrl(String url);

    void evaluateJavascript(String script, ValueCallback<String> resultCallback);
}
