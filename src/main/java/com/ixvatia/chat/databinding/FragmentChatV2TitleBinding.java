/*
 * Maps the chat title bar layout onto typed fields: navigation and action icons, avatar
 * containers, the title, subtitle and capability texts, an unread dot, and a nested binding for a
 * merged-actions block. Both inflate overloads inflate the layout and hand its root to bind. bind
 * resolves seventeen children by id in a fixed order, then builds the holder with the root cast to
 * ConstraintLayout. The first child it cannot find stops the lookup and raises an exception naming
 * that id, so a holder from bind never has a null field.
 */
package com.ixvatia.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ruffian.library.widget.RTextView;
import com.ruffian.library.widget.RView;
import com.ixvatia.chat.R;

public final class FragmentChatV2TitleBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RTextView addBotButton;

  @NonNull
  public final AppCompatImageView avatarImage;

  @NonNull
  public final AppCompatImageView backImage;

  @NonNull
  public final ImageView botAvatarImage;

  @NonNull
  public final AppCompatImageView moreImage;

  @NonNull
  public final AppCompatImageView shareImage;

  @NonNull
  public final AppCompatImageView newChatTextImage;

  @NonNull
  public final AppCompatImageView textToSpeechImage;

  @NonNull
  public final FrameLayout avatarLayout;

  /**
   * This holds another binding rather than a view: the merged-actions child's inner views are
   * reached through it, and this class keeps no direct references to them.
   */
  @NonNull
  public final LayoutChatMergedActionsBinding mergedActionsBinding;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final TextView titleCapabilityText;

  @NonNull
  public final LinearLayout titleNameLayout;

  @NonNull
  public final LinearLayout titleRightLayout;

  /**
   * A view from the same widget library as addBotButton; like every other field, its visibility
   * and state are left to whoever holds this binding.
   */
  @NonNull
  public final RView capabilityUnreadDot;

  @NonNull
  public final AppCompatTextView subTitleText;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * Arguments must be passed in the declared order, since several neighbouring parameters share
   * the type AppCompatImageView and a swap would still compile.
   */
  public FragmentChatV2TitleBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull RTextView addBotButton, @NonNull AppCompatImageView avatarImage,
      @NonNull AppCompatImageView backImage, @NonNull ImageView botAvatarImage,
      @NonNull AppCompatImageView moreImage, @NonNull AppCompatImageView shareImage,
      @NonNull AppCompatImageView newChatTextImage,
      @NonNull AppCompatImageView textToSpeechImage, @NonNull FrameLayout avatarLayout,
      @NonNull LayoutChatMergedActionsBinding mergedActionsBinding,
      @NonNull ConstraintLayout titleLayout, @NonNull TextView titleCapabilityText,
      @NonNull LinearLayout titleNameLayout, @NonNull LinearLayout titleRightLayout,
      @NonNull RView capabilityUnreadDot, @NonNull AppCompatTextView subTitleText,
      @NonNull AppCompatTextView titleText) {
    this.rootLayout = rootLayout;
    this.addBotButton = addBotButton;
    this.avatarImage = avatarImage;
    this.backImage = backImage;
    this.botAvatarImage = botAvatarImage;
    this.moreImage = moreImage;
    this.shareImage = shareImage;
    this.newChatTextImage = newChatTextImage;
    this.textToSpeechImage = textToSpeechImage;
    this.avatarLayout = avatarLayout;
    this.mergedActionsBinding = mergedActionsBinding;
    this.titleLayout = titleLayout;
    this.titleCapabilityText = titleCapabilityText;
    this.titleNameLayout = titleNameLayout;
    this.titleRightLayout = titleRightLayout;
    this.capabilityUnreadDot = capabilityUnreadDot;
    this.subTitleText = subTitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root bind received, the ConstraintLayout that contains every other field's view.
    return rootLayout;
  }

  @NonNull
  public static FragmentChatV2TitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the title bar's root layout_ attributes are not resolved until
    // the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatV2TitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent produce LayoutParams for the root, while attaching
    // happens only through the branch below when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_chat_v2_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatV2TitleBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing child can be reported by name.
    int id;
    // Each break lands after this block at the throw, with id holding the lookup that failed.
    // Because the lookups run in sequence, a layout missing both ivBack and tvTitle reports
    // ivBack, the earlier one.
    missingId: {
      id = R.id.btnAddBot;
      RTextView addBotButton = ViewBindings.findChildViewById(rootView, id);
      if (addBotButton == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      AppCompatImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.ivBack;
      AppCompatImageView backImage = ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.ivBotAvatar;
      ImageView botAvatarImage = ViewBindings.findChildViewById(rootView, id);
      if (botAvatarImage == null) {
        break missingId;
      }

      id = R.id.ivMore;
      AppCompatImageView moreImage = ViewBindings.findChildViewById(rootView, id);
      if (moreImage == null) {
        break missingId;
      }

      id = R.id.ivShare;
      AppCompatImageView shareImage = ViewBindings.findChildViewById(rootView, id);
      if (shareImage == null) {
        break missingId;
      }

      id = R.id.ivTextNewChat;
      AppCompatImageView newChatTextImage = ViewBindings.findChildViewById(rootView, id);
      if (newChatTextImage == null) {
        break missingId;
      }

      id = R.id.ivTextToSpeech;
      AppCompatImageView textToSpeechImage = ViewBindings.findChildViewById(rootView, id);
      if (textToSpeechImage == null) {
        break missingId;
      }

      id = R.id.layoutAvatar;
      FrameLayout avatarLayout = ViewBindings.findChildViewById(rootView, id);
      if (avatarLayout == null) {
        break missingId;
      }

      // Looked up as a plain View because only its binding is kept. Once found, it is passed to
      // that binding's own bind, so checks on its inner views happen there.
      id = R.id.layoutMergedActions;
      View layoutMergedActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutMergedActions == null) {
        break missingId;
      }
      LayoutChatMergedActionsBinding mergedActionsBinding = LayoutChatMergedActionsBinding.bind(layoutMergedActions);

      // The layout has a second ConstraintLayout nested under this id, apart from the root one
      // stored in rootLayout.
      id = R.id.layoutTitle;
      ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // The lookup is typed by the field, TextView, whatever kind of view the id's name suggests;
      // a view of another class at this id fails with a ClassCastException.
      id = R.id.layoutTitleCapability;
      TextView titleCapabilityText = ViewBindings.findChildViewById(rootView, id);
      if (titleCapabilityText == null) {
        break missingId;
      }

      id = R.id.layoutTitleName;
      LinearLayout titleNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleNameLayout == null) {
        break missingId;
      }

      id = R.id.layoutTitleRight;
      LinearLayout titleRightLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleRightLayout == null) {
        break missingId;
      }

      id = R.id.titleCapabilityUnreadDot;
      RView capabilityUnreadDot = ViewBindings.findChildViewById(rootView, id);
      if (capabilityUnreadDot == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      AppCompatTextView subTitleText = ViewBindings.findChildViewById(rootView, id);
      if (subTitleText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; a layout whose root is another type fails here
      // with a ClassCastException even when all seventeen children were found.
      return new FragmentChatV2TitleBinding((ConstraintLayout) rootView, addBotButton, avatarImage,
          backImage, botAvatarImage, moreImage, shareImage, newChatTextImage, textToSpeechImage,
          avatarLayout, mergedActionsBinding, titleLayout, titleCapabilityText, titleNameLayout,
          titleRightLayout, capabilityUnreadDot, subTitleText, titleText);
    }
    // getResourceName expands the int id into its full package:id/entry name, so the message
    // reads, for example, Missing required view with ID: followed by that name for ivShare.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
