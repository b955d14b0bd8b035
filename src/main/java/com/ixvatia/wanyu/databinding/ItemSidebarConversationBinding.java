/*
 * Binds the item_sidebar_conversation layout: a FrameLayout root, also held as rootContainer,
 * wrapping one title TextView. The inflate overloads pass the new root to bind, which looks for
 * the title under id tvConversationTitle and throws a NullPointerException with that id's resource
 * name if it is absent.
 */
package com.ixvatia.wanyu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.wanyu.R;

public final class ItemSidebarConversationBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final TextView conversationTitle;

  public ItemSidebarConversationBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout rootContainer, @NonNull TextView conversationTitle) {
    this.rootView = rootView;
    this.rootContainer = rootContainer;
    this.conversationTitle = conversationTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSidebarConversationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSidebarConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately below, only when attachToParent is true, which then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_sidebar_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSidebarConversationBinding bind(@NonNull View rootView) {
    // Each lookup that fails leaves the block with the id of the missing view.
    int id;
    missingId: {
      // The root is cast before the lookup, so a root that is not a FrameLayout fails with
      // ClassCastException even when the title is present.
      FrameLayout rootContainer = (FrameLayout) rootView;

      id = R.id.tvConversationTitle;
      // Only descendants are searched, so the title must sit inside the root and cannot be the
      // root itself.
      TextView conversationTitle = ViewBindings.findChildViewById(rootView, id);
      if (conversationTitle == null) {
        break missingId;
      }

      return new ItemSidebarConversationBinding((FrameLayout) rootView, rootContainer,
          conversationTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
