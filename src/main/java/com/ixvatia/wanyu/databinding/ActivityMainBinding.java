/*
 * Holds typed references to the views of the activity_main layout so callers reach them without
 * repeated lookups. Either inflate overload creates the layout and hands its root to bind, which
 * checks each required view in a fixed order and builds the instance in one constructor call.
 * Callers that already hold the inflated view call bind directly. The root is a DrawerLayout and
 * doubles as the drawerLayout field, while the top bar and the sidebar are wrapped in their own
 * nested bindings.
 */
package com.ixvatia.wanyu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.wanyu.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Same object as drawerLayout, since bind passes the root for both.
   */
  @NonNull
  public final DrawerLayout rootView;

  @NonNull
  public final FrameLayout chatContainer;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ConstraintLayout mainContent;

  @NonNull
  public final LayoutMainTopBarBinding mainTopBar;

  @NonNull
  public final FrameLayout reactPreLoad;

  @NonNull
  public final LayoutSidebarBinding sidebarLayout;

  public ActivityMainBinding(@NonNull DrawerLayout rootView,
      @NonNull FrameLayout chatContainer, @NonNull DrawerLayout drawerLayout,
      @NonNull ConstraintLayout mainContent, @NonNull LayoutMainTopBarBinding mainTopBar,
      @NonNull FrameLayout reactPreLoad, @NonNull LayoutSidebarBinding sidebarLayout) {
    this.rootView = rootView;
    this.chatContainer = chatContainer;
    this.drawerLayout = drawerLayout;
    this.mainContent = mainContent;
    this.mainTopBar = mainTopBar;
    this.reactPreLoad = reactPreLoad;
    this.sidebarLayout = sidebarLayout;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater give the root layout params suited to that parent, while
    // false keeps it detached so that attaching is a separate, optional step.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup that fails leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.chatContainer;
      // Only views below the root are searched, and the first id in this order that is not found
      // is the one reported.
      FrameLayout chatContainer = ViewBindings.findChildViewById(rootView, id);
      if (chatContainer == null) {
        break missingId;
      }

      // The root is used as the drawer with no lookup, so a root that is not a DrawerLayout throws
      // ClassCastException here, after the chatContainer check.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.mainContent;
      ConstraintLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.mainTopBar;
      View mainTopBar = ViewBindings.findChildViewById(rootView, id);
      if (mainTopBar == null) {
        break missingId;
      }
      // The nested bind repeats the same checks inside the top bar and throws its own missing-view
      // error if one of its views is absent.
      LayoutMainTopBarBinding binding_mainTopBar = LayoutMainTopBarBinding.bind(mainTopBar);

      id = R.id.reactPreLoad;
      FrameLayout reactPreLoad = ViewBindings.findChildViewById(rootView, id);
      if (reactPreLoad == null) {
        break missingId;
      }

      id = R.id.sidebarLayout;
      View sidebarLayout = ViewBindings.findChildViewById(rootView, id);
      if (sidebarLayout == null) {
        break missingId;
      }
      LayoutSidebarBinding binding_sidebarLayout = LayoutSidebarBinding.bind(sidebarLayout);

      return new ActivityMainBinding((DrawerLayout) rootView, chatContainer, drawerLayout,
          mainContent, binding_mainTopBar, reactPreLoad, binding_sidebarLayout);
    }
    // Turns the id into its full resource name, such as package:id/mainContent, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
