/*
 * Wraps an inflated activity_agreement view tree and keeps direct references to its four
 * id-bearing views and its ConstraintLayout root. Either inflate overload builds the tree and
 * hands it to bind, which resolves each child once, so callers read the public fields instead of
 * searching the tree again. A missing child or a root of another type fails inside bind, not later
 * at first use.
 */
package com.ixvatia.wanyu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.wanyu.R;

/**
 * Binding for activity_agreement: the login button, the agreement check with its row, and the
 * close button of the tourist's daily page.
 */
public final class ActivityAgreementBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckBox agreement;

  @NonNull
  public final LinearLayout agreementLayout;

  @NonNull
  public final TextView btLoginPhone;

  @NonNull
  public final ImageView ivLoginClose;

  /**
   * Public, so a caller that already holds the views can assemble a binding directly and skip the
   * id lookups done in bind.
   */
  public ActivityAgreementBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox agreement,
      @NonNull LinearLayout agreementLayout, @NonNull TextView btLoginPhone,
      @NonNull ImageView ivLoginClose) {
    this.rootView = rootView;
    this.agreement = agreement;
    this.agreementLayout = agreementLayout;
    this.btLoginPhone = btLoginPhone;
    this.ivLoginClose = ivLoginClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params generated for that parent;
    // attaching is done by hand below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAgreementBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the first missing
    // view; lookups run in field order and stop at that first miss.
    missingId: {
      id = R.id.agreement;
      CheckBox agreement = ViewBindings.findChildViewById(rootView, id);
      if (agreement == null) {
        break missingId;
      }

      id = R.id.agreementLayout;
      LinearLayout agreementLayout = ViewBindings.findChildViewById(rootView, id);
      if (agreementLayout == null) {
        break missingId;
      }

      id = R.id.btLoginPhone;
      TextView btLoginPhone = ViewBindings.findChildViewById(rootView, id);
      if (btLoginPhone == null) {
        break missingId;
      }

      id = R.id.ivLoginClose;
      ImageView ivLoginClose = ViewBindings.findChildViewById(rootView, id);
      if (ivLoginClose == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a ConstraintLayout, even when all
      // four children were found.
      return new ActivityAgreementBinding((ConstraintLayout) rootView, agreement, agreementLayout,
          btLoginPhone, ivLoginClose);
    }
    // getResourceName returns the package:type/entry form, so the message names the view, for
    // example ending in id/btLoginPhone when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
