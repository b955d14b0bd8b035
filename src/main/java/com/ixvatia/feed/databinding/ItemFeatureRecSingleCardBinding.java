/*
 * Gives typed handles to the item_feature_rec_single_card layout. Its root is an
 * ExposureConstraintLayout holding two ImageViews, an inner ConstraintLayout, two TextViews and an
 * RTextView. Either inflate overload runs bind, which finds the six children by id in order,
 * throws a NullPointerException naming the first one absent, and finally casts the root. Because
 * the root is typed as ExposureConstraintLayout, getRoot gives callers that class's members
 * without a cast.
 */
package com.ixvatia.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.ixvatia.feed.R;
import com.ruffian.library.widget.RTextView;
import com.wp.exposure.view.ExposureConstraintLayout;

/** Typed handles to R.layout.item_feature_rec_single_card. */
public final class ItemFeatureRecSingleCardBinding implements ViewBinding {
  /**
   * Typed as ExposureConstraintLayout rather than plain View; getRoot returns it with that type.
   */
  @NonNull
  private final ExposureConstraintLayout rootView;

  @NonNull
  public final ImageView ivBg;

  /**
   * An inner ConstraintLayout found under R.id.clCardInfo, distinct from the root.
   */
  @NonNull
  public final ConstraintLayout clCardInfo;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvDesc;

  /**
   * Typed as RTextView, so the view under R.id.tvButton must be that class or a subclass; a plain
   * TextView there fails with ClassCastException in bind.
   */
  @NonNull
  public final RTextView tvButton;

  private ItemFeatureRecSingleCardBinding(@NonNull ExposureConstraintLayout rootView, @NonNull ImageView ivBg, @NonNull ConstraintLayout clCardInfo, @NonNull ImageView ivAvatar, @NonNull TextView tvName, @NonNull TextView tvDesc, @NonNull RTextView tvButton) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.clCardInfo = clCardInfo;
    this.ivAvatar = ivAvatar;
    this.tvName = tvName;
    this.tvDesc = tvDesc;
    this.tvButton = tvButton;
  }

  @Override
  @NonNull
  public ExposureConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeatureRecSingleCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left unattached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeatureRecSingleCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here so parent only shapes layout params. Attaching is done below and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_feature_rec_single_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeatureRecSingleCardBinding bind(@NonNull View rootView) {
    // Lookups stop at the first missing id. For example, an absent R.id.tvName throws before
    // tvDesc and tvButton are searched.
    ImageView ivBg = rootView.findViewById(R.id.ivBg);
    if (ivBg == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.ivBg));
    ConstraintLayout clCardInfo = rootView.findViewById(R.id.clCardInfo);
    if (clCardInfo == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.clCardInfo));
    ImageView ivAvatar = rootView.findViewById(R.id.ivAvatar);
    if (ivAvatar == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.ivAvatar));
    TextView tvName = rootView.findViewById(R.id.tvName);
    if (tvName == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.tvName));
    TextView tvDesc = rootView.findViewById(R.id.tvDesc);
    if (tvDesc == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.tvDesc));
    RTextView tvButton = rootView.findViewById(R.id.tvButton);
    if (tvButton == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.tvButton));
    // The root cast runs last, so a root of another class fails only after all six children were
    // found.
    return new ItemFeatureRecSingleCardBinding((ExposureConstraintLayout) rootView, ivBg, clCardInfo, ivAvatar, tvName, tvDesc, tvButton);
  }
}
