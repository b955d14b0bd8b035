/*
 * Callback for WebView page events: page finished must be implemented, and the SSL error hook does
 * nothing unless overridden.
 */
package com.ixvatia.common.view;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import annotation.Nullable2;

import org.jetbrains.annotations.NotNull;

public interface WebViewEventListener {
    void onPageFinished(@Nullable2 WebView webView, @Nullable2 String str);

    default void onReceivedSslError(@Nullable2 WebView webView, @Nullable2 SslErrorHandler sslErrorHandler, @Nullable2 SslError sslError) {
    }

    /**
     * Static twin of the default SSL error method; it also ignores every argument.
     */
    public static final class DefaultImpls {
        public static void onReceivedSslError(@NotNull WebViewEventListener $this, @Nullable2 WebView view, @Nullable2 SslErrorHandler handler, @Nullable2 SslError error) {

        }
    }
}
