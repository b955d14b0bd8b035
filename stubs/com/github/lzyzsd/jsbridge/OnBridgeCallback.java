// Stand-in for JsBridge's OnBridgeCallback (com.github.lzyzsd.jsbridge), which is not served here: receives
// the page's answer to a message sent from native code.
package com.github.lzyzsd.jsbridge;

public interface OnBridgeCallback {
    void onCallBack(String data);
}
