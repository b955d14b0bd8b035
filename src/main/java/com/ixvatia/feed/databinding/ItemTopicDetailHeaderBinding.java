/*
 * Holds the three text views of R.layout.item_topic_detail_header under a LinearLayout root.
 * inflate creates the view. bind finds each text view by id and throws a NullPointerException
 * naming the first one absent. getRoot returns the root for adding to a parent or list.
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

/** Typed handles to R.layout.item_topic_detail_header. */
public final class ItemTopicDetailHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTopicTitle;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvSubscribe;

  private ItemTopicDetailHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTopicTitle, @NonNull TextView tvDesc, @NonNull TextView tvSubscribe) {
    this.rootView = rootView;
    this.tvTopicTitle = tvTopicTitle;
    this.tvDesc = tvDesc;
    this.tvSubscribe = tvSubscribe;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTopicDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTopicDetailHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view the header root; the parent, when given,
    // only lends layout params until the manual addView.
    View root = inflater.inflate(R.layout.item_topic_detail_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTopicDetailHeaderBinding bind(@NonNull View rootView) {
    TextView tvTopicTitle = rootView.findViewById(R.id.tvTopicTitle);
    if (tvTopicTitle == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.tvTopicTitle));
    TextView tvDesc = rootView.findViewById(R.id.tvDesc);
    if (tvDesc == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.tvDesc));
    TextView tvSubscribe = rootView.findViewById(R.id.tvSubscribe);
    if (tvSubscribe == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.tvSubscribe));
    // The root is cast only after all three lookups, so it must be a LinearLayout; findViewById
    // itself would accept any view type as root.
    return new ItemTopicDetailHeaderBinding((LinearLayout) rootView, tvTopicTitle, tvDesc, tvSubscribe);
  }
}
