/*
 * Maps the login popup layout's views to typed fields: four buttons, the agreement checkbox and
 * text, a title and four DrawableCenterTextView labels. inflate creates R.layout.view_login_popup
 * and passes the root to bind. bind checks eleven ids in order, breaks at the first absent one and
 * reports it by resource name in a NullPointerException. The constructor only stores the views
 * that were found, and getRoot returns the ConstraintLayout root.
 */
package com.ixvatia.wanyu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.common.view.DrawableCenterTextView;
import com.ixvatia.wanyu.R;

public final class ViewLoginPopupBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Backed by btLoginPopupPhone, a different id from btLoginPopupViewPhone behind
   * popupPhoneLoginButton, so the two fields refer to separate views.
   */
  @NonNull
  public final Button popupPhoneButton;

  @NonNull
  public final Button popupCyberIdentityButton;

  @NonNull
  public final Button popupGoogleButton;

  @NonNull
  public final Button popupPhoneLoginButton;

  @NonNull
  public final CheckBox popupAgreementCheckBox;

  @NonNull
  public final DrawableCenterTextView cyberIdentityLoginText;

  /**
   * Bound from ivLoginPopupViewTitle and typed as TextView; a view of another class under that id
   * would fail the cast in bind.
   */
  @NonNull
  public final TextView popupTitleText;

  @NonNull
  public final DrawableCenterTextView phoneLoginText;

  @NonNull
  public final DrawableCenterTextView googleLoginText;

  @NonNull
  public final TextView popupAgreementText;

  @NonNull
  public final DrawableCenterTextView wechatLoginText;

  /**
   * Stores the twelve references without checks; bind is the path that guarantees each was found.
   */
  public ViewLoginPopupBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button popupPhoneButton, @NonNull Button popupCyberIdentityButton,
      @NonNull Button popupGoogleButton, @NonNull Button popupPhoneLoginButton,
      @NonNull CheckBox popupAgreementCheckBox,
      @NonNull DrawableCenterTextView cyberIdentityLoginText,
      @NonNull TextView popupTitleText, @NonNull DrawableCenterTextView phoneLoginText,
      @NonNull DrawableCenterTextView googleLoginText,
      @NonNull TextView popupAgreementText, @NonNull DrawableCenterTextView wechatLoginText) {
    this.rootView = rootView;
    this.popupPhoneButton = popupPhoneButton;
    this.popupCyberIdentityButton = popupCyberIdentityButton;
    this.popupGoogleButton = popupGoogleButton;
    this.popupPhoneLoginButton = popupPhoneLoginButton;
    this.popupAgreementCheckBox = popupAgreementCheckBox;
    this.cyberIdentityLoginText = cyberIdentityLoginText;
    this.popupTitleText = popupTitleText;
    this.phoneLoginText = phoneLoginText;
    this.googleLoginText = googleLoginText;
    this.popupAgreementText = popupAgreementText;
    this.wechatLoginText = wechatLoginText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoginPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's XML layout params are not resolved and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoginPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the view by hand only when asked, so bind always gets the popup
    // root. A parent is required if attachToParent is true.
    View root = inflater.inflate(R.layout.view_login_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoginPopupBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup in progress so that, after a break, the report below names the
    // view that was missing.
    int id;
    missingId: {
      id = R.id.btLoginPopupPhone;
      Button popupPhoneButton = ViewBindings.findChildViewById(rootView, id);
      if (popupPhoneButton == null) {
        break missingId;
      }

      id = R.id.btLoginPopupViewCyberIdeIdentity;
      Button popupCyberIdentityButton = ViewBindings.findChildViewById(rootView, id);
      if (popupCyberIdentityButton == null) {
        break missingId;
      }

      id = R.id.btLoginPopupViewGoogle;
      Button popupGoogleButton = ViewBindings.findChildViewById(rootView, id);
      if (popupGoogleButton == null) {
        break missingId;
      }

      id = R.id.btLoginPopupViewPhone;
      Button popupPhoneLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (popupPhoneLoginButton == null) {
        break missingId;
      }

      id = R.id.cbLoginPopupViewAgreement;
      CheckBox popupAgreementCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (popupAgreementCheckBox == null) {
        break missingId;
      }

      id = R.id.cyberIdeIdentity_login;
      DrawableCenterTextView cyberIdentityLoginText = ViewBindings.findChildViewById(rootView, id);
      if (cyberIdentityLoginText == null) {
        break missingId;
      }

      id = R.id.ivLoginPopupViewTitle;
      TextView popupTitleText = ViewBindings.findChildViewById(rootView, id);
      if (popupTitleText == null) {
        break missingId;
      }

      // phone_login is also looked up by LayoutLoginBinding; each bind searches only beneath its
      // own root, so the two lookups do not interfere.
      id = R.id.phone_login;
      DrawableCenterTextView phoneLoginText = ViewBindings.findChildViewById(rootView, id);
      if (phoneLoginText == null) {
        break missingId;
      }

      id = R.id.tvGoogleLogin;
      DrawableCenterTextView googleLoginText = ViewBindings.findChildViewById(rootView, id);
      if (googleLoginText == null) {
        break missingId;
      }

      id = R.id.tvLoginPopupViewAgreement;
      TextView popupAgreementText = ViewBindings.findChildViewById(rootView, id);
      if (popupAgreementText == null) {
        break missingId;
      }

      id = R.id.tvWechatLogin;
      DrawableCenterTextView wechatLoginText = ViewBindings.findChildViewById(rootView, id);
      if (wechatLoginText == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the root must also be a ConstraintLayout,
      // or the cast throws ClassCastException.
      return new ViewLoginPopupBinding((ConstraintLayout) rootView, popupPhoneButton,
          popupCyberIdentityButton, popupGoogleButton, popupPhoneLoginButton,
          popupAgreementCheckBox, cyberIdentityLoginText, popupTitleText, phoneLoginText,
          googleLoginText, popupAgreementText, wechatLoginText);
    }
    // Runs only after a break. If, for instance, tvWechatLogin is the sole missing view, every
    // earlier lookup passes and the message names that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
