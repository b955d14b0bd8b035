/*
 * Wraps the inflated activity_chat_deep root, which must be a FrameLayout, and returns it from
 * getRoot. It binds no child views. Both inflate forms end in bind, and the one-argument form
 * inflates with no parent and no attachment.
 */
package com.ixvatia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvatia.common.R;

/**
 * Binding for activity_chat_deep: the chat link page only routes on, so its layout is an empty root.
 */
public final class ActivityChatDeepBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivityChatDeepBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatDeepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatDeepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the addView call below decides attachment. A given parent
    // still supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_chat_deep, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatDeepBinding bind(@NonNull View rootView) {
    // A root of any other type fails here with a ClassCastException.
    return new ActivityChatDeepBinding((FrameLayout) rootView);
  }
}
