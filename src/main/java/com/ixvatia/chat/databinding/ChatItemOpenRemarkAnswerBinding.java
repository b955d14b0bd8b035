/*
 * Binds the opening-remark answer item, whose ScrollView root holds the bot avatar and name, a
 * normal remark layout, a super remark layout with an icon and two descriptions, a share button,
 * the remark text and a SuggestedQuestionLayout. inflate loads the layout and always passes it to
 * bind, which looks up thirteen child views in field order and throws for the first id it cannot
 * find. Both remark layouts are required children, so each binding holds references to both
 * variants at once, and nothing here chooses between them.
 */
package com.ixvatia.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ruffian.library.widget.RTextView;
import com.ruffian.library.widget.RView;
import com.ixvatia.chat.R;
import com.ixvatia.view.SuggestedQuestionLayout;

public final class ChatItemOpenRemarkAnswerBinding implements ViewBinding {
  /**
   * getRoot returns this typed as ScrollView, so callers get scroll methods without a cast.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final ImageView ivBotAvatar;

  /**
   * Typed as RView from the com.ruffian widget library; the layout element with this id must be
   * that class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RView layoutBotAvatar;

  @NonNull
  public final LinearLayout layoutBotName;

  @NonNull
  public final ConstraintLayout layoutNormalOpenRemark;

  @NonNull
  public final FrameLayout layoutOpenRemarkContainer;

  /**
   * Custom view from com.ixvatia.view; it is required like every other field, so the layout must
   * always contain it.
   */
  @NonNull
  public final SuggestedQuestionLayout layoutSuggestedQuestion;

  @NonNull
  public final LinearLayout layoutSuperOpenRemark;

  @NonNull
  public final RTextView shareBot;

  @NonNull
  public final TextView superOpenRemarkBotDesc;

  @NonNull
  public final TextView superOpenRemarkBotFullDesc;

  @NonNull
  public final ImageView superOpenRemarkBotIcon;

  @NonNull
  public final TextView tvBotName;

  @NonNull
  public final RTextView tvBotOpenRemark;

  public ChatItemOpenRemarkAnswerBinding(@NonNull ScrollView rootView,
      @NonNull ImageView ivBotAvatar, @NonNull RView layoutBotAvatar,
      @NonNull LinearLayout layoutBotName, @NonNull ConstraintLayout layoutNormalOpenRemark,
      @NonNull FrameLayout layoutOpenRemarkContainer,
      @NonNull SuggestedQuestionLayout layoutSuggestedQuestion,
      @NonNull LinearLayout layoutSuperOpenRemark, @NonNull RTextView shareBot,
      @NonNull TextView superOpenRemarkBotDesc, @NonNull TextView superOpenRemarkBotFullDesc,
      @NonNull ImageView superOpenRemarkBotIcon, @NonNull TextView tvBotName,
      @NonNull RTextView tvBotOpenRemark) {
    this.rootView = rootView;
    this.ivBotAvatar = ivBotAvatar;
    this.layoutBotAvatar = layoutBotAvatar;
    this.layoutBotName = layoutBotName;
    this.layoutNormalOpenRemark = layoutNormalOpenRemark;
    this.layoutOpenRemarkContainer = layoutOpenRemarkContainer;
    this.layoutSuggestedQuestion = layoutSuggestedQuestion;
    this.layoutSuperOpenRemark = layoutSuperOpenRemark;
    this.shareBot = shareBot;
    this.superOpenRemarkBotDesc = superOpenRemarkBotDesc;
    this.superOpenRemarkBotFullDesc = superOpenRemarkBotFullDesc;
    this.superOpenRemarkBotIcon = superOpenRemarkBotIcon;
    this.tvBotName = tvBotName;
    this.tvBotOpenRemark = tvBotOpenRemark;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemOpenRemarkAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemOpenRemarkAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params; attaching happens through
    // addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.chat_item_open_remark_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemOpenRemarkAnswerBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so breaking out leaves id naming the missing view; with
    // thirteen checks in sequence, only the first absent one is ever reported.
    missingId: {
      id = R.id.ivBotAvatar;
      ImageView ivBotAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivBotAvatar == null) {
        break missingId;
      }
      id = R.id.layoutBotAvatar;
      RView layoutBotAvatar = ViewBindings.findChildViewById(rootView, id);
      if (layoutBotAvatar == null) {
        break missingId;
      }
      id = R.id.layoutBotName;
      LinearLayout layoutBotName = ViewBindings.findChildViewById(rootView, id);
      if (layoutBotName == null) {
        break missingId;
      }
      id = R.id.layoutNormalOpenRemark;
      ConstraintLayout layoutNormalOpenRemark = ViewBindings.findChildViewById(rootView, id);
      if (layoutNormalOpenRemark == null) {
        break missingId;
      }
      id = R.id.layoutOpenRemarkContainer;
      FrameLayout layoutOpenRemarkContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutOpenRemarkContainer == null) {
        break missingId;
      }
      id = R.id.layoutSuggestedQuestion;
      // findChildViewById returns a generic View type and the assignment casts it, so an element
      // of another class with this id fails with ClassCastException instead of the missing-id
      // error.
      SuggestedQuestionLayout layoutSuggestedQuestion = ViewBindings.findChildViewById(rootView, id);
      if (layoutSuggestedQuestion == null) {
        break missingId;
      }
      id = R.id.layoutSuperOpenRemark;
      LinearLayout layoutSuperOpenRemark = ViewBindings.findChildViewById(rootView, id);
      if (layoutSuperOpenRemark == null) {
        break missingId;
      }
      id = R.id.shareBot;
      RTextView shareBot = ViewBindings.findChildViewById(rootView, id);
      if (shareBot == null) {
        break missingId;
      }
      id = R.id.superOpenRemarkBotDesc;
      TextView superOpenRemarkBotDesc = ViewBindings.findChildViewById(rootView, id);
      if (superOpenRemarkBotDesc == null) {
        break missingId;
      }
      id = R.id.superOpenRemarkBotFullDesc;
      TextView superOpenRemarkBotFullDesc = ViewBindings.findChildViewById(rootView, id);
      if (superOpenRemarkBotFullDesc == null) {
        break missingId;
      }
      id = R.id.superOpenRemarkBotIcon;
      ImageView superOpenRemarkBotIcon = ViewBindings.findChildViewById(rootView, id);
      if (superOpenRemarkBotIcon == null) {
        break missingId;
      }
      id = R.id.tvBotName;
      TextView tvBotName = ViewBindings.findChildViewById(rootView, id);
      if (tvBotName == null) {
        break missingId;
      }
      id = R.id.tvBotOpenRemark;
      RTextView tvBotOpenRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvBotOpenRemark == null) {
        break missingId;
      }
      // Reached only when every lookup succeeded; the ScrollView cast assumes the root element of
      // the layout is a ScrollView.
      return new ChatItemOpenRemarkAnswerBinding((ScrollView) rootView, ivBotAvatar,
          layoutBotAvatar, layoutBotName, layoutNormalOpenRemark, layoutOpenRemarkContainer,
          layoutSuggestedQuestion, layoutSuperOpenRemark, shareBot, superOpenRemarkBotDesc,
          superOpenRemarkBotFullDesc, superOpenRemarkBotIcon, tvBotName, tvBotOpenRemark);
    }
    // Example: a layout lacking shareBot passes the first seven checks, breaks at the eighth, and
    // throws with a message ending in id/shareBot.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
