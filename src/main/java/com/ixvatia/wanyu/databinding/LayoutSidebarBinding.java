/*
 * Gives typed access to the sidebar views: the user info block, the coin display, the search
 * button and the content RecyclerView. inflate builds R.layout.layout_sidebar and delegates to
 * bind, which resolves ten ids beneath the root in a fixed order and throws on the first one that
 * is missing. The root here is a LinearLayout, so both bind and getRoot use that type rather than
 * ConstraintLayout.
 */
package com.ixvatia.wanyu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.wanyu.R;

public final class LayoutSidebarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout searchButton;

  @NonNull
  public final ImageView coinIconImage;

  @NonNull
  public final ImageView userAvatarImage;

  @NonNull
  public final LinearLayout coinsLayout;

  @NonNull
  public final LinearLayout userInfoBlockLayout;

  /**
   * Bound only as a view; nothing in this class sets an adapter or a layout manager on it.
   */
  @NonNull
  public final RecyclerView sidebarContentList;

  @NonNull
  public final LinearLayout sidebarUserInfoLayout;

  @NonNull
  public final TextView coinAmountText;

  @NonNull
  public final TextView userNameText;

  @NonNull
  public final TextView userSubtitleText;

  /**
   * Plain assignment of eleven references with no validation; only bind checks that each view
   * exists.
   */
  public LayoutSidebarBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout searchButton, @NonNull ImageView coinIconImage,
      @NonNull ImageView userAvatarImage, @NonNull LinearLayout coinsLayout,
      @NonNull LinearLayout userInfoBlockLayout, @NonNull RecyclerView sidebarContentList,
      @NonNull LinearLayout sidebarUserInfoLayout, @NonNull TextView coinAmountText,
      @NonNull TextView userNameText, @NonNull TextView userSubtitleText) {
    this.rootView = rootView;
    this.searchButton = searchButton;
    this.coinIconImage = coinIconImage;
    this.userAvatarImage = userAvatarImage;
    this.coinsLayout = coinsLayout;
    this.userInfoBlockLayout = userInfoBlockLayout;
    this.sidebarContentList = sidebarContentList;
    this.sidebarUserInfoLayout = sidebarUserInfoLayout;
    this.coinAmountText = coinAmountText;
    this.userNameText = userNameText;
    this.userSubtitleText = userSubtitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSidebarBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's XML layout params go unresolved and the view stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSidebarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand, so the binding wraps the sidebar root even when a parent is
    // supplied. A parent is required whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_sidebar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSidebarBinding bind(@NonNull View rootView) {
    // Set before every lookup so the failure path below knows which view was missing.
    int id;
    missingId: {
      id = R.id.btnSearch;
      FrameLayout searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.ivCoinIcon;
      ImageView coinIconImage = ViewBindings.findChildViewById(rootView, id);
      if (coinIconImage == null) {
        break missingId;
      }

      id = R.id.ivUserAvatar;
      ImageView userAvatarImage = ViewBindings.findChildViewById(rootView, id);
      if (userAvatarImage == null) {
        break missingId;
      }

      id = R.id.layoutCoins;
      LinearLayout coinsLayout = ViewBindings.findChildViewById(rootView, id);
      if (coinsLayout == null) {
        break missingId;
      }

      id = R.id.layoutUserInfoBlock;
      LinearLayout userInfoBlockLayout = ViewBindings.findChildViewById(rootView, id);
      if (userInfoBlockLayout == null) {
        break missingId;
      }

      id = R.id.rvSidebarContent;
      // The declared type of the variable sets the checked cast: a view with this id that is not a
      // RecyclerView raises ClassCastException rather than the missing-view error.
      RecyclerView sidebarContentList = ViewBindings.findChildViewById(rootView, id);
      if (sidebarContentList == null) {
        break missingId;
      }

      id = R.id.sidebarUserInfo;
      LinearLayout sidebarUserInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (sidebarUserInfoLayout == null) {
        break missingId;
      }

      id = R.id.tvCoinAmount;
      TextView coinAmountText = ViewBindings.findChildViewById(rootView, id);
      if (coinAmountText == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView userNameText = ViewBindings.findChildViewById(rootView, id);
      if (userNameText == null) {
        break missingId;
      }

      id = R.id.tvUserSubtitle;
      TextView userSubtitleText = ViewBindings.findChildViewById(rootView, id);
      if (userSubtitleText == null) {
        break missingId;
      }

      // Reached only after all ten lookups found a view; it still requires the root itself to be a
      // LinearLayout.
      return new LayoutSidebarBinding((LinearLayout) rootView, searchButton, coinIconImage,
          userAvatarImage, coinsLayout, userInfoBlockLayout, sidebarContentList,
          sidebarUserInfoLayout, coinAmountText, userNameText, userSubtitleText);
    }
    // After a break, id names the first missing view; for example tvUserName, when every earlier
    // lookup succeeded. Its resource name builds the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
