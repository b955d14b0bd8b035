/*
 * Typed handles for R.layout.layout_feed_info_source: an InfoSourceIconView and a TextView under a
 * LinearLayout root. ItemFeedTextBinding and ItemFeedTextSmallImageBinding call its bind on their
 * view with id layoutFeedInfoSource. They then reach the icon and text as
 * layoutFeedInfoSource.ivIcon and layoutFeedInfoSource.tvInfo.
 */
package com.ixvatia.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.ixvatia.feed.view.InfoSourceIconView;
import com.ixvatia.feed.R;

/** Typed handles to R.layout.layout_feed_info_source. */
public final class LayoutFeedInfoSourceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final InfoSourceIconView ivIcon;

  @NonNull
  public final TextView tvInfo;

  private LayoutFeedInfoSourceBinding(@NonNull LinearLayout rootView, @NonNull InfoSourceIconView ivIcon, @NonNull TextView tvInfo) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvInfo = tvInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFeedInfoSourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFeedInfoSourceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_feed_info_source, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFeedInfoSourceBinding bind(@NonNull View rootView) {
    // ivIcon is checked before tvInfo, so when both are missing the error names ivIcon.
    InfoSourceIconView ivIcon = rootView.findViewById(R.id.ivIcon);
    if (ivIcon == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.ivIcon));
    TextView tvInfo = rootView.findViewById(R.id.tvInfo);
    if (tvInfo == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.tvInfo));
    // Because of this cast, the included view that the item bindings pass in must itself be a
    // LinearLayout.
    return new LayoutFeedInfoSourceBinding((LinearLayout) rootView, ivIcon, tvInfo);
  }
}
