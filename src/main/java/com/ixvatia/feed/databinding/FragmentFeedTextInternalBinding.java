/*
 * Wraps the fragment_feed_text_internal layout, whose one bound child is a RecyclerView under a
 * FrameLayout root. Either inflate overload calls bind, which finds the RecyclerView by id, throws
 * NullPointerException if it is absent, and then casts the root to FrameLayout.
 */
package com.ixvatia.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.ixvatia.feed.R;

/** Typed handles to R.layout.fragment_feed_text_internal. */
public final class FragmentFeedTextInternalBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentFeedTextInternalBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeedTextInternalBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeedTextInternalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with false so that parent only supplies layout params. When attaching is asked for,
    // the view is added afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_feed_text_internal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeedTextInternalBinding bind(@NonNull View rootView) {
    RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
    if (recyclerView == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.recyclerView));
    // A root that is not a FrameLayout fails here with ClassCastException, after the RecyclerView
    // was already found.
    return new FragmentFeedTextInternalBinding((FrameLayout) rootView, recyclerView);
  }
}
