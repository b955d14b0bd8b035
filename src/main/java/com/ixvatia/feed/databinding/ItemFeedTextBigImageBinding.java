/*
 * Gives typed handles to the item_feed_text_big_image layout, whose root is an
 * ExposureLinearLayout. bind casts the root first and stores it as both rootView and
 * exposureLayout. It builds a ViewFeedTopicBinding from the view under R.id.vFeedTopic, then looks
 * up an ImageView, a LabelTitleTextView and two TextViews by id. A missing one throws a
 * NullPointerException naming its id. Last it builds a LayoutFeedInfoSourceBinding from the view
 * under R.id.layoutFeedInfoSource.
 */
package com.ixvatia.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.ixvatia.feed.R;
import com.ixvatia.feed.view.LabelTitleTextView;
import com.wp.exposure.view.ExposureLinearLayout;

/** Typed handles to R.layout.item_feed_text_big_image. */
public final class ItemFeedTextBigImageBinding implements ViewBinding {
  @NonNull
  private final ExposureLinearLayout rootView;

  /**
   * Same object as the root returned by getRoot, exposed as a public field.
   */
  @NonNull
  public final ExposureLinearLayout exposureLayout;

  /**
   * Nested binding over the included layout at R.id.vFeedTopic.
   */
  @NonNull
  public final ViewFeedTopicBinding vFeedTopic;

  @NonNull
  public final ImageView ivCover;

  /**
   * Typed as LabelTitleTextView, so the view under R.id.tvTitle must be that class or a subclass.
   */
  @NonNull
  public final LabelTitleTextView tvTitle;

  @NonNull
  public final TextView tvFeedInfo;

  @NonNull
  public final TextView tvFeedId;

  /**
   * Nested binding over the included layout at R.id.layoutFeedInfoSource.
   */
  @NonNull
  public final LayoutFeedInfoSourceBinding layoutFeedInfoSource;

  private ItemFeedTextBigImageBinding(@NonNull ExposureLinearLayout rootView, @NonNull ExposureLinearLayout exposureLayout, @NonNull ViewFeedTopicBinding vFeedTopic, @NonNull ImageView ivCover, @NonNull LabelTitleTextView tvTitle, @NonNull TextView tvFeedInfo, @NonNull TextView tvFeedId, @NonNull LayoutFeedInfoSourceBinding layoutFeedInfoSource) {
    this.rootView = rootView;
    this.exposureLayout = exposureLayout;
    this.vFeedTopic = vFeedTopic;
    this.ivCover = ivCover;
    this.tvTitle = tvTitle;
    this.tvFeedInfo = tvFeedInfo;
    this.tvFeedId = tvFeedId;
    this.layoutFeedInfoSource = layoutFeedInfoSource;
  }

  @Override
  @NonNull
  public ExposureLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedTextBigImageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedTextBigImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed; the branch below attaches the view and throws NullPointerException
    // if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.item_feed_text_big_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedTextBigImageBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root of another class fails with ClassCastException
    // before any child is searched.
    ExposureLinearLayout exposureLayout = (ExposureLinearLayout) rootView;
    // The included view under R.id.vFeedTopic goes directly to ViewFeedTopicBinding.bind.
    ViewFeedTopicBinding vFeedTopic = ViewFeedTopicBinding.bind(rootView.findViewById(R.id.vFeedTopic));
    ImageView ivCover = rootView.findViewById(R.id.ivCover);
    // Each plain lookup is checked at once. For example, a missing R.id.tvFeedInfo throws before
    // tvFeedId and the second include are reached.
    if (ivCover == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.ivCover));
    LabelTitleTextView tvTitle = rootView.findViewById(R.id.tvTitle);
    if (tvTitle == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.tvTitle));
    TextView tvFeedInfo = rootView.findViewById(R.id.tvFeedInfo);
    if (tvFeedInfo == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.tvFeedInfo));
    TextView tvFeedId = rootView.findViewById(R.id.tvFeedId);
    if (tvFeedId == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.tvFeedId));
    // Bound only after all four plain views were found.
    LayoutFeedInfoSourceBinding layoutFeedInfoSource = LayoutFeedInfoSourceBinding.bind(rootView.findViewById(R.id.layoutFeedInfoSource));
    // rootView and exposureLayout receive the same root object; this cast repeats the one at the
    // start of bind.
    return new ItemFeedTextBigImageBinding((ExposureLinearLayout) rootView, exposureLayout, vFeedTopic, ivCover, tvTitle, tvFeedInfo, tvFeedId, layoutFeedInfoSource);
  }
}
