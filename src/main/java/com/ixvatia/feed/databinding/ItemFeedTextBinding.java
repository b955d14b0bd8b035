/*
 * Wraps a view built from R.layout.item_feed_text, whose root is an ExposureLinearLayout, in an
 * object that holds typed references to its child views. inflate creates the view and passes it to
 * bind. bind looks up each child by id once and throws as soon as one is missing. It hands the two
 * included sections to ViewFeedDepthNewsBinding.bind and LayoutFeedInfoSourceBinding.bind, so
 * callers read fields instead of calling findViewById again.
 */
package com.ixvatia.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.ruffian.library.widget.RView;
import com.wp.exposure.view.ExposureLinearLayout;
import com.ixvatia.feed.R;

/** Typed handles to R.layout.item_feed_text. */
public final class ItemFeedTextBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, which narrows the ViewBinding return type to
   * ExposureLinearLayout.
   */
  @NonNull
  private final ExposureLinearLayout rootView;

  /**
   * Holds the root view itself, not a child, so this field and getRoot return the same object.
   */
  @NonNull
  public final ExposureLinearLayout exposureLayout;

  @NonNull
  public final RView vBottomNews;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final RecyclerView rvPicture;

  @NonNull
  public final TextView tvFeedInfo;

  @NonNull
  public final TextView feedIdText;

  /**
   * Nested bindings for included layouts; their own children are reached through these objects'
   * fields, for example layoutFeedInfoSource.tvInfo.
   */
  @NonNull
  public final ViewFeedDepthNewsBinding vFeedNews;

  @NonNull
  public final LayoutFeedInfoSourceBinding layoutFeedInfoSource;

  private ItemFeedTextBinding(@NonNull ExposureLinearLayout rootView, @NonNull ExposureLinearLayout exposureLayout, @NonNull RView vBottomNews, @NonNull TextView tvTitle, @NonNull RecyclerView rvPicture, @NonNull TextView tvFeedInfo, @NonNull TextView feedIdText, @NonNull ViewFeedDepthNewsBinding vFeedNews, @NonNull LayoutFeedInfoSourceBinding layoutFeedInfoSource) {
    this.rootView = rootView;
    this.exposureLayout = exposureLayout;
    this.vBottomNews = vBottomNews;
    this.tvTitle = tvTitle;
    this.rvPicture = rvPicture;
    this.tvFeedInfo = tvFeedInfo;
    this.feedIdText = feedIdText;
    this.vFeedNews = vFeedNews;
    this.layoutFeedInfoSource = layoutFeedInfoSource;
  }

  @Override
  @NonNull
  public ExposureLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_feed_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedTextBinding bind(@NonNull View rootView) {
    // rootView must be the layout's ExposureLinearLayout root; any other type fails this cast with
    // a ClassCastException.
    ExposureLinearLayout exposureLayout = (ExposureLinearLayout) rootView;
    RView vBottomNews = rootView.findViewById(R.id.vBottomNews);
    // Each lookup throws a NullPointerException that names the missing id, for example
    // com.ixvatia.feed:id/vBottomNews, so a layout that drops or renames a view fails here instead
    // of at first use.
    if (vBottomNews == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.vBottomNews));
    TextView tvTitle = rootView.findViewById(R.id.tvTitle);
    if (tvTitle == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.tvTitle));
    RecyclerView rvPicture = rootView.findViewById(R.id.rvPicture);
    if (rvPicture == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.rvPicture));
    TextView tvFeedInfo = rootView.findViewById(R.id.tvFeedInfo);
    if (tvFeedInfo == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.tvFeedInfo));
    TextView feedIdText = rootView.findViewById(R.id.feedIdText);
    if (feedIdText == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.feedIdText));
    ViewFeedDepthNewsBinding vFeedNews = ViewFeedDepthNewsBinding.bind(rootView.findViewById(R.id.vFeedNews));
    LayoutFeedInfoSourceBinding layoutFeedInfoSource = LayoutFeedInfoSourceBinding.bind(rootView.findViewById(R.id.layoutFeedInfoSource));
    return new ItemFeedTextBinding((ExposureLinearLayout) rootView, exposureLayout, vBottomNews, tvTitle, rvPicture, tvFeedInfo, feedIdText, vFeedNews, layoutFeedInfoSource);
  }
}
