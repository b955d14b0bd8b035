/*
 * Wraps the activity_new_user_guida layout, whose root ConstraintLayout is exposed as both
 * rootView and contentLayout, alongside the launchIcon image. Inflating passes the new root to
 * bind, which throws a NullPointerException naming the id if launchIcon is absent.
 */
package com.ixvatia.wanyu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.wanyu.R;

public final class ActivityNewUserGuidaBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView launchIcon;

  @NonNull
  public final ConstraintLayout contentLayout;

  public ActivityNewUserGuidaBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView launchIcon, @NonNull ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.launchIcon = launchIcon;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewUserGuidaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewUserGuidaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here, and attaching happens below only when it is
    // requested.
    View root = inflater.inflate(R.layout.activity_new_user_guida, parent, false);
    // A true flag with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewUserGuidaBinding bind(@NonNull View rootView) {
    // Each lookup that fails leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.launchIcon;
      // Searched among the root's descendants, and a miss jumps straight to the error below.
      AppCompatImageView launchIcon = ViewBindings.findChildViewById(rootView, id);
      if (launchIcon == null) {
        break missingId;
      }

      // No lookup is done because contentLayout is the root itself, so the root must be a
      // ConstraintLayout or this cast throws ClassCastException.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      return new ActivityNewUserGuidaBinding((ConstraintLayout) rootView, launchIcon,
          contentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
