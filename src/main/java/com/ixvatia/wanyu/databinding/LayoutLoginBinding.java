/*
 * Holds typed references to the views of the login layout so callers can reach each widget without
 * repeated lookups. A binding comes either from one of the two inflate methods, which build
 * R.layout.layout_login and end in bind, or from calling bind on a view tree that already exists.
 * bind looks up each required view beneath the root in a fixed order, stops at the first one it
 * cannot find and throws with that view's resource name. Only when all are present does it call
 * the constructor, which just stores them in final fields.
 */
package com.ixvatia.wanyu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ruffian.library.widget.RImageView;
import com.ruffian.library.widget.RTextView;
import com.ixvatia.common.view.DrawableCenterTextView;
import com.ixvatia.wanyu.R;

public final class LayoutLoginBinding implements ViewBinding {
  /**
   * Root of the tree, also returned by getRoot; bind fills it by casting the view it is given to
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView agreementText;

  @NonNull
  public final LinearLayout agreementLayout;

  @NonNull
  public final Button centerPhoneLoginButton;

  @NonNull
  public final RImageView cyberIdentityLoginButton;

  @NonNull
  public final RImageView googleLoginButton;

  @NonNull
  public final RImageView phoneLoginButton;

  @NonNull
  public final RImageView wechatLoginButton;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ConstraintLayout phoneLoginLayout;

  /**
   * Group is a ConstraintLayout helper that lets callers change the visibility of all its
   * referenced views at once; bind requires both groups and both guidelines to exist just like
   * visible widgets.
   */
  @NonNull
  public final Group defaultLoginGroup;

  @NonNull
  public final Group defaultPhoneAuthGroup;

  @NonNull
  public final Guideline centerGuideline;

  @NonNull
  public final Guideline mutualBottomGuideline;

  @NonNull
  public final ImageView loginCloseImage;

  @NonNull
  public final AppCompatImageView launchIconImage;

  @NonNull
  public final DrawableCenterTextView phoneLoginText;

  @NonNull
  public final AppCompatTextView authStateText;

  @NonNull
  public final RTextView countDownAutoCloseText;

  @NonNull
  public final AppCompatTextView loginBindPromptText;

  public LayoutLoginBinding(@NonNull ConstraintLayout rootView, @NonNull TextView agreementText,
      @NonNull LinearLayout agreementLayout, @NonNull Button centerPhoneLoginButton,
      @NonNull RImageView cyberIdentityLoginButton, @NonNull RImageView googleLoginButton,
      @NonNull RImageView phoneLoginButton, @NonNull RImageView wechatLoginButton,
      @NonNull CheckBox checkBox, @NonNull ConstraintLayout phoneLoginLayout,
      @NonNull Group defaultLoginGroup, @NonNull Group defaultPhoneAuthGroup,
      @NonNull Guideline centerGuideline, @NonNull Guideline mutualBottomGuideline,
      @NonNull ImageView loginCloseImage, @NonNull AppCompatImageView launchIconImage,
      @NonNull DrawableCenterTextView phoneLoginText, @NonNull AppCompatTextView authStateText,
      @NonNull RTextView countDownAutoCloseText, @NonNull AppCompatTextView loginBindPromptText) {
    this.rootView = rootView;
    this.agreementText = agreementText;
    this.agreementLayout = agreementLayout;
    this.centerPhoneLoginButton = centerPhoneLoginButton;
    this.cyberIdentityLoginButton = cyberIdentityLoginButton;
    this.googleLoginButton = googleLoginButton;
    this.phoneLoginButton = phoneLoginButton;
    this.wechatLoginButton = wechatLoginButton;
    this.checkBox = checkBox;
    this.phoneLoginLayout = phoneLoginLayout;
    this.defaultLoginGroup = defaultLoginGroup;
    this.defaultPhoneAuthGroup = defaultPhoneAuthGroup;
    this.centerGuideline = centerGuideline;
    this.mutualBottomGuideline = mutualBottomGuideline;
    this.loginCloseImage = loginCloseImage;
    this.launchIconImage = launchIconImage;
    this.phoneLoginText = phoneLoginText;
    this.authStateText = authStateText;
    this.countDownAutoCloseText = countDownAutoCloseText;
    this.loginBindPromptText = loginBindPromptText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the root in XML have nothing to be resolved
    // against, and the result is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can build suitable layout params for the root.
    // Attaching is always false here and done by hand below, so bind receives the layout's own
    // root rather than the parent.
    View root = inflater.inflate(R.layout.layout_login, parent, false);
    // attachToParent set to true needs a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoginBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after any break, it still holds the id whose
    // lookup failed and can be reported below.
    int id;
    // Each break leaves this block and skips the constructor. Lookups run in a fixed order, so
    // only the first missing view is reported: if agreement is found but agreementLayout is not,
    // the exception names agreementLayout and no later id is checked.
    missingId: {
      id = R.id.agreement;
      // findChildViewById searches the views under rootView, not rootView itself. The declared
      // type of the variable fixes the cast, so a view of another class under this id fails with
      // ClassCastException instead of the missing-view error.
      TextView agreementText = ViewBindings.findChildViewById(rootView, id);
      if (agreementText == null) {
        break missingId;
      }

      id = R.id.agreementLayout;
      LinearLayout agreementLayout = ViewBindings.findChildViewById(rootView, id);
      if (agreementLayout == null) {
        break missingId;
      }

      id = R.id.btCenterPhoneLogin;
      Button centerPhoneLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (centerPhoneLoginButton == null) {
        break missingId;
      }

      id = R.id.btLoginCyberIdentity;
      RImageView cyberIdentityLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (cyberIdentityLoginButton == null) {
        break missingId;
      }

      id = R.id.btLoginGoogle;
      RImageView googleLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (googleLoginButton == null) {
        break missingId;
      }

      id = R.id.btLoginPhone;
      RImageView phoneLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (phoneLoginButton == null) {
        break missingId;
      }

      id = R.id.btLoginWechat;
      RImageView wechatLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (wechatLoginButton == null) {
        break missingId;
      }

      id = R.id.check;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.clPhoneLogin;
      ConstraintLayout phoneLoginLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneLoginLayout == null) {
        break missingId;
      }

      id = R.id.groupDefaultLogin;
      Group defaultLoginGroup = ViewBindings.findChildViewById(rootView, id);
      if (defaultLoginGroup == null) {
        break missingId;
      }

      id = R.id.groupDefaultPhoneAuth;
      Group defaultPhoneAuthGroup = ViewBindings.findChildViewById(rootView, id);
      if (defaultPhoneAuthGroup == null) {
        break missingId;
      }

      id = R.id.guidelineCenter;
      Guideline centerGuideline = ViewBindings.findChildViewById(rootView, id);
      if (centerGuideline == null) {
        break missingId;
      }

      id = R.id.guidelineMutualBottom;
      Guideline mutualBottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (mutualBottomGuideline == null) {
        break missingId;
      }

      id = R.id.ivLoginClose;
      ImageView loginCloseImage = ViewBindings.findChildViewById(rootView, id);
      if (loginCloseImage == null) {
        break missingId;
      }

      id = R.id.launchIcon;
      AppCompatImageView launchIconImage = ViewBindings.findChildViewById(rootView, id);
      if (launchIconImage == null) {
        break missingId;
      }

      id = R.id.phone_login;
      DrawableCenterTextView phoneLoginText = ViewBindings.findChildViewById(rootView, id);
      if (phoneLoginText == null) {
        break missingId;
      }

      id = R.id.tvAUthState;
      AppCompatTextView authStateText = ViewBindings.findChildViewById(rootView, id);
      if (authStateText == null) {
        break missingId;
      }

      id = R.id.tvCountDownAutoClose;
      RTextView countDownAutoCloseText = ViewBindings.findChildViewById(rootView, id);
      if (countDownAutoCloseText == null) {
        break missingId;
      }

      id = R.id.tvLoginBindPrompt;
      AppCompatTextView loginBindPromptText = ViewBindings.findChildViewById(rootView, id);
      if (loginBindPromptText == null) {
        break missingId;
      }

      // Requires the layout root to be a ConstraintLayout; any other root type raises
      // ClassCastException here, after all lookups have succeeded.
      return new LayoutLoginBinding((ConstraintLayout) rootView, agreementText, agreementLayout,
          centerPhoneLoginButton, cyberIdentityLoginButton, googleLoginButton, phoneLoginButton,
          wechatLoginButton, checkBox, phoneLoginLayout, defaultLoginGroup, defaultPhoneAuthGroup,
          centerGuideline, mutualBottomGuideline, loginCloseImage, launchIconImage, phoneLoginText,
          authStateText, countDownAutoCloseText, loginBindPromptText);
    }
    // Reached only through a break. getResourceName turns the failed id into its
    // package:type/entry name, and the failure surfaces as a NullPointerException rather than a
    // null binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
