/*
 * Gives typed access to the view_coins_count layout. inflate creates the layout and passes its
 * root to bind, which finds the coin count text, checks that it exists, and wraps it together with
 * the root.
 */
package com.ixvatia.wy.coins.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.base.R;

/**
 * Binding for view_coins_count: the coin balance text.
 */
public final class ViewCoinsCountBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvCoinsCount;

  private ViewCoinsCountBinding(@NonNull FrameLayout rootView, @NonNull TextView tvCoinsCount) {
    this.rootView = rootView;
    this.tvCoinsCount = tvCoinsCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCoinsCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, so the returned view is the layout's root and not
    // the parent. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.view_coins_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCoinsCountBinding bind(@NonNull View rootView) {
    TextView tvCoinsCount = ViewBindings.findChildViewById(rootView, R.id.tvCoinsCount);
    // A layout that lacks tvCoinsCount fails here instead of failing later on a null view.
    if (tvCoinsCount == null) {
      throw new NullPointerException("Missing required view with ID: tvCoinsCount");
    }
    // The cast throws ClassCastException if the root passed to bind is not a FrameLayout.
    return new ViewCoinsCountBinding((FrameLayout) rootView, tvCoinsCount);
  }
}
