/*
 * Inflates or wraps activity_feed_webview: a LinearLayout root with a TitleBar, a ProgressBar, the
 * YWebView, and a bottom action bar bound through ViewFeedBottomActionV2Binding. Both inflate
 * overloads end in bind, the only place views are looked up.
 */
package com.ixvatia.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.ixvatia.common.view.YWebView;
import com.ixvatia.feed.R;
import com.ixvatia.feed.databinding.ViewFeedBottomActionV2Binding;
import com.ixvatia.titlebar.TitleBar;

/** Typed handles to R.layout.activity_feed_webview. */
public final class ActivityFeedWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final YWebView webView;

  @NonNull
  public final ViewFeedBottomActionV2Binding layoutBottom;

  private ActivityFeedWebviewBinding(@NonNull LinearLayout rootView, @NonNull TitleBar titleBar, @NonNull ProgressBar progressBar, @NonNull YWebView webView, @NonNull ViewFeedBottomActionV2Binding layoutBottom) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.progressBar = progressBar;
    this.webView = webView;
    this.layoutBottom = layoutBottom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedWebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the layout's own root comes back. When attachToParent is
    // true the root is added by hand, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_feed_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedWebviewBinding bind(@NonNull View rootView) {
    // Lookups run in this order: title bar, progress bar, web view, bottom bar. The first one
    // missing throws NullPointerException carrying its full resource name, so one exception
    // reports only one gap.
    TitleBar titleBar = rootView.findViewById(R.id.titleBar);
    if (titleBar == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.titleBar));
    ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
    if (progressBar == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.progressBar));
    YWebView webView = rootView.findViewById(R.id.webView);
    if (webView == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.webView));
    View layoutBottomView = rootView.findViewById(R.id.layoutBottom);
    if (layoutBottomView == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.layoutBottom));
    // The included bottom bar is found as a plain View and handed to the nested binding. That
    // binding's own bind checks the bar's children and may throw in turn.
    ViewFeedBottomActionV2Binding layoutBottom = ViewFeedBottomActionV2Binding.bind(layoutBottomView);
    // A root that is not a LinearLayout fails here with ClassCastException.
    return new ActivityFeedWebviewBinding((LinearLayout) rootView, titleBar, progressBar, webView, layoutBottom);
  }
}
