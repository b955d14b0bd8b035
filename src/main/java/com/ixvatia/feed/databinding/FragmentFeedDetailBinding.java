/*
 * Inflates or wraps fragment_feed_detail: a LinearLayout root with the flContent frame and a
 * bottom action bar bound through ViewFeedBottomActionV2Binding. Both inflate overloads end in
 * bind.
 */
package com.ixvatia.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.ixvatia.feed.R;
import com.ixvatia.feed.databinding.ViewFeedBottomActionV2Binding;

/** Typed handles to R.layout.fragment_feed_detail. */
public final class FragmentFeedDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final ViewFeedBottomActionV2Binding layoutBottom;

  private FragmentFeedDetailBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flContent, @NonNull ViewFeedBottomActionV2Binding layoutBottom) {
    this.rootView = rootView;
    this.flContent = flContent;
    this.layoutBottom = layoutBottom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeedDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeedDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the layout's own root comes back. When attachToParent is
    // true the root is added by hand, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_feed_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeedDetailBinding bind(@NonNull View rootView) {
    // A missing view throws NullPointerException carrying its full resource name.
    FrameLayout flContent = rootView.findViewById(R.id.flContent);
    if (flContent == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.flContent));
    View layoutBottomView = rootView.findViewById(R.id.layoutBottom);
    if (layoutBottomView == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.layoutBottom));
    // The included bottom bar is found as a plain View and handed to the nested binding. That
    // binding's own bind checks the bar's children and may throw in turn.
    ViewFeedBottomActionV2Binding layoutBottom = ViewFeedBottomActionV2Binding.bind(layoutBottomView);
    // A root that is not a LinearLayout fails here with ClassCastException.
    return new FragmentFeedDetailBinding((LinearLayout) rootView, flContent, layoutBottom);
  }
}
