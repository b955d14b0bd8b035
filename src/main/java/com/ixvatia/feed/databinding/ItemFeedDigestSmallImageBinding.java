/*
 * Gives typed handles to the item_feed_digest_small_image layout, whose root is an
 * ExposureLinearLayout. bind casts the root first and keeps it as both rootView and cardRoot. It
 * builds a ViewFeedDepthNewsBinding from the view under R.id.vFeedNews, then looks up an RView, a
 * LinearLayout, an ImageView and four TextViews by id, each checked for null. Last it builds a
 * LayoutFeedInfoSourceBinding from the view under R.id.layoutFeedInfoSource. A missing plain view
 * throws a NullPointerException naming its id.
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
import com.ruffian.library.widget.RView;
import com.wp.exposure.view.ExposureLinearLayout;

/** Typed handles to R.layout.item_feed_digest_small_image. */
public final class ItemFeedDigestSmallImageBinding implements ViewBinding {
  @NonNull
  private final ExposureLinearLayout rootView;

  /**
   * Same object as the root returned by getRoot, also exposed as a public field.
   */
  @NonNull
  public final ExposureLinearLayout cardRoot;

  /**
   * Nested binding over the included layout at R.id.vFeedNews, made by
   * ViewFeedDepthNewsBinding.bind.
   */
  @NonNull
  public final ViewFeedDepthNewsBinding vFeedNews;

  /**
   * Typed as RView, so the view under R.id.vBottomNews must be that class or a subclass.
   */
  @NonNull
  public final RView vBottomNews;

  /**
   * Declared as LinearLayout, so the view under R.id.vBackground must be a LinearLayout or a
   * subclass.
   */
  @NonNull
  public final LinearLayout vBackground;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvSummary;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView tvFeedInfo;

  @NonNull
  public final TextView feedIdText;

  /**
   * Nested binding over the included layout at R.id.layoutFeedInfoSource.
   */
  @NonNull
  public final LayoutFeedInfoSourceBinding layoutFeedInfoSource;

  /**
   * Eleven parameters fill eleven fields, one each; the first two receive the same root object.
   */
  private ItemFeedDigestSmallImageBinding(@NonNull ExposureLinearLayout rootView, @NonNull ExposureLinearLayout cardRoot, @NonNull ViewFeedDepthNewsBinding vFeedNews, @NonNull RView vBottomNews, @NonNull LinearLayout vBackground, @NonNull TextView tvTitle, @NonNull TextView tvSummary, @NonNull ImageView ivCover, @NonNull TextView tvFeedInfo, @NonNull TextView feedIdText, @NonNull LayoutFeedInfoSourceBinding layoutFeedInfoSource) {
    this.rootView = rootView;
    this.cardRoot = cardRoot;
    this.vFeedNews = vFeedNews;
    this.vBottomNews = vBottomNews;
    this.vBackground = vBackground;
    this.tvTitle = tvTitle;
    this.tvSummary = tvSummary;
    this.ivCover = ivCover;
    this.tvFeedInfo = tvFeedInfo;
    this.feedIdText = feedIdText;
    this.layoutFeedInfoSource = layoutFeedInfoSource;
  }

  @Override
  @NonNull
  public ExposureLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedDigestSmallImageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root comes back unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedDigestSmallImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed so parent only supplies layout params. Attaching happens below and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_feed_digest_small_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedDigestSmallImageBinding bind(@NonNull View rootView) {
    // The root is cast before any lookup, so a root of another class fails with ClassCastException
    // before any child is searched.
    ExposureLinearLayout cardRoot = (ExposureLinearLayout) rootView;
    // The included view under R.id.vFeedNews is handed straight to ViewFeedDepthNewsBinding.bind,
    // before the plain views are looked up.
    ViewFeedDepthNewsBinding vFeedNews = ViewFeedDepthNewsBinding.bind(rootView.findViewById(R.id.vFeedNews));
    // Plain lookups stop at the first missing id. For example, an absent R.id.tvTitle throws
    // before tvSummary, ivCover, tvFeedInfo, feedIdText and the second include are reached.
    RView vBottomNews = rootView.findViewById(R.id.vBottomNews);
    if (vBottomNews == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.vBottomNews));
    LinearLayout vBackground = rootView.findViewById(R.id.vBackground);
    if (vBackground == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.vBackground));
    TextView tvTitle = rootView.findViewById(R.id.tvTitle);
    if (tvTitle == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.tvTitle));
    TextView tvSummary = rootView.findViewById(R.id.tvSummary);
    if (tvSummary == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.tvSummary));
    ImageView ivCover = rootView.findViewById(R.id.ivCover);
    if (ivCover == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.ivCover));
    TextView tvFeedInfo = rootView.findViewById(R.id.tvFeedInfo);
    if (tvFeedInfo == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.tvFeedInfo));
    TextView feedIdText = rootView.findViewById(R.id.feedIdText);
    if (feedIdText == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.feedIdText));
    // The second include is bound only after every plain view was found.
    LayoutFeedInfoSourceBinding layoutFeedInfoSource = LayoutFeedInfoSourceBinding.bind(rootView.findViewById(R.id.layoutFeedInfoSource));
    // rootView and cardRoot receive the same root object; this cast repeats the one at the start
    // of bind.
    return new ItemFeedDigestSmallImageBinding((ExposureLinearLayout) rootView, cardRoot, vFeedNews, vBottomNews, vBackground, tvTitle, tvSummary, ivCover, tvFeedInfo, feedIdText, layoutFeedInfoSource);
  }
}
