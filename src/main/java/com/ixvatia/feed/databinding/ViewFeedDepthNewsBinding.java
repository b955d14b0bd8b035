/*
 * Typed handles for R.layout.view_feed_depth_news: a ConstraintLayout root holding the
 * LinearLayout vContent and the TextView tvTime. ItemFeedTextBinding binds it on its vFeedNews
 * view. bind casts the root, finds the two children, and throws with the id's name when either is
 * absent.
 */
package com.ixvatia.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.ixvatia.feed.R;

/** Typed handles to R.layout.view_feed_depth_news. */
public final class ViewFeedDepthNewsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * clRoot is the root itself, so clRoot and getRoot return one object.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final LinearLayout vContent;

  @NonNull
  public final TextView tvTime;

  private ViewFeedDepthNewsBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clRoot, @NonNull LinearLayout vContent, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.vContent = vContent;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFeedDepthNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFeedDepthNewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the parent only supplies layout params; it must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_feed_depth_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFeedDepthNewsBinding bind(@NonNull View rootView) {
    // Cast before any lookup, so a root that isn't a ConstraintLayout fails with a
    // ClassCastException before a missing child is reported.
    ConstraintLayout clRoot = (ConstraintLayout) rootView;
    LinearLayout vContent = rootView.findViewById(R.id.vContent);
    if (vContent == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.vContent));
    TextView tvTime = rootView.findViewById(R.id.tvTime);
    if (tvTime == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.tvTime));
    return new ViewFeedDepthNewsBinding((ConstraintLayout) rootView, clRoot, vContent, tvTime);
  }
}
