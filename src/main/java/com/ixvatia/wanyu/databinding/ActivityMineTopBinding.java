/*
 * Binds activity_mine_top, a LinearLayout holding an avatar image and two text views. It serves
 * both standalone through inflate and, through bind, on the included header that
 * ActivityMineBinding finds, so its ids are searched below whatever root it is given. bind
 * resolves the three children in field order and throws on the first one missing.
 */
package com.ixvatia.wanyu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvatia.wanyu.R;

/** Binding for activity_mine_top: Mine's header, the user's avatar and name and the button beside them. */
public final class ActivityMineTopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView modifyUserInfo;

  @NonNull
  public final ImageView userAvatar;

  @NonNull
  public final TextView userInfo;

  private ActivityMineTopBinding(@NonNull LinearLayout rootView, @NonNull TextView modifyUserInfo, @NonNull ImageView userAvatar, @NonNull TextView userInfo) {
    this.rootView = rootView;
    this.modifyUserInfo = modifyUserInfo;
    this.userAvatar = userAvatar;
    this.userInfo = userInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMineTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMineTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to the parent by hand after inflation, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_mine_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMineTopBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order; the first miss breaks out with its id still in id, and the later
    // lookups are not tried.
    missingId: {
      id = R.id.modifyUserInfo;
      TextView modifyUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (modifyUserInfo == null) {
        break missingId;
      }
      id = R.id.userAvatar;
      ImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }
      id = R.id.userInfo;
      TextView userInfo = ViewBindings.findChildViewById(rootView, id);
      if (userInfo == null) {
        break missingId;
      }
      // A root that is not a LinearLayout throws ClassCastException here, after all three children
      // were already found.
      return new ActivityMineTopBinding((LinearLayout) rootView, modifyUserInfo, userAvatar, userInfo);
    }
    // The message carries the full resource name, for example ending in id/userAvatar when only
    // that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
