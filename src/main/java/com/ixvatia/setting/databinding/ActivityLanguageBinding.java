/*
 * Wraps the language screen's layout: three row containers (system, zh, en), each paired with its
 * own image view, found once by bind and kept as typed fields. Both inflate overloads pass through
 * bind, so a layout missing any of the six views raises an exception naming that view instead of
 * leaving a null field.
 */
package com.ixvatia.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.ixvatia.setting.R;

/**
 * Typed handles to the views of R.layout.activity_language, looked up once in bind.
 */
public final class ActivityLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llModeSystem;

  @NonNull
  public final ImageView ivModeSystem;

  @NonNull
  public final LinearLayout llModeZh;

  @NonNull
  public final ImageView ivModeZh;

  @NonNull
  public final LinearLayout llModeEn;

  @NonNull
  public final ImageView ivModeEn;

  private ActivityLanguageBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llModeSystem,
      @NonNull ImageView ivModeSystem,
      @NonNull LinearLayout llModeZh,
      @NonNull ImageView ivModeZh,
      @NonNull LinearLayout llModeEn,
      @NonNull ImageView ivModeEn) {
    this.rootView = rootView;
    this.llModeSystem = llModeSystem;
    this.ivModeSystem = ivModeSystem;
    this.llModeZh = llModeZh;
    this.ivModeZh = ivModeZh;
    this.llModeEn = llModeEn;
    this.ivModeEn = ivModeEn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLanguageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated with attach set to false and added to the parent afterwards. A
    // non-null parent still supplies the layout params, and bind gets the inflated root itself.
    View root = inflater.inflate(R.layout.activity_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLanguageBinding bind(@NonNull View rootView) {
    int id;
    // The views are looked up in order: system row, system image, zh row, zh image, en row, en
    // image. Only the first missing one is reported, so if both iv_mode_zh and ll_mode_en are
    // absent, the message names iv_mode_zh alone.
    missingId: {
      id = R.id.ll_mode_system;
      LinearLayout llModeSystem = ViewBindings.findChildViewById(rootView, id);
      if (llModeSystem == null) {
        break missingId;
      }

      id = R.id.iv_mode_system;
      ImageView ivModeSystem = ViewBindings.findChildViewById(rootView, id);
      if (ivModeSystem == null) {
        break missingId;
      }

      id = R.id.ll_mode_zh;
      LinearLayout llModeZh = ViewBindings.findChildViewById(rootView, id);
      if (llModeZh == null) {
        break missingId;
      }

      id = R.id.iv_mode_zh;
      ImageView ivModeZh = ViewBindings.findChildViewById(rootView, id);
      if (ivModeZh == null) {
        break missingId;
      }

      id = R.id.ll_mode_en;
      LinearLayout llModeEn = ViewBindings.findChildViewById(rootView, id);
      if (llModeEn == null) {
        break missingId;
      }

      id = R.id.iv_mode_en;
      ImageView ivModeEn = ViewBindings.findChildViewById(rootView, id);
      if (ivModeEn == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityLanguageBinding((LinearLayout) rootView, llModeSystem, ivModeSystem, llModeZh, ivModeZh, llModeEn, ivModeEn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
