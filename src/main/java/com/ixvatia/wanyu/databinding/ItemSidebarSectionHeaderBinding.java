/*
 * Binds the item_sidebar_section_header layout, whose whole content is a single TextView root,
 * exposed as both rootView and rootLayout.
 */
package com.ixvatia.wanyu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvatia.wanyu.R;

public final class ItemSidebarSectionHeaderBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView rootLayout;

  public ItemSidebarSectionHeaderBinding(@NonNull TextView rootView,
      @NonNull TextView rootLayout) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSidebarSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSidebarSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params only, and attaching happens below when the flag is true, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_sidebar_section_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSidebarSectionHeaderBinding bind(@NonNull View rootView) {
    // With no child views to look up, this check is the only missing-view failure, and its message
    // is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    TextView rootLayout = (TextView) rootView;

    return new ItemSidebarSectionHeaderBinding((TextView) rootView, rootLayout);
  }
}
