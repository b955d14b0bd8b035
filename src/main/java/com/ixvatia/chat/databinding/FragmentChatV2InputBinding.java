/*
 * Wraps the bottom-bar layout, whose only bound view is its FrameLayout root. inflate creates the
 * layout, and bind checks the root and casts it.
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

/** The binding of R.layout.fragment_chat_v2_input, the chat page's bottom bar. */
public final class FragmentChatV2InputBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentChatV2InputBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatV2InputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatV2InputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_chat_v2_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatV2InputBinding bind(@NonNull View rootView) {
    // No children are looked up, so the only check is on the root itself, and a null root throws a
    // NullPointerException naming "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // When called from FragmentChatV2Binding, this receives the view with the include id
    // layoutBottom, which must be a FrameLayout or this cast throws.
    return new FragmentChatV2InputBinding((FrameLayout) rootView);
  }
}
