/*
 * Typed handles for R.layout.view_feed_bottom_action_v2: an icon and a text view each for like,
 * favorite and share, plus the text view cdFeedPutQuestions. ItemFeedTextInternalBinding binds it
 * from its layoutBottom view. FeedBottomActionBar takes the binding, sets click listeners on all
 * seven children, and writes icons and counts into them. bind resolves the seven ids in order and
 * stops with a NullPointerException at the first one missing.
 */
package com.ixvatia.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.ixvatia.feed.R;

/** Typed handles to R.layout.view_feed_bottom_action_v2. */
public final class ViewFeedBottomActionV2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each action's icon and text are separate views; FeedBottomActionBar gives both the same
   * handler, so either one triggers the action.
   */
  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final TextView btnLike;

  @NonNull
  public final ImageView ivFavorite;

  @NonNull
  public final TextView btnFavorite;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final TextView btnShare;

  /**
   * Tapping it passes the bean to FeedBottomActionBar's onAsk; unlike the other text views, update
   * writes no count into it.
   */
  @NonNull
  public final TextView cdFeedPutQuestions;

  private ViewFeedBottomActionV2Binding(@NonNull LinearLayout rootView, @NonNull ImageView ivLike, @NonNull TextView btnLike, @NonNull ImageView ivFavorite, @NonNull TextView btnFavorite, @NonNull ImageView ivShare, @NonNull TextView btnShare, @NonNull TextView cdFeedPutQuestions) {
    this.rootView = rootView;
    this.ivLike = ivLike;
    this.btnLike = btnLike;
    this.ivFavorite = ivFavorite;
    this.btnFavorite = btnFavorite;
    this.ivShare = ivShare;
    this.btnShare = btnShare;
    this.cdFeedPutQuestions = cdFeedPutQuestions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFeedBottomActionV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFeedBottomActionV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only, since attach is false; a true attachToParent with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.view_feed_bottom_action_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFeedBottomActionV2Binding bind(@NonNull View rootView) {
    ImageView ivLike = rootView.findViewById(R.id.ivLike);
    if (ivLike == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.ivLike));
    TextView btnLike = rootView.findViewById(R.id.btnLike);
    if (btnLike == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.btnLike));
    ImageView ivFavorite = rootView.findViewById(R.id.ivFavorite);
    if (ivFavorite == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.ivFavorite));
    TextView btnFavorite = rootView.findViewById(R.id.btnFavorite);
    if (btnFavorite == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.btnFavorite));
    ImageView ivShare = rootView.findViewById(R.id.ivShare);
    if (ivShare == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.ivShare));
    TextView btnShare = rootView.findViewById(R.id.btnShare);
    if (btnShare == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.btnShare));
    TextView cdFeedPutQuestions = rootView.findViewById(R.id.cdFeedPutQuestions);
    if (cdFeedPutQuestions == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.cdFeedPutQuestions));
    // The root must be a LinearLayout; inside ItemFeedTextInternalBinding, that root is the view
    // with id layoutBottom.
    return new ViewFeedBottomActionV2Binding((LinearLayout) rootView, ivLike, btnLike, ivFavorite, btnFavorite, ivShare, btnShare, cdFeedPutQuestions);
  }
}
