/*
 * Binds the main top bar layout to typed fields, including a nested binding for the merged chat
 * actions block. inflate builds R.layout.layout_main_top_bar and hands the root to bind. bind
 * resolves each id under the root in order and throws, naming the first id it cannot find. The
 * merged actions view is located like the others and then bound by LayoutChatMergedActionsBinding,
 * so its children are reached through mergedActionsBinding rather than through fields here. The
 * root is stored twice, as rootView and containerLayout.
 */
package com.ixvatia.wanyu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.chat.databinding.LayoutChatMergedActionsBinding;
import com.ixvatia.wanyu.R;

public final class LayoutMainTopBarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout hamburgerButton;

  @NonNull
  public final LinearLayout modelSelectorButton;

  @NonNull
  public final FrameLayout topBarActionButton;

  @NonNull
  public final FrameLayout topBarMoreButton;

  @NonNull
  public final ImageView modelArrowImage;

  @NonNull
  public final ImageView topBarActionImage;

  @NonNull
  public final ImageView topBarHamburgerImage;

  @NonNull
  public final ImageView topBarMoreImage;

  /**
   * Nested binding built from the view with id layoutTopBarMergedActions; that view itself is not
   * kept as a field of this class.
   */
  @NonNull
  public final LayoutChatMergedActionsBinding mergedActionsBinding;

  @NonNull
  public final LinearLayout topBarRightLayout;

  /**
   * Same object as rootView; bind fills it from a cast of the root instead of an id lookup.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final TextView modelNameText;

  @NonNull
  public final TextView topBarTitleText;

  /**
   * Stores the fourteen references as given, without checks; bind is the path that verifies each
   * one exists.
   */
  public LayoutMainTopBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout hamburgerButton, @NonNull LinearLayout modelSelectorButton,
      @NonNull FrameLayout topBarActionButton, @NonNull FrameLayout topBarMoreButton,
      @NonNull ImageView modelArrowImage, @NonNull ImageView topBarActionImage,
      @NonNull ImageView topBarHamburgerImage, @NonNull ImageView topBarMoreImage,
      @NonNull LayoutChatMergedActionsBinding mergedActionsBinding,
      @NonNull LinearLayout topBarRightLayout, @NonNull ConstraintLayout containerLayout,
      @NonNull TextView modelNameText, @NonNull TextView topBarTitleText) {
    this.rootView = rootView;
    this.hamburgerButton = hamburgerButton;
    this.modelSelectorButton = modelSelectorButton;
    this.topBarActionButton = topBarActionButton;
    this.topBarMoreButton = topBarMoreButton;
    this.modelArrowImage = modelArrowImage;
    this.topBarActionImage = topBarActionImage;
    this.topBarHamburgerImage = topBarHamburgerImage;
    this.topBarMoreImage = topBarMoreImage;
    this.mergedActionsBinding = mergedActionsBinding;
    this.topBarRightLayout = topBarRightLayout;
    this.containerLayout = containerLayout;
    this.modelNameText = modelNameText;
    this.topBarTitleText = topBarTitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainTopBarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root's XML layout params are not resolved, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMainTopBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and adds the view by hand when asked, so bind always receives the
    // top bar root. A null parent with attachToParent set to true fails at addView.
    View root = inflater.inflate(R.layout.layout_main_top_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMainTopBarBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so the code after the block can name whichever view was
    // missing.
    int id;
    missingId: {
      id = R.id.btnHamburger;
      FrameLayout hamburgerButton = ViewBindings.findChildViewById(rootView, id);
      if (hamburgerButton == null) {
        break missingId;
      }

      id = R.id.btnModelSelector;
      LinearLayout modelSelectorButton = ViewBindings.findChildViewById(rootView, id);
      if (modelSelectorButton == null) {
        break missingId;
      }

      id = R.id.btnTopBarAction;
      FrameLayout topBarActionButton = ViewBindings.findChildViewById(rootView, id);
      if (topBarActionButton == null) {
        break missingId;
      }

      id = R.id.btnTopBarMore;
      FrameLayout topBarMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (topBarMoreButton == null) {
        break missingId;
      }

      id = R.id.ivModelArrow;
      ImageView modelArrowImage = ViewBindings.findChildViewById(rootView, id);
      if (modelArrowImage == null) {
        break missingId;
      }

      id = R.id.ivTopBarAction;
      ImageView topBarActionImage = ViewBindings.findChildViewById(rootView, id);
      if (topBarActionImage == null) {
        break missingId;
      }

      id = R.id.ivTopBarHamburger;
      ImageView topBarHamburgerImage = ViewBindings.findChildViewById(rootView, id);
      if (topBarHamburgerImage == null) {
        break missingId;
      }

      id = R.id.ivTopBarMore;
      ImageView topBarMoreImage = ViewBindings.findChildViewById(rootView, id);
      if (topBarMoreImage == null) {
        break missingId;
      }

      id = R.id.layoutTopBarMergedActions;
      // Found as a plain View because only its children are used; if it is absent, the break
      // happens before the nested bind is attempted.
      View layoutTopBarMergedActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutTopBarMergedActions == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind propagates out of this method and never reaches
      // the missing-id report below.
      LayoutChatMergedActionsBinding mergedActionsBinding = LayoutChatMergedActionsBinding.bind(layoutTopBarMergedActions);

      id = R.id.layoutTopBarRight;
      LinearLayout topBarRightLayout = ViewBindings.findChildViewById(rootView, id);
      if (topBarRightLayout == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException before tvModelName is checked. No id is set for this step, so it can
      // never be the one reported.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = R.id.tvModelName;
      TextView modelNameText = ViewBindings.findChildViewById(rootView, id);
      if (modelNameText == null) {
        break missingId;
      }

      id = R.id.tvTopBarTitle;
      TextView topBarTitleText = ViewBindings.findChildViewById(rootView, id);
      if (topBarTitleText == null) {
        break missingId;
      }

      return new LayoutMainTopBarBinding((ConstraintLayout) rootView, hamburgerButton,
          modelSelectorButton, topBarActionButton, topBarMoreButton, modelArrowImage,
          topBarActionImage, topBarHamburgerImage, topBarMoreImage, mergedActionsBinding,
          topBarRightLayout, containerLayout, modelNameText, topBarTitleText);
    }
    // Uses the id left by the last break: if tvTopBarTitle is absent after every earlier lookup
    // succeeded, the message carries that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
