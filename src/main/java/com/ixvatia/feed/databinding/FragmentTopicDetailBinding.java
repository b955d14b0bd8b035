/*
 * Gives typed handles to the fragment_topic_detail layout: a SmartRefreshLayout, a RecyclerView, a
 * plain View, a LinearLayout, two ImageViews and two TextViews. Both inflate overloads end in
 * bind, which looks up the eight children by id one after another. It throws a
 * NullPointerException naming the first absent id, so a layout that drops or renames any of them
 * fails at bind time rather than at first use. The root is cast to FrameLayout last.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixvatia.feed.R;

/** Typed handles to R.layout.fragment_topic_detail. */
public final class FragmentTopicDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Typed as plain View, so any view class under R.id.titleBackground is accepted without a cast
   * failure.
   */
  @NonNull
  public final View titleBackground;

  /**
   * Declared as LinearLayout, so the view under R.id.topBar must be a LinearLayout or a subclass,
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvTitle;

  /**
   * Declared as TextView, so the view under R.id.btnSubscribe must be a TextView or a subclass.
   */
  @NonNull
  public final TextView btnSubscribe;

  private FragmentTopicDetailBinding(@NonNull FrameLayout rootView, @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView, @NonNull View titleBackground, @NonNull LinearLayout topBar, @NonNull ImageView ivBack, @NonNull ImageView ivAvatar, @NonNull TextView tvTitle, @NonNull TextView btnSubscribe) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.titleBackground = titleBackground;
    this.topBar = topBar;
    this.ivBack = ivBack;
    this.ivAvatar = ivAvatar;
    this.tvTitle = tvTitle;
    this.btnSubscribe = btnSubscribe;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTopicDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is returned unattached and without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTopicDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent never reaches the inflater. The root is added in the branch below, which
    // throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.fragment_topic_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTopicDetailBinding bind(@NonNull View rootView) {
    // Each lookup is checked at once. For example, a layout missing R.id.ivAvatar throws after the
    // first five views are found, and tvTitle and btnSubscribe are never looked up.
    SmartRefreshLayout refreshLayout = rootView.findViewById(R.id.refreshLayout);
    if (refreshLayout == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.refreshLayout));
    RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
    if (recyclerView == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.recyclerView));
    View titleBackground = rootView.findViewById(R.id.titleBackground);
    if (titleBackground == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.titleBackground));
    LinearLayout topBar = rootView.findViewById(R.id.topBar);
    if (topBar == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.topBar));
    ImageView ivBack = rootView.findViewById(R.id.ivBack);
    if (ivBack == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.ivBack));
    ImageView ivAvatar = rootView.findViewById(R.id.ivAvatar);
    if (ivAvatar == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.ivAvatar));
    TextView tvTitle = rootView.findViewById(R.id.tvTitle);
    if (tvTitle == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.tvTitle));
    TextView btnSubscribe = rootView.findViewById(R.id.btnSubscribe);
    if (btnSubscribe == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.btnSubscribe));
    // Arguments follow the constructor's parameter order. The cast to FrameLayout throws
    // ClassCastException for any other root type.
    return new FragmentTopicDetailBinding((FrameLayout) rootView, refreshLayout, recyclerView, titleBackground, topBar, ivBack, ivAvatar, tvTitle, btnSubscribe);
  }
}
