/*
 * Inflates or wraps activity_feed_markdown: a LinearLayout root with a TitleBar, the tvContent
 * text, and a bottom action bar bound through its own ViewFeedBottomActionV2Binding. Both inflate
 * overloads end in bind.
 */
package com.ixvatia.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.ixvatia.feed.R;
import com.ixvatia.feed.databinding.ViewFeedBottomActionV2Binding;
import com.ixvatia.titlebar.TitleBar;

/** Typed handles to R.layout.activity_feed_markdown. */
public final class ActivityFeedMarkdownBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final ViewFeedBottomActionV2Binding layoutBottom;

  private ActivityFeedMarkdownBinding(@NonNull LinearLayout rootView, @NonNull TitleBar titleBar, @NonNull TextView tvContent, @NonNull ViewFeedBottomActionV2Binding layoutBottom) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.tvContent = tvContent;
    this.layoutBottom = layoutBottom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedMarkdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedMarkdownBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the layout's own root comes back. When attachToParent is
    // true the root is added by hand, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_feed_markdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedMarkdownBinding bind(@NonNull View rootView) {
    // Lookups run in order, and the first missing view throws NullPointerException carrying its
    // full resource name.
    TitleBar titleBar = rootView.findViewById(R.id.titleBar);
    if (titleBar == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.titleBar));
    TextView tvContent = rootView.findViewById(R.id.tvContent);
    if (tvContent == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.tvContent));
    View layoutBottomView = rootView.findViewById(R.id.layoutBottom);
    if (layoutBottomView == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.layoutBottom));
    // The included bottom bar is found as a plain View and handed to the nested binding. That
    // binding's own bind checks the bar's children and may throw in turn.
    ViewFeedBottomActionV2Binding layoutBottom = ViewFeedBottomActionV2Binding.bind(layoutBottomView);
    // A root that is not a LinearLayout fails here with ClassCastException.
    return new ActivityFeedMarkdownBinding((LinearLayout) rootView, titleBar, tvContent, layoutBottom);
  }
}
