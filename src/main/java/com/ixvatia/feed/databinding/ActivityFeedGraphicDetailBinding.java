/*
 * Inflates or wraps activity_feed_graphic_detail and exposes its FrameLayout root and the
 * flContent frame. Both inflate overloads end in bind.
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

/** Typed handles to R.layout.activity_feed_graphic_detail. */
public final class ActivityFeedGraphicDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flContent;

  private ActivityFeedGraphicDetailBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flContent) {
    this.rootView = rootView;
    this.flContent = flContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedGraphicDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedGraphicDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the layout's own root comes back. When attachToParent is
    // true the root is added by hand, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_feed_graphic_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedGraphicDetailBinding bind(@NonNull View rootView) {
    // findViewById also matches the root, so flContent may be the root itself. When it is absent,
    // the exception names the id's full resource name.
    FrameLayout flContent = rootView.findViewById(R.id.flContent);
    if (flContent == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.flContent));
    // A root that is not a FrameLayout fails here with ClassCastException.
    return new ActivityFeedGraphicDetailBinding((FrameLayout) rootView, flContent);
  }
}
