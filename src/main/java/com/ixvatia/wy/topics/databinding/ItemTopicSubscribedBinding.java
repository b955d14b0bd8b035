/*
 * Gives typed access to the six child views of item_topic_subscribed, whose root is an
 * ExposureConstraintLayout. Both inflate overloads inflate the layout and pass its root to bind.
 * bind finds each child by id, throws NullPointerException naming the resource of the first id it
 * cannot find, and then builds the binding.
 */
package com.ixvatia.wy.topics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.ixvatia.wy.topics.R;
import com.wp.exposure.view.ExposureConstraintLayout;

/** Typed handles to R.layout.item_topic_subscribed. */
public final class ItemTopicSubscribedBinding implements ViewBinding {
  /**
   * The root is private and is handed out through getRoot as its concrete layout type.
   */
  @NonNull
  private final ExposureConstraintLayout rootView;

  @NonNull
  public final View vLine;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final ImageView ivSubscribe;

  @NonNull
  public final TextView tvSubscribe;

  private ItemTopicSubscribedBinding(@NonNull ExposureConstraintLayout rootView, @NonNull View vLine, @NonNull ImageView ivAvatar, @NonNull TextView tvTitle, @NonNull TextView tvInfo, @NonNull ImageView ivSubscribe, @NonNull TextView tvSubscribe) {
    this.rootView = rootView;
    this.vLine = vLine;
    this.ivAvatar = ivAvatar;
    this.tvTitle = tvTitle;
    this.tvInfo = tvInfo;
    this.ivSubscribe = ivSubscribe;
    this.tvSubscribe = tvSubscribe;
  }

  @Override
  @NonNull
  public ExposureConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTopicSubscribedBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no parent LayoutParams are generated for the root's layout attributes, and
    // the view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTopicSubscribedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here because inflating with attach set to true would return the
    // parent, and bind needs the item's root. Attaching is done by hand below, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_topic_subscribed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTopicSubscribedBinding bind(@NonNull View rootView) {
    // The ids are checked in layout order and the first missing one stops the binding.
    // getResourceName turns the numeric id into its full resource name for the message.
    View vLine = rootView.findViewById(R.id.vLine);
    if (vLine == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.vLine));
    ImageView ivAvatar = rootView.findViewById(R.id.ivAvatar);
    if (ivAvatar == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.ivAvatar));
    TextView tvTitle = rootView.findViewById(R.id.tvTitle);
    if (tvTitle == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.tvTitle));
    TextView tvInfo = rootView.findViewById(R.id.tvInfo);
    if (tvInfo == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.tvInfo));
    ImageView ivSubscribe = rootView.findViewById(R.id.ivSubscribe);
    if (ivSubscribe == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.ivSubscribe));
    TextView tvSubscribe = rootView.findViewById(R.id.tvSubscribe);
    if (tvSubscribe == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.tvSubscribe));
    // The cast throws ClassCastException if bind is given a view that is not an
    // ExposureConstraintLayout, such as one of the children.
    return new ItemTopicSubscribedBinding((ExposureConstraintLayout) rootView, vLine, ivAvatar, tvTitle, tvInfo, ivSubscribe, tvSubscribe);
  }
}
