/*
 * Inflates or wraps activity_feed_text_internal and exposes its FrameLayout root and the flRoot
 * frame. Both inflate overloads end in bind.
 */
package com.ixvatia.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.ixvatia.feed.R;

/** Typed handles to R.layout.activity_feed_text_internal. */
public final class ActivityFeedTextInternalBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flRoot;

  private ActivityFeedTextInternalBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flRoot) {
    this.rootView = rootView;
    this.flRoot = flRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedTextInternalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedTextInternalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the layout's own root comes back. When attachToParent is
    // true the root is added by hand, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_feed_text_internal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedTextInternalBinding bind(@NonNull View rootView) {
    // findViewById also matches the root, so flRoot may be the root itself. When it is absent, the
    // exception names the full resource name.
    FrameLayout flRoot = rootView.findViewById(R.id.flRoot);
    if (flRoot == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.flRoot));
    // A root that is not a FrameLayout fails here with ClassCastException.
    return new ActivityFeedTextInternalBinding((FrameLayout) rootView, flRoot);
  }
}
