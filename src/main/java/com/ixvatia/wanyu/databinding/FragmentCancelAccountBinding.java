/*
 * Binds fragment_cancel_account, a LinearLayout root with a checkbox, a text beside it and a
 * button. inflate builds the tree and bind resolves the three children once, so callers read the
 * fields rather than searching the tree. A missing child or a root of another type fails in bind,
 * before any field can be used.
 */
package com.ixvatia.wanyu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.wanyu.R;

/** Binding for fragment_cancel_account: the agreement checkbox, its text and the next button. */
public final class FragmentCancelAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelAgreement;

  @NonNull
  public final CheckBox check;

  @NonNull
  public final TextView nextBtn;

  private FragmentCancelAccountBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelAgreement, @NonNull CheckBox check, @NonNull TextView nextBtn) {
    this.rootView = rootView;
    this.cancelAgreement = cancelAgreement;
    this.check = check;
    this.nextBtn = nextBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCancelAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCancelAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent only supplies layout params; the root is attached by hand, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_cancel_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCancelAccountBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // These resource ids are snake_case (cancel_agreement, next_btn) while the fields are
      // camelCase, so renaming an id in the layout means changing the matching R.id reference here
      // as well.
      id = R.id.cancel_agreement;
      TextView cancelAgreement = ViewBindings.findChildViewById(rootView, id);
      if (cancelAgreement == null) {
        break missingId;
      }
      id = R.id.check;
      CheckBox check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }
      id = R.id.next_btn;
      TextView nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }
      return new FragmentCancelAccountBinding((LinearLayout) rootView, cancelAgreement, check,
          nextBtn);
    }
    // id holds the first id whose lookup returned null, for example next_btn when only the button
    // is absent, and getResourceName turns it into the readable name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
