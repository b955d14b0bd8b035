/*
 * Gives typed handles to the item_feed_card_internal layout, including two nested bindings for
 * included layouts. Each inflate overload ends in bind, which looks up seven plain views by id.
 * bind then finds the root views of the two included layouts and hands each one to its own
 * binding's bind. It throws a NullPointerException naming the first id it cannot find. Two fields
 * are filled from the same argument as another field, so they hold the same objects.
 */
package com.ixvatia.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import com.ixvatia.common.view.YWebView;
import com.ixvatia.feed.R;
import com.ixvatia.feed.databinding.LayoutFeedInfoSourceBinding;
import com.ixvatia.feed.databinding.ViewFeedBottomActionV2Binding;
import com.ruffian.library.widget.RView;
import com.wp.exposure.view.ExposureConstraintLayout;

/** Typed handles to R.layout.item_feed_card_internal. */
public final class ItemFeedCardInternalBinding implements ViewBinding {
  @NonNull
  private final ExposureConstraintLayout rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final RView gradientView;

  @NonNull
  public final TextView tvTitle;

  /**
   * A ConstraintLayout Group; in that library, setting a Group's visibility applies it to the
   * views the Group references.
   */
  @NonNull
  public final Group groupTop;

  /**
   * A FrameLayout found under R.id.contentLayout, bound as a container.
   */
  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final YWebView feedTextContent;

  /** The same as feedTextContent. */
  @NonNull
  public final YWebView webView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Made by LayoutFeedInfoSourceBinding.bind on the view under R.id.layoutInfoSource, so its
   * fields reach into that included layout.
   */
  @NonNull
  public final LayoutFeedInfoSourceBinding layoutInfoSource;

  /**
   * Made by ViewFeedBottomActionV2Binding.bind on the view under R.id.layoutBottom.
   */
  @NonNull
  public final ViewFeedBottomActionV2Binding layoutBottom;

  /** The same as layoutBottom. */
  @NonNull
  public final ViewFeedBottomActionV2Binding layoutBottomAction;

  private ItemFeedCardInternalBinding(@NonNull ExposureConstraintLayout rootView, @NonNull ImageView ivCover, @NonNull RView gradientView, @NonNull TextView tvTitle, @NonNull Group groupTop, @NonNull FrameLayout contentLayout, @NonNull YWebView feedTextContent, @NonNull ProgressBar progressBar, @NonNull LayoutFeedInfoSourceBinding layoutInfoSource, @NonNull ViewFeedBottomActionV2Binding layoutBottom) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.gradientView = gradientView;
    this.tvTitle = tvTitle;
    this.groupTop = groupTop;
    this.contentLayout = contentLayout;
    this.feedTextContent = feedTextContent;
    // Filled from the feedTextContent parameter. bind never looks up an R.id.webView, so the
    // layout needs no view with that id.
    this.webView = feedTextContent;
    this.progressBar = progressBar;
    this.layoutInfoSource = layoutInfoSource;
    this.layoutBottom = layoutBottom;
    // Filled from layoutBottom as well. bind makes one ViewFeedBottomActionV2Binding, so anything
    // set through either field acts on the same views.
    this.layoutBottomAction = layoutBottom;
  }

  @Override
  @NonNull
  public ExposureConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedCardInternalBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the inflated root stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedCardInternalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed so parent only supplies layout params. The branch below does the
    // attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_feed_card_internal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedCardInternalBinding bind(@NonNull View rootView) {
    // Lookups stop at the first missing id. For example, if R.id.progressBar is absent, neither
    // included layout is looked up or bound.
    ImageView ivCover = rootView.findViewById(R.id.ivCover);
    if (ivCover == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.ivCover));
    RView gradientView = rootView.findViewById(R.id.gradientView);
    if (gradientView == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.gradientView));
    TextView tvTitle = rootView.findViewById(R.id.tvTitle);
    if (tvTitle == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.tvTitle));
    Group groupTop = rootView.findViewById(R.id.groupTop);
    if (groupTop == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.groupTop));
    FrameLayout contentLayout = rootView.findViewById(R.id.contentLayout);
    if (contentLayout == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.contentLayout));
    YWebView feedTextContent = rootView.findViewById(R.id.feedTextContent);
    if (feedTextContent == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.feedTextContent));
    ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
    if (progressBar == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.progressBar));
    // The included layout's root is found and null-checked here before its own binding is made, so
    // a missing include reports this layout's id.
    View layoutInfoSourceView = rootView.findViewById(R.id.layoutInfoSource);
    if (layoutInfoSourceView == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.layoutInfoSource));
    LayoutFeedInfoSourceBinding layoutInfoSource = LayoutFeedInfoSourceBinding.bind(layoutInfoSourceView);
    // Same pattern for the bottom include: check the found view, then build its nested binding
    // from it.
    View layoutBottomView = rootView.findViewById(R.id.layoutBottom);
    if (layoutBottomView == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.layoutBottom));
    ViewFeedBottomActionV2Binding layoutBottom = ViewFeedBottomActionV2Binding.bind(layoutBottomView);
    // Ten constructor arguments fill twelve fields, the two extra being the shared ones. The root
    // is cast to ExposureConstraintLayout last.
    return new ItemFeedCardInternalBinding((ExposureConstraintLayout) rootView, ivCover, gradientView, tvTitle, groupTop, contentLayout, feedTextContent, progressBar, layoutInfoSource, layoutBottom);
  }
}
