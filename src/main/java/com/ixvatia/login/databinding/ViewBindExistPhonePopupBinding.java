package com.ixvatia.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ixvatia.wanyu.R;

/**
 * Typed handles to the views of R.layout.view_bind_exist_phone_popup, looked up once in bind.
 */
public final class ViewBindExistPhonePopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvLoginCellPhone;

  @NonNull
  public final TextView tvBindOtherCellPhone;

  @NonNull
  public final TextView tvCancel;

  private ViewBindExistPhonePopupBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvTitle,
      @NonNull TextView tvLoginCellPhone,
      @NonNull TextView tvBindOtherCellPhone,
      @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvLoginCellPhone = tvLoginCellPhone;
    this.tvBindOtherCellPhone = tvBindOtherCellPhone;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBindExistPhonePopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBindExistPhonePopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_bind_exist_phone_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBindExistPhonePopupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_login_cell_phone;
      TextView tvLoginCellPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginCellPhone == null) {
        break missingId;
      }

      id = R.id.tv_bind_other_cell_phone;
      TextView tvBindOtherCellPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvBindOtherCellPhone == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      return new ViewBindExistPhonePopupBinding((LinearLayout) rootView, tvTitle, tvLoginCellPhone, tvBindOtherCellPhone, tvCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
