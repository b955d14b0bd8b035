/*
 * Holds typed references to the views of the activity_account layout, found by id at bind time.
 * Either inflate creates the layout and passes its root to bind. bind looks up each required view
 * in a fixed order and throws with the resource name of the first one absent. Otherwise it wraps
 * the root, cast to ScrollView, together with all the found views.
 */
package com.ixvatia.wanyu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvatia.wanyu.R;

/** Binding for activity_account: the account screen's rows (avatar, phone, nickname, sex, city, id, linked accounts, deletion) and their values. */
public final class ActivityAccountBinding implements ViewBinding {
  /**
   * The layout's root; only getRoot exposes it, and bind casts the given view to ScrollView to
   * fill it.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public field is final and set once in the constructor, so a binding keeps pointing at the
   * views of the layout it was bound to.
   */
  @NonNull
  public final LinearLayout layoutAvatar;

  @NonNull
  public final LinearLayout layoutPhone;

  @NonNull
  public final LinearLayout layoutNick;

  @NonNull
  public final LinearLayout layoutSex;

  @NonNull
  public final LinearLayout layoutId;

  @NonNull
  public final LinearLayout layoutWechat;

  @NonNull
  public final LinearLayout layoutGoogle;

  @NonNull
  public final LinearLayout layoutCyberIdentity;

  @NonNull
  public final LinearLayout layoutCancelAccount;

  /**
   * The two Space views are required like the rows, so a layout without them fails bind as well.
   */
  @NonNull
  public final Space spaceIdTop;

  @NonNull
  public final Space spaceCiBottom;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvSex;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final TextView tvUserId;

  @NonNull
  public final TextView tvWechat;

  @NonNull
  public final TextView tvGoogle;

  @NonNull
  public final TextView tvCyberIdentity;

  /**
   * Private: instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ActivityAccountBinding(@NonNull ScrollView rootView, @NonNull LinearLayout layoutAvatar, @NonNull LinearLayout layoutPhone, @NonNull LinearLayout layoutNick, @NonNull LinearLayout layoutSex, @NonNull LinearLayout layoutId, @NonNull LinearLayout layoutWechat, @NonNull LinearLayout layoutGoogle, @NonNull LinearLayout layoutCyberIdentity, @NonNull LinearLayout layoutCancelAccount, @NonNull Space spaceIdTop, @NonNull Space spaceCiBottom, @NonNull ImageView avatar, @NonNull TextView tvPhone, @NonNull TextView tvNickname, @NonNull TextView tvSex, @NonNull TextView tvCity, @NonNull TextView tvUserId, @NonNull TextView tvWechat, @NonNull TextView tvGoogle, @NonNull TextView tvCyberIdentity) {
    this.rootView = rootView;
    this.layoutAvatar = layoutAvatar;
    this.layoutPhone = layoutPhone;
    this.layoutNick = layoutNick;
    this.layoutSex = layoutSex;
    this.layoutId = layoutId;
    this.layoutWechat = layoutWechat;
    this.layoutGoogle = layoutGoogle;
    this.layoutCyberIdentity = layoutCyberIdentity;
    this.layoutCancelAccount = layoutCancelAccount;
    this.spaceIdTop = spaceIdTop;
    this.spaceCiBottom = spaceCiBottom;
    this.avatar = avatar;
    this.tvPhone = tvPhone;
    this.tvNickname = tvNickname;
    this.tvSex = tvSex;
    this.tvCity = tvCity;
    this.tvUserId = tvUserId;
    this.tvWechat = tvWechat;
    this.tvGoogle = tvGoogle;
    this.tvCyberIdentity = tvCyberIdentity;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes have no parent to build params from, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view afterwards lets a parent supply layout
    // params while the call still returns the layout's own root, not the parent.
    View root = inflater.inflate(R.layout.activity_account, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind takes an already inflated view, so it also serves a layout inflated elsewhere, as long as
   * it holds every required id.
   */
  @NonNull
  public static ActivityAccountBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it names the first view that was not found.
    int id;
    // The labeled block lets each failed lookup break to the shared error code below instead of
    // repeating the throw.
    missingId: {
      id = R.id.layoutAvatar;
      // findChildViewById searches below rootView, not rootView itself; null means no descendant
      // has this id.
      LinearLayout layoutAvatar = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvatar == null) {
        break missingId;
      }
      id = R.id.layoutPhone;
      LinearLayout layoutPhone = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhone == null) {
        break missingId;
      }
      id = R.id.layoutNick;
      LinearLayout layoutNick = ViewBindings.findChildViewById(rootView, id);
      if (layoutNick == null) {
        break missingId;
      }
      id = R.id.layoutSex;
      LinearLayout layoutSex = ViewBindings.findChildViewById(rootView, id);
      if (layoutSex == null) {
        break missingId;
      }
      id = R.id.layoutId;
      LinearLayout layoutId = ViewBindings.findChildViewById(rootView, id);
      if (layoutId == null) {
        break missingId;
      }
      id = R.id.layoutWechat;
      LinearLayout layoutWechat = ViewBindings.findChildViewById(rootView, id);
      if (layoutWechat == null) {
        break missingId;
      }
      id = R.id.layoutGoogle;
      LinearLayout layoutGoogle = ViewBindings.findChildViewById(rootView, id);
      if (layoutGoogle == null) {
        break missingId;
      }
      id = R.id.layoutCyberIdentity;
      LinearLayout layoutCyberIdentity = ViewBindings.findChildViewById(rootView, id);
      if (layoutCyberIdentity == null) {
        break missingId;
      }
      id = R.id.layoutCancelAccount;
      LinearLayout layoutCancelAccount = ViewBindings.findChildViewById(rootView, id);
      if (layoutCancelAccount == null) {
        break missingId;
      }
      // Lookups run in field order, so a layout missing several views reports only the first;
      // without both spaceIdTop and avatar, the message names spaceIdTop.
      id = R.id.spaceIdTop;
      Space spaceIdTop = ViewBindings.findChildViewById(rootView, id);
      if (spaceIdTop == null) {
        break missingId;
      }
      id = R.id.spaceCiBottom;
      Space spaceCiBottom = ViewBindings.findChildViewById(rootView, id);
      if (spaceCiBottom == null) {
        break missingId;
      }
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }
      id = R.id.tvPhone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }
      id = R.id.tvNickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }
      id = R.id.tvSex;
      TextView tvSex = ViewBindings.findChildViewById(rootView, id);
      if (tvSex == null) {
        break missingId;
      }
      id = R.id.tvCity;
      TextView tvCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCity == null) {
        break missingId;
      }
      id = R.id.tvUserId;
      TextView tvUserId = ViewBindings.findChildViewById(rootView, id);
      if (tvUserId == null) {
        break missingId;
      }
      id = R.id.tvWechat;
      TextView tvWechat = ViewBindings.findChildViewById(rootView, id);
      if (tvWechat == null) {
        break missingId;
      }
      id = R.id.tvGoogle;
      TextView tvGoogle = ViewBindings.findChildViewById(rootView, id);
      if (tvGoogle == null) {
        break missingId;
      }
      id = R.id.tvCyberIdentity;
      TextView tvCyberIdentity = ViewBindings.findChildViewById(rootView, id);
      if (tvCyberIdentity == null) {
        break missingId;
      }
      // Reached only when all twenty lookups succeeded; the cast throws a ClassCastException if
      // the layout's root is not a ScrollView.
      return new ActivityAccountBinding((ScrollView) rootView, layoutAvatar, layoutPhone, layoutNick, layoutSex, layoutId, layoutWechat, layoutGoogle, layoutCyberIdentity, layoutCancelAccount, spaceIdTop, spaceCiBottom, avatar, tvPhone, tvNickname, tvSex, tvCity, tvUserId, tvWechat, tvGoogle, tvCyberIdentity);
    }
    // getResourceName gives the full package:type/entry name of the id, so the message points at
    // the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException at bind time with the view's name
    // attached, rather than later at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
