/*
 * Holds references to every row, toggle and label of the fragment_setting layout, whose root is a
 * ScrollView. The inflate overloads create the layout and hand it to bind. bind fetches 26 child
 * views one by one in a fixed order, stops at the first one absent, and on success passes all of
 * them positionally into the constructor. Several fields differ from their view ids, so the id
 * used in bind is the reference when matching against the layout file.
 */
package com.ixvatia.wanyu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.wanyu.R;

public final class FragmentSettingBinding implements ViewBinding {
  /**
   * The ScrollView root, which bind takes from its argument by cast rather than by lookup.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final ImageView avatar;

  /**
   * Found under id ivNewVersionRedBadge, whose name does not match the field.
   */
  @NonNull
  public final ImageView newVersionRedBadge;

  @NonNull
  public final LinearLayout layoutAbout;

  @NonNull
  public final LinearLayout layoutAgreementPrivate;

  @NonNull
  public final LinearLayout layoutAgreementUser;

  @NonNull
  public final LinearLayout layoutAppVersion;

  @NonNull
  public final LinearLayout layoutClearChat;

  @NonNull
  public final LinearLayout layoutCommunity;

  @NonNull
  public final LinearLayout layoutDm;

  @NonNull
  public final LinearLayout layoutFontSize;

  @NonNull
  public final LinearLayout layoutIdea;

  @NonNull
  public final LinearLayout layoutLanguage;

  @NonNull
  public final LinearLayout layoutLogout;

  @NonNull
  public final LinearLayout layoutPush;

  @NonNull
  public final LinearLayout layoutSwitchVoice;

  @NonNull
  public final LinearLayout layoutTeenMode;

  @NonNull
  public final LinearLayout layoutTextToSpeech;

  @NonNull
  public final LinearLayout layoutUser;

  @NonNull
  public final LinearLayout layoutVibrator;

  /**
   * leftTitle, rightTitleAppVersion, tvDmContent and tvDmTitle are the four TextView fields,
   * looked up under left_title, right_title_app_version, tv_dm_content and tv_dm_title.
   */
  @NonNull
  public final TextView leftTitle;

  @NonNull
  public final TextView rightTitleAppVersion;

  /**
   * The three toggles come from ids tbTextToSpeech, toggle_btn_push and toggleBtnVibrator, and the
   * mix of styles means a field name cannot be turned into its id mechanically.
   */
  @NonNull
  public final ToggleButton tbTextToSpeech;

  @NonNull
  public final ToggleButton togglePush;

  @NonNull
  public final ToggleButton toggleVibrator;

  @NonNull
  public final TextView tvDmContent;

  @NonNull
  public final TextView tvDmTitle;

  /**
   * Arguments are positional and seventeen of them are LinearLayout, so reordering these
   * parameters or the call in bind still compiles but binds the wrong rows. Keep both lists in
   * field order.
   */
  public FragmentSettingBinding(@NonNull ScrollView rootView, @NonNull ImageView avatar,
      @NonNull ImageView newVersionRedBadge,
      @NonNull LinearLayout layoutAbout, @NonNull LinearLayout layoutAgreementPrivate,
      @NonNull LinearLayout layoutAgreementUser, @NonNull LinearLayout layoutAppVersion,
      @NonNull LinearLayout layoutClearChat, @NonNull LinearLayout layoutCommunity,
      @NonNull LinearLayout layoutDm, @NonNull LinearLayout layoutFontSize,
      @NonNull LinearLayout layoutIdea, @NonNull LinearLayout layoutLanguage,
      @NonNull LinearLayout layoutLogout, @NonNull LinearLayout layoutPush,
      @NonNull LinearLayout layoutSwitchVoice, @NonNull LinearLayout layoutTeenMode,
      @NonNull LinearLayout layoutTextToSpeech, @NonNull LinearLayout layoutUser,
      @NonNull LinearLayout layoutVibrator, @NonNull TextView leftTitle,
      @NonNull TextView rightTitleAppVersion,
      @NonNull ToggleButton tbTextToSpeech, @NonNull ToggleButton togglePush,
      @NonNull ToggleButton toggleVibrator, @NonNull TextView tvDmContent,
      @NonNull TextView tvDmTitle) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.newVersionRedBadge = newVersionRedBadge;
    this.layoutAbout = layoutAbout;
    this.layoutAgreementPrivate = layoutAgreementPrivate;
    this.layoutAgreementUser = layoutAgreementUser;
    this.layoutAppVersion = layoutAppVersion;
    this.layoutClearChat = layoutClearChat;
    this.layoutCommunity = layoutCommunity;
    this.layoutDm = layoutDm;
    this.layoutFontSize = layoutFontSize;
    this.layoutIdea = layoutIdea;
    this.layoutLanguage = layoutLanguage;
    this.layoutLogout = layoutLogout;
    this.layoutPush = layoutPush;
    this.layoutSwitchVoice = layoutSwitchVoice;
    this.layoutTeenMode = layoutTeenMode;
    this.layoutTextToSpeech = layoutTextToSpeech;
    this.layoutUser = layoutUser;
    this.layoutVibrator = layoutVibrator;
    this.leftTitle = leftTitle;
    this.rightTitleAppVersion = rightTitleAppVersion;
    this.tbTextToSpeech = tbTextToSpeech;
    this.togglePush = togglePush;
    this.toggleVibrator = toggleVibrator;
    this.tvDmContent = tvDmContent;
    this.tvDmTitle = tvDmTitle;
  }

  /**
   * Returns the root typed as ScrollView, narrowing the View return type of ViewBinding so callers
   * need no cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent-derived layout params and nothing to attach to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive layout params for the ScrollView, while false leaves
    // attaching to the check below.
    View root = inflater.inflate(R.layout.fragment_setting, parent, false);
    // attachToParent true with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingBinding bind(@NonNull View rootView) {
    // Each lookup that fails leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.avatar;
      // Each lookup searches below the root, and the order of these checks decides which id is
      // reported. For example, if avatar and tv_dm_title are both missing, the message names only
      // avatar.
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      // Ids switch between underscore and camel-case names, while fields always use camel case, so
      // search by the id written here when editing the layout.
      id = R.id.ivNewVersionRedBadge;
      ImageView newVersionRedBadge = ViewBindings.findChildViewById(rootView, id);
      if (newVersionRedBadge == null) {
        break missingId;
      }

      id = R.id.layoutAbout;
      LinearLayout layoutAbout = ViewBindings.findChildViewById(rootView, id);
      if (layoutAbout == null) {
        break missingId;
      }

      id = R.id.layout_agreement_private;
      LinearLayout layoutAgreementPrivate = ViewBindings.findChildViewById(rootView, id);
      if (layoutAgreementPrivate == null) {
        break missingId;
      }

      id = R.id.layout_agreement_user;
      LinearLayout layoutAgreementUser = ViewBindings.findChildViewById(rootView, id);
      if (layoutAgreementUser == null) {
        break missingId;
      }

      id = R.id.layout_app_version;
      LinearLayout layoutAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (layoutAppVersion == null) {
        break missingId;
      }

      id = R.id.layoutClearChat;
      LinearLayout layoutClearChat = ViewBindings.findChildViewById(rootView, id);
      if (layoutClearChat == null) {
        break missingId;
      }

      id = R.id.layoutCommunity;
      LinearLayout layoutCommunity = ViewBindings.findChildViewById(rootView, id);
      if (layoutCommunity == null) {
        break missingId;
      }

      id = R.id.layout_dm;
      LinearLayout layoutDm = ViewBindings.findChildViewById(rootView, id);
      if (layoutDm == null) {
        break missingId;
      }

      id = R.id.layoutFontSize;
      LinearLayout layoutFontSize = ViewBindings.findChildViewById(rootView, id);
      if (layoutFontSize == null) {
        break missingId;
      }

      id = R.id.layout_idea;
      LinearLayout layoutIdea = ViewBindings.findChildViewById(rootView, id);
      if (layoutIdea == null) {
        break missingId;
      }

      id = R.id.layoutLanguage;
      LinearLayout layoutLanguage = ViewBindings.findChildViewById(rootView, id);
      if (layoutLanguage == null) {
        break missingId;
      }

      id = R.id.layout_logout;
      LinearLayout layoutLogout = ViewBindings.findChildViewById(rootView, id);
      if (layoutLogout == null) {
        break missingId;
      }

      id = R.id.layout_push;
      LinearLayout layoutPush = ViewBindings.findChildViewById(rootView, id);
      if (layoutPush == null) {
        break missingId;
      }

      id = R.id.layoutSwitchVoice;
      LinearLayout layoutSwitchVoice = ViewBindings.findChildViewById(rootView, id);
      if (layoutSwitchVoice == null) {
        break missingId;
      }

      id = R.id.layoutTeenMode;
      LinearLayout layoutTeenMode = ViewBindings.findChildViewById(rootView, id);
      if (layoutTeenMode == null) {
        break missingId;
      }

      id = R.id.layoutTextToSpeech;
      LinearLayout layoutTextToSpeech = ViewBindings.findChildViewById(rootView, id);
      if (layoutTextToSpeech == null) {
        break missingId;
      }

      id = R.id.layout_user;
      LinearLayout layoutUser = ViewBindings.findChildViewById(rootView, id);
      if (layoutUser == null) {
        break missingId;
      }

      id = R.id.layoutVibrator;
      LinearLayout layoutVibrator = ViewBindings.findChildViewById(rootView, id);
      if (layoutVibrator == null) {
        break missingId;
      }

      id = R.id.left_title;
      TextView leftTitle = ViewBindings.findChildViewById(rootView, id);
      if (leftTitle == null) {
        break missingId;
      }

      id = R.id.right_title_app_version;
      TextView rightTitleAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (rightTitleAppVersion == null) {
        break missingId;
      }

      // The toggles are found in text-to-speech, push, vibrator order, which is also the order of
      // their constructor parameters.
      id = R.id.tbTextToSpeech;
      ToggleButton tbTextToSpeech = ViewBindings.findChildViewById(rootView, id);
      if (tbTextToSpeech == null) {
        break missingId;
      }

      id = R.id.toggle_btn_push;
      ToggleButton togglePush = ViewBindings.findChildViewById(rootView, id);
      if (togglePush == null) {
        break missingId;
      }

      id = R.id.toggleBtnVibrator;
      ToggleButton toggleVibrator = ViewBindings.findChildViewById(rootView, id);
      if (toggleVibrator == null) {
        break missingId;
      }

      // tvDmContent and tvDmTitle are checked last, so a layout missing either one fails only
      // after every other row is found.
      id = R.id.tv_dm_content;
      TextView tvDmContent = ViewBindings.findChildViewById(rootView, id);
      if (tvDmContent == null) {
        break missingId;
      }

      id = R.id.tv_dm_title;
      TextView tvDmTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDmTitle == null) {
        break missingId;
      }

      // rootView is cast only here, so a root of another type surfaces after all 26 lookups
      // succeed, as ClassCastException rather than the missing-view error.
      return new FragmentSettingBinding((ScrollView) rootView, avatar, newVersionRedBadge,
          layoutAbout, layoutAgreementPrivate, layoutAgreementUser, layoutAppVersion,
          layoutClearChat, layoutCommunity, layoutDm, layoutFontSize, layoutIdea, layoutLanguage,
          layoutLogout, layoutPush, layoutSwitchVoice, layoutTeenMode, layoutTextToSpeech,
          layoutUser, layoutVibrator, leftTitle, rightTitleAppVersion, tbTextToSpeech,
          togglePush, toggleVibrator, tvDmContent, tvDmTitle);
    }
    // Reached only by break, so id still holds the value whose lookup failed, and getResourceName
    // turns it into a form like package:id/layout_logout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
