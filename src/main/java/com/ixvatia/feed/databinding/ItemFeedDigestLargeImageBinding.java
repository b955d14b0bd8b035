/*
 * Gives typed handles to the item_feed_digest_large_image layout, whose root is an
 * ExposureLinearLayout. bind casts the root first and stores it twice, as rootView and cardRoot.
 * It then makes nested bindings for the included layouts under R.id.vTopic and
 * R.id.layoutFeedInfoSource, and looks up an ImageView, a LabelTitleTextView and three TextViews
 * by id. The plain views are checked and throw a NullPointerException naming the first absent id.
 * The two include lookups go straight into their nested bind calls.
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

/** Typed handles to R.layout.item_feed_digest_large_image. */
public final class ItemFeedDigestLargeImageBinding implements ViewBinding {
  @NonNull
  private final ExposureLinearLayout rootView;

  /**
   * Same object as the root returned by getRoot, also exposed as a public field.
   */
  @NonNull
  public final ExposureLinearLayout cardRoot;

  /**
   * Nested binding over the included layout at R.id.vTopic, made by ViewFeedTopicBinding.bind.
   */
  @NonNull
  public final ViewFeedTopicBinding vTopic;

  @NonNull
  public final ImageView ivCover;

  /**
   * Typed as LabelTitleTextView, so the view under R.id.tvLabel must be that class or a subclass.
   */
  @NonNull
  public final LabelTitleTextView tvLabel;

  @NonNull
  public final TextView tvSummary;

  @NonNull
  public final TextView tvFeedInfo;

  @NonNull
  public final TextView tvFeedId;

  /**
   * Nested binding over the included layout at R.id.layoutFeedInfoSource.
   */
  @NonNull
  public final LayoutFeedInfoSourceBinding layoutFeedInfoSource;

  private ItemFeedDigestLargeImageBinding(@NonNull ExposureLinearLayout rootView, @NonNull ExposureLinearLayout cardRoot, @NonNull ViewFeedTopicBinding vTopic, @NonNull ImageView ivCover, @NonNull LabelTitleTextView tvLabel, @NonNull TextView tvSummary, @NonNull TextView tvFeedInfo, @NonNull TextView tvFeedId, @NonNull LayoutFeedInfoSourceBinding layoutFeedInfoSource) {
    this.rootView = rootView;
    this.cardRoot = cardRoot;
    this.vTopic = vTopic;
    this.ivCover = ivCover;
    this.tvLabel = tvLabel;
    this.tvSummary = tvSummary;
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
  public static ItemFeedDigestLargeImageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root comes back unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedDigestLargeImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed; the branch below attaches the view and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_feed_digest_large_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedDigestLargeImageBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root of another type fails with ClassCastException
    // before any child is searched.
    ExposureLinearLayout cardRoot = (ExposureLinearLayout) rootView;
    // The view found under R.id.vTopic is passed straight to ViewFeedTopicBinding.bind, which
    // builds the nested handles.
    ViewFeedTopicBinding vTopic = ViewFeedTopicBinding.bind(rootView.findViewById(R.id.vTopic));
    ImageView ivCover = rootView.findViewById(R.id.ivCover);
    // Each plain lookup is checked at once. For example, a missing R.id.tvSummary throws before
    // tvFeedInfo, tvFeedId and the second include are reached.
    if (ivCover == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.ivCover));
    LabelTitleTextView tvLabel = rootView.findViewById(R.id.tvLabel);
    if (tvLabel == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.tvLabel));
    TextView tvSummary = rootView.findViewById(R.id.tvSummary);
    if (tvSummary == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.tvSummary));
    TextView tvFeedInfo = rootView.findViewById(R.id.tvFeedInfo);
    if (tvFeedInfo == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.tvFeedInfo));
    TextView tvFeedId = rootView.findViewById(R.id.tvFeedId);
    if (tvFeedId == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.tvFeedId));
    // Built last, after the plain views, from the view under R.id.layoutFeedInfoSource.
    LayoutFeedInfoSourceBinding layoutFeedInfoSource = LayoutFeedInfoSourceBinding.bind(rootView.findViewById(R.id.layoutFeedInfoSource));
    // rootView and cardRoot receive the same root object; this cast repeats the one at the start
    // of bind.
    return new ItemFeedDigestLargeImageBinding((ExposureLinearLayout) rootView, cardRoot, vTopic, ivCover, tvLabel, tvSummary, tvFeedInfo, tvFeedId, layoutFeedInfoSource);
  }
}
