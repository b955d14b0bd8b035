/*
 * Binds the item_sidebar_action layout, a LinearLayout row with an icon and a title, and exposes
 * the root twice, as rootView and rootContainer. inflate hands the new view to bind, which finds
 * the icon, casts the root, then finds the title, throwing on the first child not found.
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

public final class ItemSidebarActionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView actionIcon;

  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final TextView actionTitle;

  public ItemSidebarActionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView actionIcon, @NonNull LinearLayout rootContainer,
      @NonNull TextView actionTitle) {
    this.rootView = rootView;
    this.actionIcon = actionIcon;
    this.rootContainer = rootContainer;
    this.actionTitle = actionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSidebarActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSidebarActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params, and attaching is left to the flag check below, where
    // true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.item_sidebar_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSidebarActionBinding bind(@NonNull View rootView) {
    // Each lookup that fails leaves the block with the id of the missing view.
    int id;
    missingId: {
      // Id ivActionIcon backs field actionIcon, and tvActionTitle backs actionTitle.
      id = R.id.ivActionIcon;
      ImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      // The cast sits between the two lookups, so a missing icon is reported before a wrong root
      // type, and a wrong root type is reported before a missing title.
      LinearLayout rootContainer = (LinearLayout) rootView;

      id = R.id.tvActionTitle;
      TextView actionTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionTitle == null) {
        break missingId;
      }

      return new ItemSidebarActionBinding((LinearLayout) rootView, actionIcon, rootContainer,
          actionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
