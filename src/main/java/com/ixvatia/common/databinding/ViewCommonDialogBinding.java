/*
 * Binds view_common_dialog's LinearLayout root and its six named children: the title and content
 * texts, a content container, two button texts and a vertical divider view. bind resolves each
 * child through find, which fails at once on an absent id, and passes them all to the private
 * constructor together. Because of this, a binding never holds a null child.
 */
package com.ixvatia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.ixvatia.common.R;

/** Typed handles to R.layout.view_common_dialog. */
public final class ViewCommonDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final TextView tvDialogContent;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final TextView btDialogFirst;

  @NonNull
  public final TextView btDialogSecond;

  @NonNull
  public final View vLineVertical;

  private ViewCommonDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDialogTitle,
      @NonNull TextView tvDialogContent, @NonNull FrameLayout contentContainer,
      @NonNull TextView btDialogFirst, @NonNull TextView btDialogSecond, @NonNull View vLineVertical) {
    this.rootView = rootView;
    this.tvDialogTitle = tvDialogTitle;
    this.tvDialogContent = tvDialogContent;
    this.contentContainer = contentContainer;
    this.btDialogFirst = btDialogFirst;
    this.btDialogSecond = btDialogSecond;
    this.vLineVertical = vLineVertical;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCommonDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCommonDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_common_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCommonDialogBinding bind(@NonNull View rootView) {
    // Arguments are resolved left to right, so the reported id is the first absent one in this
    // order: title, content, container, first button, second button, divider.
    return new ViewCommonDialogBinding((LinearLayout) rootView,
        find(rootView, R.id.tvDialogTitle), find(rootView, R.id.tvDialogContent),
        find(rootView, R.id.contentContainer), find(rootView, R.id.btDialogFirst),
        find(rootView, R.id.btDialogSecond), find(rootView, R.id.vLineVertical));
  }

  /**
   * T is inferred from the constructor parameter each result is passed to. A child of the wrong
   * type is therefore caught by the cast in bind, as a ClassCastException, not inside find.
   */
  private static <T extends View> T find(View rootView, int id) {
    T view = rootView.findViewById(id);
    if (view == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(id));
    return view;
  }
}
