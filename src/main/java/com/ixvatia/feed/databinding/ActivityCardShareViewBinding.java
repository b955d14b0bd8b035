/*
 * Inflates or wraps activity_card_share_view and holds typed references to its FrameLayout root,
 * the two share LinearLayouts and the content image. Both inflate overloads end in bind, which
 * does every lookup. The constructor is private, so bind is the only way to build one.
 */
package com.ixvatia.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.ixvatia.feed.R;

/** Typed handles to R.layout.activity_card_share_view. */
public final class ActivityCardShareViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout shareRootLayout;

  @NonNull
  public final ImageView ivContent;

  @NonNull
  public final LinearLayout shareBottomLayout;

  private ActivityCardShareViewBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout shareRootLayout, @NonNull ImageView ivContent, @NonNull LinearLayout shareBottomLayout) {
    this.rootView = rootView;
    this.shareRootLayout = shareRootLayout;
    this.ivContent = ivContent;
    this.shareBottomLayout = shareBottomLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCardShareViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCardShareViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the layout's own root comes back. When attachToParent is
    // true the root is added by hand, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_card_share_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCardShareViewBinding bind(@NonNull View rootView) {
    // Views are looked up in order, and the first missing one throws NullPointerException that
    // names it in package:id/name form. findViewById also matches the root itself.
    LinearLayout shareRootLayout = rootView.findViewById(R.id.shareRootLayout);
    if (shareRootLayout == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.shareRootLayout));
    ImageView ivContent = rootView.findViewById(R.id.ivContent);
    if (ivContent == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.ivContent));
    LinearLayout shareBottomLayout = rootView.findViewById(R.id.shareBottomLayout);
    if (shareBottomLayout == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.shareBottomLayout));
    // The root is cast to FrameLayout, so a layout with another root type fails here with
    // ClassCastException.
    return new ActivityCardShareViewBinding((FrameLayout) rootView, shareRootLayout, ivContent, shareBottomLayout);
  }
}
