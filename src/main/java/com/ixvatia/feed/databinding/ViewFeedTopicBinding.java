/*
 * Typed handles for R.layout.view_feed_topic: a LinearLayout holding the ImageViews topicIcon and
 * subscribedTopic, the TextViews vTopicTitle and tvTopicTitle, and the plain View topicDivider.
 * ItemFeedTextSmallImageBinding binds it on its viewFeedTopic view, and it can also be inflated on
 * its own. bind checks all five ids in order and throws a NullPointerException naming the first
 * one missing.
 */
package com.ixvatia.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.ixvatia.feed.R;

/** Typed handles to R.layout.view_feed_topic. */
public final class ViewFeedTopicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView topicIcon;

  /**
   * vTopicTitle and tvTopicTitle are two distinct TextViews with separate ids, and each must be
   * present for bind to succeed.
   */
  @NonNull
  public final TextView vTopicTitle;

  @NonNull
  public final TextView tvTopicTitle;

  /**
   * Typed only as View, so any widget carrying this id passes bind.
   */
  @NonNull
  public final View topicDivider;

  @NonNull
  public final ImageView subscribedTopic;

  private ViewFeedTopicBinding(@NonNull LinearLayout rootView, @NonNull ImageView topicIcon, @NonNull TextView vTopicTitle, @NonNull TextView tvTopicTitle, @NonNull View topicDivider, @NonNull ImageView subscribedTopic) {
    this.rootView = rootView;
    this.topicIcon = topicIcon;
    this.vTopicTitle = vTopicTitle;
    this.tvTopicTitle = tvTopicTitle;
    this.topicDivider = topicDivider;
    this.subscribedTopic = subscribedTopic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFeedTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFeedTopicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only, since attach is false; attachToParent true needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.view_feed_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFeedTopicBinding bind(@NonNull View rootView) {
    ImageView topicIcon = rootView.findViewById(R.id.topicIcon);
    if (topicIcon == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.topicIcon));
    TextView vTopicTitle = rootView.findViewById(R.id.vTopicTitle);
    if (vTopicTitle == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.vTopicTitle));
    TextView tvTopicTitle = rootView.findViewById(R.id.tvTopicTitle);
    if (tvTopicTitle == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.tvTopicTitle));
    View topicDivider = rootView.findViewById(R.id.topicDivider);
    if (topicDivider == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.topicDivider));
    ImageView subscribedTopic = rootView.findViewById(R.id.subscribedTopic);
    if (subscribedTopic == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.subscribedTopic));
    // The root cast comes after the five lookups, so the root must be a LinearLayout.
    return new ViewFeedTopicBinding((LinearLayout) rootView, topicIcon, vTopicTitle, tvTopicTitle, topicDivider, subscribedTopic);
  }
}
