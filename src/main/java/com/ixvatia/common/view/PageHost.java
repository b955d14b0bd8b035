/*
 * Exposes the current page, the current referring page and the WebView that hosts them, all
 * declared non-null.
 */
package com.ixvatia.common.view;

import android.webkit.WebView;

import com.ixvatia.model.Page;

import org.jetbrains.annotations.NotNull;

public interface PageHost {
    @NotNull
    public abstract Page getCurPage();

    @NotNull
    public abstract Page getCurReferPage();

    @NotNull
    public abstract WebView getWebView();
}
