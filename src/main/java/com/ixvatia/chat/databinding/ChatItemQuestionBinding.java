/*
 * Binds a chat question item: a ConstraintLayout root with a selection icon and selection area,
 * the question text in a content layout, a RecyclerView, a loading ProgressBar and an error icon.
 * inflate loads the layout and passes the root to bind, which finds eight child views in field
 * order and throws naming the first one absent. getRoot returns the ConstraintLayout root, while
 * rlQuestionRoot is a separate RelativeLayout found among its descendants.
 */
package com.ixvatia.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.chat.R;

public final class ChatItemQuestionBinding implements ViewBinding {
  /**
   * This is the real root returned by getRoot; rlQuestionRoot, despite its name, is a child found
   * by id.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivQuestionSelect;

  @NonNull
  public final LinearLayout layoutQuestionContent;

  @NonNull
  public final ImageView questionErr;

  @NonNull
  public final ProgressBar questionLoading;

  @NonNull
  public final RelativeLayout rlQuestionRoot;

  @NonNull
  public final RecyclerView rvQuestionImageRv;

  @NonNull
  public final TextView tvQuestionContent;

  /**
   * Plain View, so an element of any class with this id satisfies the lookup.
   */
  @NonNull
  public final View viewSelectArea;

  public ChatItemQuestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivQuestionSelect, @NonNull LinearLayout layoutQuestionContent,
      @NonNull ImageView questionErr, @NonNull ProgressBar questionLoading,
      @NonNull RelativeLayout rlQuestionRoot, @NonNull RecyclerView rvQuestionImageRv,
      @NonNull TextView tvQuestionContent, @NonNull View viewSelectArea) {
    this.rootView = rootView;
    this.ivQuestionSelect = ivQuestionSelect;
    this.layoutQuestionContent = layoutQuestionContent;
    this.questionErr = questionErr;
    this.questionLoading = questionLoading;
    this.rlQuestionRoot = rlQuestionRoot;
    this.rvQuestionImageRv = rvQuestionImageRv;
    this.tvQuestionContent = tvQuestionContent;
    this.viewSelectArea = viewSelectArea;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params; the addView below attaches and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.chat_item_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemQuestionBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each of the eight lookups, so a break leaves it naming the view that
    // was missing.
    missingId: {
      id = R.id.ivQuestionSelect;
      ImageView ivQuestionSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivQuestionSelect == null) {
        break missingId;
      }
      id = R.id.layoutQuestionContent;
      LinearLayout layoutQuestionContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuestionContent == null) {
        break missingId;
      }
      id = R.id.questionErr;
      ImageView questionErr = ViewBindings.findChildViewById(rootView, id);
      if (questionErr == null) {
        break missingId;
      }
      id = R.id.questionLoading;
      ProgressBar questionLoading = ViewBindings.findChildViewById(rootView, id);
      if (questionLoading == null) {
        break missingId;
      }
      id = R.id.rlQuestionRoot;
      RelativeLayout rlQuestionRoot = ViewBindings.findChildViewById(rootView, id);
      if (rlQuestionRoot == null) {
        break missingId;
      }
      id = R.id.rvQuestionImageRv;
      RecyclerView rvQuestionImageRv = ViewBindings.findChildViewById(rootView, id);
      if (rvQuestionImageRv == null) {
        break missingId;
      }
      // This id and the next are snake_case while their fields are camelCase, so a failure here
      // reports id/tv_question_content, not tvQuestionContent; renaming either id in the layout
      // means changing its reference here too.
      id = R.id.tv_question_content;
      TextView tvQuestionContent = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionContent == null) {
        break missingId;
      }
      id = R.id.view_select_area;
      View viewSelectArea = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectArea == null) {
        break missingId;
      }
      // The cast requires the root element to be a ConstraintLayout; the RelativeLayout
      // rlQuestionRoot is a descendant, not the root.
      return new ChatItemQuestionBinding((ConstraintLayout) rootView, ivQuestionSelect,
          layoutQuestionContent, questionErr, questionLoading, rlQuestionRoot, rvQuestionImageRv,
          tvQuestionContent, viewSelectArea);
    }
    // Example: with questionLoading absent, the first three checks pass, the fourth breaks, and
    // the message ends in id/questionLoading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
