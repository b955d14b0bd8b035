/*
 * Binds fragment_chat_v2, the chat page. inflate builds the tree and hands it to bind, which
 * collects the history-end button, the refresh layout, the chat list, the tips text and two
 * included layouts. The bottom input and the title bar are found by their include ids and passed
 * to their own binding classes' bind. Those two fields therefore hold nested bindings rather than
 * raw views. Lookups run in a fixed order, and the first id that is not found ends the search with
 * an exception.
 */
package com.ixvatia.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.chat.R;
import com.ixvatia.chat.ui.chat.rv.ChatRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * The binding of R.layout.fragment_chat_v2: the title bar and the input at the bottom are nested
 * bindings of their included layouts.
 */
public final class FragmentChatV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnHistoryEnd;

  /**
   * Holds the nested binding for the included bottom bar, not the bare included view.
   */
  @NonNull
  public final FragmentChatV2InputBinding layoutBottom;

  @NonNull
  public final FragmentChatV2TitleBinding layoutTitleBar;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final ChatRecyclerView rvChat;

  @NonNull
  public final TextView tvTips;

  private FragmentChatV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnHistoryEnd, @NonNull FragmentChatV2InputBinding layoutBottom,
      @NonNull FragmentChatV2TitleBinding layoutTitleBar, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull ChatRecyclerView rvChat, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.btnHistoryEnd = btnHistoryEnd;
    this.layoutBottom = layoutBottom;
    this.layoutTitleBar = layoutTitleBar;
    this.refreshLayout = refreshLayout;
    this.rvChat = rvChat;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false still applies parent's layout params to the root, and the call
    // returns the inflated root, which is what bind must receive.
    View root = inflater.inflate(R.layout.fragment_chat_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatV2Binding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this labeled block to a single throw, with id still set to
    // the view that was not found.
    missingId: {
      id = R.id.btnHistoryEnd;
      TextView btnHistoryEnd = ViewBindings.findChildViewById(rootView, id);
      if (btnHistoryEnd == null) {
        break missingId;
      }

      id = R.id.layoutBottom;
      View layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }
      // The include's id replaces the id of the included layout's root, so the view found here is
      // that root. It is bound at once, before any later lookup, and that bind casts it to
      // FrameLayout.
      FragmentChatV2InputBinding bindLayoutBottom = FragmentChatV2InputBinding.bind(layoutBottom);

      id = R.id.layoutTitleBar;
      View layoutTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleBar == null) {
        break missingId;
      }
      // The title include is bound the same way, so any exception from
      // FragmentChatV2TitleBinding.bind surfaces here, before refreshLayout is looked up.
      FragmentChatV2TitleBinding bindLayoutTitleBar = FragmentChatV2TitleBinding.bind(layoutTitleBar);

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rvChat;
      ChatRecyclerView rvChat = ViewBindings.findChildViewById(rootView, id);
      if (rvChat == null) {
        break missingId;
      }

      id = R.id.tvTips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // This line is reached only when all six lookups succeed, and the root must be a
      // ConstraintLayout or the cast throws.
      return new FragmentChatV2Binding((ConstraintLayout) rootView, btnHistoryEnd, bindLayoutBottom,
          bindLayoutTitleBar, refreshLayout, rvChat, tvTips);
    }
    // The name of the missing view's id becomes part of the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
