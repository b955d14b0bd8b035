/*
 * Gives typed access to the views of R.layout.item_feed_text_internal, whose root is an
 * ExposureConstraintLayout holding follow views, topic info, a style tab layout, a YWebView and an
 * included bottom action bar. inflate builds the view and hands it to bind. bind resolves every
 * child by id in one pass, throws at the first one absent, and wraps the included bar in a
 * ViewFeedBottomActionV2Binding. Two fields are aliases, so the constructor receives twelve
 * arguments yet fills fourteen fields.
 */
package com.ixvatia.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.ixvatia.common.view.YWebView;
import com.ixvatia.feed.R;
import com.ixvatia.feed.databinding.ViewFeedBottomActionV2Binding;
import com.ixvatia.feed.view.FeedArticleStyleTabLayout;
import com.ixvatia.feed.view.FeedTopicInfoView;
import com.ixvatia.feed.view.FollowButton;
import com.wp.exposure.view.ExposureConstraintLayout;
import label.LabelTextView;

/** Typed handles to R.layout.item_feed_text_internal. */
public final class ItemFeedTextInternalBinding implements ViewBinding {
  /**
   * Not public; read it through getRoot, which is typed as ExposureConstraintLayout.
   */
  @NonNull
  private final ExposureConstraintLayout rootView;

  @NonNull
  public final ImageView ivTopBg;

  @NonNull
  public final LinearLayout llFollow;

  @NonNull
  public final ImageView ivFollowImage;

  @NonNull
  public final TextView tvFollowText;

  @NonNull
  public final FollowButton btFollow;

  @NonNull
  public final LabelTextView tvExclusive;

  @NonNull
  public final FeedTopicInfoView topicInfo;

  @NonNull
  public final FeedArticleStyleTabLayout changeArticleStyle;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final YWebView feedTextContent;

  /** The same as feedTextContent. */
  @NonNull
  public final YWebView webView;

  @NonNull
  public final ViewFeedBottomActionV2Binding layoutBottom;

  /** The same as layoutBottom. */
  @NonNull
  public final ViewFeedBottomActionV2Binding bottomAction;

  /**
   * Takes one web view and one bar binding; the alias fields are filled from these same arguments,
   * not from separate lookups.
   */
  private ItemFeedTextInternalBinding(@NonNull ExposureConstraintLayout rootView, @NonNull ImageView ivTopBg, @NonNull LinearLayout llFollow, @NonNull ImageView ivFollowImage, @NonNull TextView tvFollowText, @NonNull FollowButton btFollow, @NonNull LabelTextView tvExclusive, @NonNull FeedTopicInfoView topicInfo, @NonNull FeedArticleStyleTabLayout changeArticleStyle, @NonNull FrameLayout contentContainer, @NonNull YWebView feedTextContent, @NonNull ViewFeedBottomActionV2Binding layoutBottom) {
    this.rootView = rootView;
    this.ivTopBg = ivTopBg;
    this.llFollow = llFollow;
    this.ivFollowImage = ivFollowImage;
    this.tvFollowText = tvFollowText;
    this.btFollow = btFollow;
    this.tvExclusive = tvExclusive;
    this.topicInfo = topicInfo;
    this.changeArticleStyle = changeArticleStyle;
    this.contentContainer = contentContainer;
    this.feedTextContent = feedTextContent;
    // Because both final fields hold one reference, anything set through webView, such as a loaded
    // page or a client, is what feedTextContent shows too.
    this.webView = feedTextContent;
    this.layoutBottom = layoutBottom;
    // bottomAction and layoutBottom likewise share one binding, so a click listener set through
    // one replaces a listener set through the other rather than adding a second.
    this.bottomAction = layoutBottom;
  }

  @Override
  @NonNull
  public ExposureConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedTextInternalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedTextInternalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the parent only lends layout params; the manual addView below needs
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_feed_text_internal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedTextInternalBinding bind(@NonNull View rootView) {
    // Lookups run in field order and stop at the first missing id, so the exception reports only
    // that one even when several are gone.
    ImageView ivTopBg = rootView.findViewById(R.id.ivTopBg);
    if (ivTopBg == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.ivTopBg));
    LinearLayout llFollow = rootView.findViewById(R.id.llFollow);
    if (llFollow == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.llFollow));
    ImageView ivFollowImage = rootView.findViewById(R.id.ivFollowImage);
    if (ivFollowImage == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.ivFollowImage));
    TextView tvFollowText = rootView.findViewById(R.id.tvFollowText);
    if (tvFollowText == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.tvFollowText));
    FollowButton btFollow = rootView.findViewById(R.id.btFollow);
    if (btFollow == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.btFollow));
    LabelTextView tvExclusive = rootView.findViewById(R.id.tvExclusive);
    if (tvExclusive == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.tvExclusive));
    FeedTopicInfoView topicInfo = rootView.findViewById(R.id.topicInfo);
    if (topicInfo == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.topicInfo));
    FeedArticleStyleTabLayout changeArticleStyle = rootView.findViewById(R.id.changeArticleStyle);
    if (changeArticleStyle == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.changeArticleStyle));
    FrameLayout contentContainer = rootView.findViewById(R.id.contentContainer);
    if (contentContainer == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.contentContainer));
    YWebView feedTextContent = rootView.findViewById(R.id.feedTextContent);
    if (feedTextContent == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.feedTextContent));
    // The included bar's root is checked before delegating, so a missing layoutBottom raises the
    // same id-named error as the plain views; ViewFeedBottomActionV2Binding.bind then checks the
    // bar's seven children.
    View layoutBottomView = rootView.findViewById(R.id.layoutBottom);
    if (layoutBottomView == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.layoutBottom));
    ViewFeedBottomActionV2Binding layoutBottom = ViewFeedBottomActionV2Binding.bind(layoutBottomView);
    // The root cast comes after every lookup, so a missing child is reported before a root that
    // isn't an ExposureConstraintLayout.
    return new ItemFeedTextInternalBinding((ExposureConstraintLayout) rootView, ivTopBg, llFollow, ivFollowImage, tvFollowText, btFollow, tvExclusive, topicInfo, changeArticleStyle, contentContainer, feedTextContent, layoutBottom);
  }
}
