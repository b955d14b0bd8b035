/*
 * Resolves tab_item_common_round's FrameLayout root and its tvTab text view in one step, through
 * bind. Both inflate forms end in bind, and a missing tvTab stops binding with a
 * NullPointerException.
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
import com.ruffian.library.widget.RTextView;

/** Typed handles to R.layout.tab_item_common_round. */
public final class TabItemCommonRoundBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RTextView tvTab;

  private TabItemCommonRoundBinding(@NonNull FrameLayout rootView, @NonNull RTextView tvTab) {
    this.rootView = rootView;
    this.tvTab = tvTab;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabItemCommonRoundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabItemCommonRoundBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tab_item_common_round, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabItemCommonRoundBinding bind(@NonNull View rootView) {
    // findViewById also matches the root itself, and the result is cast to RTextView, so a tvTab
    // of another view type throws a ClassCastException here.
    RTextView tvTab = rootView.findViewById(R.id.tvTab);
    // getResourceName turns the numeric id into its full name, package:id/tvTab, for the message.
    if (tvTab == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.tvTab));
    return new TabItemCommonRoundBinding((FrameLayout) rootView, tvTab);
  }
}
