/*
 * Binds the chat input layout's views into typed final fields, including the text field, send and
 * voice buttons, model selector, capability lists, source preview row and several container
 * frames. Both inflate overloads pass the inflated root to bind. bind looks up each required
 * descendant in a fixed order and builds the binding only if every lookup succeeds; otherwise it
 * throws with the name of the first missing ID. The root is stored twice, as rootView and
 * rootContainer, and the two fields refer to the same ConstraintLayout whenever the binding comes
 * from bind.
 */
package com.ixvatia.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ruffian.library.widget.RConstraintLayout;
import com.ruffian.library.widget.RView;
import com.ixvatia.chat.R;
import com.ixvatia.chat.widget.ChatCoinFeeView;
import com.ixvatia.wanyu.speech.view.SpeechDelayButton;

/**
 * Fields are final and set only in the constructor; binding another copy of the layout needs a new
 * instance from inflate or bind.
 */
public final class FragmentChatV3InputBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Barrier is a ConstraintLayout helper view that positions other views instead of drawing
   * content, yet bind still requires both barriers to be present.
   */
  @NonNull
  public final Barrier barrierBottom;

  @NonNull
  public final Barrier barrierTop;

  @NonNull
  public final LinearLayout btnModelSelector;

  @NonNull
  public final EditText chatInput;

  @NonNull
  public final SpeechDelayButton chatSend;

  @NonNull
  public final ImageView ivModelArrow;

  @NonNull
  public final ImageView keyboardInput;

  @NonNull
  public final RView keyboardInputBg;

  @NonNull
  public final RecyclerView layoutCapabilities;

  @NonNull
  public final ChatCoinFeeView layoutChatCoin;

  @NonNull
  public final FrameLayout layoutFileUploadContainer;

  @NonNull
  public final RConstraintLayout layoutInput;

  @NonNull
  public final FrameLayout layoutPortfolioSourceContainer;

  /**
   * The same object as rootView when the binding comes from bind, which takes it by cast rather
   * than by lookup; changes made through either field affect one view.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final RView layoutShadow;

  @NonNull
  public final LinearLayout layoutSourcePreviewRow;

  @NonNull
  public final HorizontalScrollView layoutSourcePreviewScroll;

  @NonNull
  public final FrameLayout layoutTopContainer;

  @NonNull
  public final ImageView openCapabilitiesBtn;

  @NonNull
  public final RView openCapabilitiesBtnBg;

  @NonNull
  public final RecyclerView topLayoutCapabilities;

  @NonNull
  public final TextView tvModelName;

  @NonNull
  public final SpeechDelayButton voiceInput;

  @NonNull
  public final View voiceInputLine;

  /**
   * Arguments are stored without checks; rootView and rootContainer are separate parameters, so
   * only bind ties them to the same object, and a direct caller must keep them consistent.
   */
  public FragmentChatV3InputBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierBottom, @NonNull Barrier barrierTop,
      @NonNull LinearLayout btnModelSelector, @NonNull EditText chatInput,
      @NonNull SpeechDelayButton chatSend, @NonNull ImageView ivModelArrow,
      @NonNull ImageView keyboardInput, @NonNull RView keyboardInputBg,
      @NonNull RecyclerView layoutCapabilities, @NonNull ChatCoinFeeView layoutChatCoin,
      @NonNull FrameLayout layoutFileUploadContainer, @NonNull RConstraintLayout layoutInput,
      @NonNull FrameLayout layoutPortfolioSourceContainer, @NonNull ConstraintLayout rootContainer,
      @NonNull RView layoutShadow, @NonNull LinearLayout layoutSourcePreviewRow,
      @NonNull HorizontalScrollView layoutSourcePreviewScroll,
      @NonNull FrameLayout layoutTopContainer, @NonNull ImageView openCapabilitiesBtn,
      @NonNull RView openCapabilitiesBtnBg, @NonNull RecyclerView topLayoutCapabilities,
      @NonNull TextView tvModelName, @NonNull SpeechDelayButton voiceInput,
      @NonNull View voiceInputLine) {
    this.rootView = rootView;
    this.barrierBottom = barrierBottom;
    this.barrierTop = barrierTop;
    this.btnModelSelector = btnModelSelector;
    this.chatInput = chatInput;
    this.chatSend = chatSend;
    this.ivModelArrow = ivModelArrow;
    this.keyboardInput = keyboardInput;
    this.keyboardInputBg = keyboardInputBg;
    this.layoutCapabilities = layoutCapabilities;
    this.layoutChatCoin = layoutChatCoin;
    this.layoutFileUploadContainer = layoutFileUploadContainer;
    this.layoutInput = layoutInput;
    this.layoutPortfolioSourceContainer = layoutPortfolioSourceContainer;
    this.rootContainer = rootContainer;
    this.layoutShadow = layoutShadow;
    this.layoutSourcePreviewRow = layoutSourcePreviewRow;
    this.layoutSourcePreviewScroll = layoutSourcePreviewScroll;
    this.layoutTopContainer = layoutTopContainer;
    this.openCapabilitiesBtn = openCapabilitiesBtn;
    this.openCapabilitiesBtnBg = openCapabilitiesBtnBg;
    this.topLayoutCapabilities = topLayoutCapabilities;
    this.tvModelName = tvModelName;
    this.voiceInput = voiceInput;
    this.voiceInputLine = voiceInputLine;
  }

  /**
   * Narrows the return type to ConstraintLayout so callers can use layout methods on the root
   * without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes are not applied as layout parameters; prefer the
   * three-argument overload when the container is known.
   */
  @NonNull
  public static FragmentChatV3InputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatV3InputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the new root rather than the parent, while
    // the parent still supplies matching layout parameters.
    View root = inflater.inflate(R.layout.fragment_chat_v3_input, parent, false);
    // Needs a non-null parent when true; the root is added before bind runs, so it remains
    // attached if bind throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks views in a fixed order and stops at the first one missing, so when several are absent
   * the earliest one is reported: with chatSend and voiceInput both missing, the exception names
   * chatSend.
   */
  @NonNull
  public static FragmentChatV3InputBinding bind(@NonNull View rootView) {
    // The first view that cannot be found ends the lookup and its ID is reported.
    int id;
    // id is written before every lookup, so on a break it names the failed lookup.
    missingId: {
      id = R.id.barrierBottom;
      // findChildViewById searches only descendants of rootView and returns null when nothing
      // matches; a view under this ID whose class does not fit the declared type throws
      // ClassCastException at the assignment instead.
      Barrier barrierBottom = ViewBindings.findChildViewById(rootView, id);
      if (barrierBottom == null) {
        break missingId;
      }

      id = R.id.barrierTop;
      Barrier barrierTop = ViewBindings.findChildViewById(rootView, id);
      if (barrierTop == null) {
        break missingId;
      }

      id = R.id.btnModelSelector;
      LinearLayout btnModelSelector = ViewBindings.findChildViewById(rootView, id);
      if (btnModelSelector == null) {
        break missingId;
      }

      id = R.id.chatInput;
      EditText chatInput = ViewBindings.findChildViewById(rootView, id);
      if (chatInput == null) {
        break missingId;
      }

      id = R.id.chatSend;
      SpeechDelayButton chatSend = ViewBindings.findChildViewById(rootView, id);
      if (chatSend == null) {
        break missingId;
      }

      id = R.id.ivModelArrow;
      ImageView ivModelArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivModelArrow == null) {
        break missingId;
      }

      id = R.id.keyboardInput;
      ImageView keyboardInput = ViewBindings.findChildViewById(rootView, id);
      if (keyboardInput == null) {
        break missingId;
      }

      id = R.id.keyboardInputBg;
      RView keyboardInputBg = ViewBindings.findChildViewById(rootView, id);
      if (keyboardInputBg == null) {
        break missingId;
      }

      id = R.id.layoutCapabilities;
      RecyclerView layoutCapabilities = ViewBindings.findChildViewById(rootView, id);
      if (layoutCapabilities == null) {
        break missingId;
      }

      id = R.id.layoutChatCoin;
      ChatCoinFeeView layoutChatCoin = ViewBindings.findChildViewById(rootView, id);
      if (layoutChatCoin == null) {
        break missingId;
      }

      id = R.id.layoutFileUploadContainer;
      FrameLayout layoutFileUploadContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutFileUploadContainer == null) {
        break missingId;
      }

      id = R.id.layoutInput;
      RConstraintLayout layoutInput = ViewBindings.findChildViewById(rootView, id);
      if (layoutInput == null) {
        break missingId;
      }

      id = R.id.layoutPortfolioSourceContainer;
      FrameLayout layoutPortfolioSourceContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutPortfolioSourceContainer == null) {
        break missingId;
      }

      // findChildViewById never matches the root itself, so the root is cast directly; id is not
      // updated first, so a root that is not a ConstraintLayout fails here with ClassCastException
      // rather than with the missing-view message.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.layoutShadow;
      RView layoutShadow = ViewBindings.findChildViewById(rootView, id);
      if (layoutShadow == null) {
        break missingId;
      }

      id = R.id.layoutSourcePreviewRow;
      LinearLayout layoutSourcePreviewRow = ViewBindings.findChildViewById(rootView, id);
      if (layoutSourcePreviewRow == null) {
        break missingId;
      }

      id = R.id.layoutSourcePreviewScroll;
      HorizontalScrollView layoutSourcePreviewScroll = ViewBindings.findChildViewById(rootView, id);
      if (layoutSourcePreviewScroll == null) {
        break missingId;
      }

      id = R.id.layoutTopContainer;
      FrameLayout layoutTopContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutTopContainer == null) {
        break missingId;
      }

      id = R.id.openCapabilitiesBtn;
      ImageView openCapabilitiesBtn = ViewBindings.findChildViewById(rootView, id);
      if (openCapabilitiesBtn == null) {
        break missingId;
      }

      id = R.id.openCapabilitiesBtnBg;
      RView openCapabilitiesBtnBg = ViewBindings.findChildViewById(rootView, id);
      if (openCapabilitiesBtnBg == null) {
        break missingId;
      }

      id = R.id.topLayoutCapabilities;
      RecyclerView topLayoutCapabilities = ViewBindings.findChildViewById(rootView, id);
      if (topLayoutCapabilities == null) {
        break missingId;
      }

      id = R.id.tvModelName;
      TextView tvModelName = ViewBindings.findChildViewById(rootView, id);
      if (tvModelName == null) {
        break missingId;
      }

      id = R.id.voiceInput;
      SpeechDelayButton voiceInput = ViewBindings.findChildViewById(rootView, id);
      if (voiceInput == null) {
        break missingId;
      }

      id = R.id.voiceInputLine;
      View voiceInputLine = ViewBindings.findChildViewById(rootView, id);
      if (voiceInputLine == null) {
        break missingId;
      }

      // Reached only after all twenty-three lookups succeed; rootView is cast again to the type
      // already checked when rootContainer was set, so this cast cannot fail at this point.
      return new FragmentChatV3InputBinding((ConstraintLayout) rootView, barrierBottom, barrierTop,
          btnModelSelector, chatInput, chatSend, ivModelArrow, keyboardInput, keyboardInputBg,
          layoutCapabilities, layoutChatCoin, layoutFileUploadContainer, layoutInput,
          layoutPortfolioSourceContainer, rootContainer, layoutShadow, layoutSourcePreviewRow, layoutSourcePreviewScroll,
          layoutTopContainer, openCapabilitiesBtn, openCapabilitiesBtnBg, topLayoutCapabilities,
          tvModelName, voiceInput, voiceInputLine);
    }
    // Converts the failed numeric ID into its full resource name so the message identifies the
    // view by name.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views are reported as NullPointerException; callers wanting to handle a layout
    // without one of these views must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
