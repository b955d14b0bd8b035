/*
 * Inflates or wraps fragment_feed and exposes its RConstraintLayout root, the SmartRefreshLayout,
 * the feed RecyclerView and the back ImageView. Both inflate overloads end in bind.
 */
package com.ixvatia.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.ruffian.library.widget.RConstraintLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixvatia.feed.R;

/** Typed handles to R.layout.fragment_feed. */
public final class FragmentFeedBinding implements ViewBinding {
  @NonNull
  private final RConstraintLayout rootView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView feedRV;

  @NonNull
  public final ImageView ivBack;

  private FragmentFeedBinding(@NonNull RConstraintLayout rootView, @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView feedRV, @NonNull ImageView ivBack) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.feedRV = feedRV;
    this.ivBack = ivBack;
  }

  @Override
  @NonNull
  public RConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeedBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the XML are not turned into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the layout's own root comes back. When attachToParent is
    // true the root is added by hand, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeedBinding bind(@NonNull View rootView) {
    // Lookups run in this order: refresh layout, list, back icon. The first one missing throws
    // NullPointerException carrying its full resource name.
    SmartRefreshLayout refreshLayout = rootView.findViewById(R.id.refreshLayout);
    if (refreshLayout == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.refreshLayout));
    RecyclerView feedRV = rootView.findViewById(R.id.feedRV);
    if (feedRV == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.feedRV));
    ImageView ivBack = rootView.findViewById(R.id.ivBack);
    if (ivBack == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.ivBack));
    // A root that is not an RConstraintLayout fails here with ClassCastException.
    return new FragmentFeedBinding((RConstraintLayout) rootView, refreshLayout, feedRV, ivBack);
  }
}
