/*
 * Inflates or wraps the activity_react_native layout and hands back typed references to its views.
 * bind is the one place views are looked up, and both inflate overloads end in it.
 */
package com.ixvatia.core_third.ys_rn_bridge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.core_third.ys_rn_bridge.R;

/**
 * Binding for activity_react_native: the page's root and the container the React root view goes
 * into.
 */
public final class ActivityReactNativeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final FrameLayout rootContainer;

  private ActivityReactNativeBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull FrameLayout rootContainer) {
    this.rootView = rootView;
    this.container = container;
    // rootContainer is the same FrameLayout as rootView, so it and getRoot() refer to one view.
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReactNativeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReactNativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the layout's own root comes back. When attachToParent is
    // true the root is added by hand, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_react_native, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReactNativeBinding bind(@NonNull View rootView) {
    // Searches only below the root, not the root itself; a layout with no container child throws
    // NullPointerException here.
    FrameLayout container = ViewBindings.findChildViewById(rootView, R.id.container);
    if (container == null) {
      throw new NullPointerException("Missing required view with ID: container");
    }
    return new ActivityReactNativeBinding((FrameLayout) rootView, container, (FrameLayout) rootView);
  }
}
