/*
 * Gives typed, final handles to the views of the fragment_feed_grphic_detail layout so callers
 * skip repeated id lookups. Both inflate overloads lead into bind. bind finds a NestedScrollView,
 * a YWebView and a TextView by id and throws a NullPointerException naming the first id it cannot
 * find. Only after that does it cast the root to NestedScrollView.
 */
package com.ixvatia.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import com.ixvatia.common.view.YWebView;
import com.ixvatia.feed.R;

/** Typed handles to R.layout.fragment_feed_grphic_detail. */
public final class FragmentFeedGrphicDetailBinding implements ViewBinding {
  /**
   * The view that bind received, held as a NestedScrollView; getRoot returns it.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Holds the view found under R.id.scrollView.
   */
  @NonNull
  public final NestedScrollView e;

  @NonNull
  public final YWebView b;

  @NonNull
  public final TextView g;

  private FragmentFeedGrphicDetailBinding(@NonNull NestedScrollView rootView, @NonNull NestedScrollView e, @NonNull YWebView b, @NonNull TextView g) {
    this.rootView = rootView;
    this.e = e;
    this.b = b;
    this.g = g;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeedGrphicDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the new root gets no layout params from a container and is not
    // attached to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeedGrphicDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater make layout params for parent without adding the
    // view. The branch below attaches it instead, so parent must be non-null whenever
    // attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_feed_grphic_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeedGrphicDetailBinding bind(@NonNull View rootView) {
    // Lookups run in this order, and the first missing id ends bind. The message carries the full
    // resource name that getResourceName returns for that id.
    NestedScrollView e = rootView.findViewById(R.id.scrollView);
    if (e == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.scrollView));
    YWebView b = rootView.findViewById(R.id.webView);
    if (b == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.webView));
    TextView g = rootView.findViewById(R.id.tvContent);
    if (g == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.tvContent));
    // The cast comes after every lookup, so a root of another type fails with ClassCastException
    // only once all three ids were found.
    return new FragmentFeedGrphicDetailBinding((NestedScrollView) rootView, e, b, g);
  }
}
