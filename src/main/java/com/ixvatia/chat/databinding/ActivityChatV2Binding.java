/*
 * Wraps an inflated activity_chat_v2 layout whose root FrameLayout is itself the fragment
 * container, so rootView and fragmentContainer are the same view. inflate creates the view without
 * attaching it, adds it to parent only when asked, and then hands it to bind, which casts the
 * root.
 */
package com.ixvatia.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvatia.chat.R;

/** The binding of R.layout.activity_chat_v2: the container the chat page's fragment goes in. */
public final class ActivityChatV2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  private ActivityChatV2Binding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so the layout's own root is returned. When attachToParent is
    // true, parent is dereferenced below and must not be null.
    View root = inflater.inflate(R.layout.activity_chat_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatV2Binding bind(@NonNull View rootView) {
    // Without this check, casting null would succeed and the binding would hold null views.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The root carries the container's id.
    FrameLayout fragmentContainer = (FrameLayout) rootView;
    return new ActivityChatV2Binding(fragmentContainer, fragmentContainer);
  }
}
