/*
 * Binds activity_mine_page, whose only bound view is its FrameLayout root, so bind does no child
 * lookups and simply wraps the root. inflate creates the tree, optionally adds it to the parent by
 * hand, then wraps it.
 */
package com.ixvatia.wanyu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.ixvatia.wanyu.R;

/** Binding for activity_mine_page: the container (flRoot) MineActivity puts Mine in. */
public final class ActivityMinePageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivityMinePageBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMinePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMinePageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_mine_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMinePageBinding bind(@NonNull View rootView) {
    // With no ids to resolve, a null root is the only failure checked here; a root of another type
    // still fails with ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ActivityMinePageBinding((FrameLayout) rootView);
  }
}
