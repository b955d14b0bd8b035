/*
 * Typed view access for R.layout.item_feed_text_small_image, whose root is an
 * ExposureLinearLayout. inflate creates the view and calls bind. bind looks up tvTitle,
 * tvLabelTitle, ivCover and tvFeedInfo by id and throws a NullPointerException naming the first
 * one missing. It binds the included topic and info-source sections through ViewFeedTopicBinding
 * and LayoutFeedInfoSourceBinding.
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

/** Typed handles to R.layout.item_feed_text_small_image. */
public final class ItemFeedTextSmallImageBinding implements ViewBinding {
  @NonNull
  private final ExposureLinearLayout rootView;

  /**
   * Same object as the private rootView; bind fills both from one cast of the view it receives.
   */
  @NonNull
  public final ExposureLinearLayout exposureLayout;

  /**
   * Bound before the plain views are checked, so a child missing inside the included topic section
   * is reported by ViewFeedTopicBinding.bind before any error about tvTitle here.
   */
  @NonNull
  public final ViewFeedTopicBinding viewFeedTopic;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LabelTitleTextView tvLabelTitle;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView tvFeedInfo;

  @NonNull
  public final LayoutFeedInfoSourceBinding layoutFeedInfoSource;

  private ItemFeedTextSmallImageBinding(@NonNull ExposureLinearLayout rootView, @NonNull ExposureLinearLayout exposureLayout, @NonNull ViewFeedTopicBinding viewFeedTopic, @NonNull TextView tvTitle, @NonNull LabelTitleTextView tvLabelTitle, @NonNull ImageView ivCover, @NonNull TextView tvFeedInfo, @NonNull LayoutFeedInfoSourceBinding layoutFeedInfoSource) {
    this.rootView = rootView;
    this.exposureLayout = exposureLayout;
    this.viewFeedTopic = viewFeedTopic;
    this.tvTitle = tvTitle;
    this.tvLabelTitle = tvLabelTitle;
    this.ivCover = ivCover;
    this.tvFeedInfo = tvFeedInfo;
    this.layoutFeedInfoSource = layoutFeedInfoSource;
  }

  @Override
  @NonNull
  public ExposureLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedTextSmallImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedTextSmallImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params because attach is false; when attachToParent is true
    // the parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.item_feed_text_small_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedTextSmallImageBinding bind(@NonNull View rootView) {
    // The root must be an ExposureLinearLayout; this cast runs first, so a wrong root type fails
    // before any child is looked up.
    ExposureLinearLayout exposureLayout = (ExposureLinearLayout) rootView;
    ViewFeedTopicBinding viewFeedTopic = ViewFeedTopicBinding.bind(rootView.findViewById(R.id.viewFeedTopic));
    TextView tvTitle = rootView.findViewById(R.id.tvTitle);
    // The message carries the full resource name, such as com.ixvatia.feed:id/tvTitle, so a
    // renamed view can be traced to its id.
    if (tvTitle == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.tvTitle));
    LabelTitleTextView tvLabelTitle = rootView.findViewById(R.id.tvLabelTitle);
    if (tvLabelTitle == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.tvLabelTitle));
    ImageView ivCover = rootView.findViewById(R.id.ivCover);
    if (ivCover == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.ivCover));
    TextView tvFeedInfo = rootView.findViewById(R.id.tvFeedInfo);
    if (tvFeedInfo == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.tvFeedInfo));
    LayoutFeedInfoSourceBinding layoutFeedInfoSource = LayoutFeedInfoSourceBinding.bind(rootView.findViewById(R.id.layoutFeedInfoSource));
    return new ItemFeedTextSmallImageBinding((ExposureLinearLayout) rootView, exposureLayout, viewFeedTopic, tvTitle, tvLabelTitle, ivCover, tvFeedInfo, layoutFeedInfoSource);
  }
}
