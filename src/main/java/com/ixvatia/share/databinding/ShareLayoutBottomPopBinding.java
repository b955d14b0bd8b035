/*
 * Holds only the root view of an included bottom bar layout. bind looks up no children, so it
 * accepts any view and never fails because a view is missing.
 */
package com.ixvatia.share.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** Typed handle to an included R.layout.share_layout_bottom_pop (the share page's bottom bar). */
public final class ShareLayoutBottomPopBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ShareLayoutBottomPopBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareLayoutBottomPopBinding bind(@NonNull View rootView) {
    return new ShareLayoutBottomPopBinding(rootView);
  }
}
