package com.ixvatia.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import com.ixvatia.titlebar.TitleBar;
import com.ixvatia.wanyu.R;

/**
 * Typed handles to the views of R.layout.activity_phone, looked up once in bind.
 */
public final class ActivityPhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleBar titleBarContainer;

  @NonNull
  public final TitleBar titleBarContainerLineGone;

  @NonNull
  public final FrameLayout fragmentContainerView;

  private ActivityPhoneBinding(@NonNull LinearLayout rootView,
      @NonNull TitleBar titleBarContainer,
      @NonNull TitleBar titleBarContainerLineGone,
      @NonNull FrameLayout fragmentContainerView) {
    this.rootView = rootView;
    this.titleBarContainer = titleBarContainer;
    this.titleBarContainerLineGone = titleBarContainerLineGone;
    this.fragmentContainerView = fragmentContainerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhoneBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title_bar_container;
      TitleBar titleBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleBarContainer == null) {
        break missingId;
      }

      id = R.id.title_bar_container_line_gone;
      TitleBar titleBarContainerLineGone = ViewBindings.findChildViewById(rootView, id);
      if (titleBarContainerLineGone == null) {
        break missingId;
      }

      id = R.id.fragment_container_view;
      FrameLayout fragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerView == null) {
        break missingId;
      }

      return new ActivityPhoneBinding((LinearLayout) rootView, titleBarContainer, titleBarContainerLineGone, fragmentContainerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
