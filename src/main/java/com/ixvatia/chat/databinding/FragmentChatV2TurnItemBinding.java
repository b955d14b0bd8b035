/*
 * Wraps one inflated chat-turn layout and exposes its views as typed final fields, so callers need
 * no findViewById calls of their own. Both inflate overloads pass the inflated root to bind. bind
 * looks up each required descendant by ID in a fixed order, then either builds the binding or
 * throws with the name of the first ID it could not find. When a binding comes from bind, every
 * field belongs to one view tree, and getRoot returns that tree's top ConstraintLayout for adding
 * to a parent or list item.
 */
package com.ixvatia.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ruffian.library.widget.RTextView;
import com.ixvatia.chat.R;
import com.ixvatia.chat.ui.chat.rv.answer.AItemMdRV;
import com.ixvatia.chat.ui.chat.view.AiSearchContentView;
import com.ixvatia.chat.ui.chat.view.AnswerLoadingView;
import com.ixvatia.chat.ui.chat.view.AnswerLoadingViewV2;
import com.ixvatia.view.SuggestedQuestionLayout;

/**
 * Every field is final and assigned once in the constructor, so a binding never switches to
 * another view after it is created; showing another copy of the layout needs a new binding from
 * inflate or bind.
 */
public final class FragmentChatV2TurnItemBinding implements ViewBinding {
  /**
   * The inflated root itself; getRoot returns this same object, and bind obtains it by casting the
   * view it was given rather than by an ID lookup.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AItemMdRV answerContentRv;

  @NonNull
  public final AnswerLoadingViewV2 answerLoading;

  @NonNull
  public final TextView answerStatus;

  @NonNull
  public final ImageView btnFavorite;

  @NonNull
  public final ImageButton btnMore;

  @NonNull
  public final ImageButton btnNext;

  @NonNull
  public final ImageButton btnPre;

  @NonNull
  public final ImageButton btnShare;

  @NonNull
  public final ImageView btnTts;

  @NonNull
  public final ImageView ivAnswerSelect;

  @NonNull
  public final ImageView ivQuestionSelect;

  @NonNull
  public final AiSearchContentView layoutAiSearch;

  @NonNull
  public final RelativeLayout layoutAnswer;

  @NonNull
  public final RelativeLayout layoutAnswerRoot;

  @NonNull
  public final LinearLayout layoutBtn;

  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final LinearLayout layoutLogin;

  @NonNull
  public final RelativeLayout layoutQueryRoot;

  @NonNull
  public final LinearLayout layoutQuestionContent;

  @NonNull
  public final Space layoutSpace;

  @NonNull
  public final SuggestedQuestionLayout layoutSuggestedQuestion;

  @NonNull
  public final RTextView questionContentTv;

  @NonNull
  public final ImageView questionErr;

  @NonNull
  public final ProgressBar questionLoading;

  @NonNull
  public final RelativeLayout rlQuestionRoot;

  @NonNull
  public final RecyclerView rvQuestionImageRv;

  @NonNull
  public final AnswerLoadingView suggestedLoading;

  @NonNull
  public final TextView tvLoginText;

  @NonNull
  public final View viewSelectAreaAnswer;

  @NonNull
  public final View viewSelectAreaQuery;

  /**
   * Stores the views exactly as given, with no null or consistency checks; the NonNull annotations
   * are not enforced at run time, so code calling this directly instead of bind must supply
   * non-null views from a single tree itself.
   */
  public FragmentChatV2TurnItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AItemMdRV answerContentRv, @NonNull AnswerLoadingViewV2 answerLoading,
      @NonNull TextView answerStatus, @NonNull ImageView btnFavorite,
      @NonNull ImageButton btnMore, @NonNull ImageButton btnNext, @NonNull ImageButton btnPre,
      @NonNull ImageButton btnShare, @NonNull ImageView btnTts, @NonNull ImageView ivAnswerSelect,
      @NonNull ImageView ivQuestionSelect, @NonNull AiSearchContentView layoutAiSearch,
      @NonNull RelativeLayout layoutAnswer, @NonNull RelativeLayout layoutAnswerRoot,
      @NonNull LinearLayout layoutBtn, @NonNull ConstraintLayout layoutContent,
      @NonNull LinearLayout layoutLogin, @NonNull RelativeLayout layoutQueryRoot,
      @NonNull LinearLayout layoutQuestionContent, @NonNull Space layoutSpace,
      @NonNull SuggestedQuestionLayout layoutSuggestedQuestion,
      @NonNull RTextView questionContentTv, @NonNull ImageView questionErr,
      @NonNull ProgressBar questionLoading, @NonNull RelativeLayout rlQuestionRoot,
      @NonNull RecyclerView rvQuestionImageRv, @NonNull AnswerLoadingView suggestedLoading,
      @NonNull TextView tvLoginText, @NonNull View viewSelectAreaAnswer,
      @NonNull View viewSelectAreaQuery) {
    // Adding a view to the layout means adding a field, a parameter and an assignment here, plus a
    // matching lookup and constructor argument in bind; any step left out leaves the field unset
    // or the code uncompilable.
    this.rootView = rootView;
    this.answerContentRv = answerContentRv;
    this.answerLoading = answerLoading;
    this.answerStatus = answerStatus;
    this.btnFavorite = btnFavorite;
    this.btnMore = btnMore;
    this.btnNext = btnNext;
    this.btnPre = btnPre;
    this.btnShare = btnShare;
    this.btnTts = btnTts;
    this.ivAnswerSelect = ivAnswerSelect;
    this.ivQuestionSelect = ivQuestionSelect;
    this.layoutAiSearch = layoutAiSearch;
    this.layoutAnswer = layoutAnswer;
    this.layoutAnswerRoot = layoutAnswerRoot;
    this.layoutBtn = layoutBtn;
    this.layoutContent = layoutContent;
    this.layoutLogin = layoutLogin;
    this.layoutQueryRoot = layoutQueryRoot;
    this.layoutQuestionContent = layoutQuestionContent;
    this.layoutSpace = layoutSpace;
    this.layoutSuggestedQuestion = layoutSuggestedQuestion;
    this.questionContentTv = questionContentTv;
    this.questionErr = questionErr;
    this.questionLoading = questionLoading;
    this.rlQuestionRoot = rlQuestionRoot;
    this.rvQuestionImageRv = rvQuestionImageRv;
    this.suggestedLoading = suggestedLoading;
    this.tvLoginText = tvLoginText;
    this.viewSelectAreaAnswer = viewSelectAreaAnswer;
    this.viewSelectAreaQuery = viewSelectAreaQuery;
  }

  /**
   * The return type is narrowed from View to ConstraintLayout, so callers can use layout-specific
   * methods on the root without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes from the XML are not turned into
   * layout parameters; use the three-argument form when the target container is known.
   */
  @NonNull
  public static FragmentChatV2TurnItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatV2TurnItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters suited to it; attachToRoot
    // stays false because LayoutInflater would otherwise return the parent, and bind needs the
    // inflated root itself.
    View root = inflater.inflate(R.layout.fragment_chat_v2_turn_item, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly; the
    // root is attached before bind runs, so it stays in the parent even when bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each required view under rootView in a fixed order; the labeled block lets any failed
   * lookup skip the constructor call and fall through to the error path. Lookup order decides
   * which ID is reported: if both btn_next and btnShare were absent, btn_next is checked first, so
   * its name is the one in the exception.
   */
  @NonNull
  public static FragmentChatV2TurnItemBinding bind(@NonNull View rootView) {
    // The first view that cannot be found ends the lookup and its ID is reported.
    int id;
    // Each step writes id before the lookup, so after a break the variable holds exactly the ID
    // whose lookup returned null.
    missingId: {
      id = R.id.answerContentRv;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when no descendant has the ID; the target type comes from the assignment, so a view of an
      // incompatible class under this ID throws ClassCastException here instead of producing a
      // null.
      AItemMdRV answerContentRv = ViewBindings.findChildViewById(rootView, id);
      if (answerContentRv == null) {
        break missingId;
      }

      id = R.id.answerLoading;
      AnswerLoadingViewV2 answerLoading = ViewBindings.findChildViewById(rootView, id);
      if (answerLoading == null) {
        break missingId;
      }

      id = R.id.answerStatus;
      TextView answerStatus = ViewBindings.findChildViewById(rootView, id);
      if (answerStatus == null) {
        break missingId;
      }

      id = R.id.btnFavorite;
      ImageView btnFavorite = ViewBindings.findChildViewById(rootView, id);
      if (btnFavorite == null) {
        break missingId;
      }

      id = R.id.btnMore;
      ImageButton btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      // Layout ID btn_next maps to field btnNext; the same snake_case-to-camelCase pairing holds
      // for btn_pre and the two view_select_area IDs, so renaming an ID in the layout means
      // changing the matching R.id reference here.
      id = R.id.btn_next;
      ImageButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_pre;
      ImageButton btnPre = ViewBindings.findChildViewById(rootView, id);
      if (btnPre == null) {
        break missingId;
      }

      id = R.id.btnShare;
      ImageButton btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btnTts;
      ImageView btnTts = ViewBindings.findChildViewById(rootView, id);
      if (btnTts == null) {
        break missingId;
      }

      id = R.id.ivAnswerSelect;
      ImageView ivAnswerSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivAnswerSelect == null) {
        break missingId;
      }

      id = R.id.ivQuestionSelect;
      ImageView ivQuestionSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivQuestionSelect == null) {
        break missingId;
      }

      id = R.id.layoutAiSearch;
      AiSearchContentView layoutAiSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutAiSearch == null) {
        break missingId;
      }

      id = R.id.layoutAnswer;
      RelativeLayout layoutAnswer = ViewBindings.findChildViewById(rootView, id);
      if (layoutAnswer == null) {
        break missingId;
      }

      id = R.id.layoutAnswerRoot;
      RelativeLayout layoutAnswerRoot = ViewBindings.findChildViewById(rootView, id);
      if (layoutAnswerRoot == null) {
        break missingId;
      }

      id = R.id.layoutBtn;
      LinearLayout layoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (layoutBtn == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      ConstraintLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layoutLogin;
      LinearLayout layoutLogin = ViewBindings.findChildViewById(rootView, id);
      if (layoutLogin == null) {
        break missingId;
      }

      id = R.id.layoutQueryRoot;
      RelativeLayout layoutQueryRoot = ViewBindings.findChildViewById(rootView, id);
      if (layoutQueryRoot == null) {
        break missingId;
      }

      id = R.id.layoutQuestionContent;
      LinearLayout layoutQuestionContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuestionContent == null) {
        break missingId;
      }

      id = R.id.layoutSpace;
      Space layoutSpace = ViewBindings.findChildViewById(rootView, id);
      if (layoutSpace == null) {
        break missingId;
      }

      id = R.id.layoutSuggestedQuestion;
      SuggestedQuestionLayout layoutSuggestedQuestion = ViewBindings.findChildViewById(rootView, id);
      if (layoutSuggestedQuestion == null) {
        break missingId;
      }

      id = R.id.questionContentTv;
      RTextView questionContentTv = ViewBindings.findChildViewById(rootView, id);
      if (questionContentTv == null) {
        break missingId;
      }

      id = R.id.questionErr;
      ImageView questionErr = ViewBindings.findChildViewById(rootView, id);
      if (questionErr == null) {
        break missingId;
      }

      id = R.id.questionLoading;
      ProgressBar questionLoading = ViewBindings.findChildViewById(rootView, id);
      if (questionLoading == null) {
        break missingId;
      }

      id = R.id.rlQuestionRoot;
      RelativeLayout rlQuestionRoot = ViewBindings.findChildViewById(rootView, id);
      if (rlQuestionRoot == null) {
        break missingId;
      }

      id = R.id.rvQuestionImageRv;
      RecyclerView rvQuestionImageRv = ViewBindings.findChildViewById(rootView, id);
      if (rvQuestionImageRv == null) {
        break missingId;
      }

      id = R.id.suggestedLoading;
      AnswerLoadingView suggestedLoading = ViewBindings.findChildViewById(rootView, id);
      if (suggestedLoading == null) {
        break missingId;
      }

      id = R.id.tvLoginText;
      TextView tvLoginText = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginText == null) {
        break missingId;
      }

      id = R.id.view_select_area_answer;
      View viewSelectAreaAnswer = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectAreaAnswer == null) {
        break missingId;
      }

      id = R.id.view_select_area_query;
      View viewSelectAreaQuery = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectAreaQuery == null) {
        break missingId;
      }

      // Reached only when all thirty lookups succeeded; the root is cast to ConstraintLayout, so a
      // root of another type throws ClassCastException even though every child was found.
      return new FragmentChatV2TurnItemBinding((ConstraintLayout) rootView, answerContentRv,
          answerLoading, answerStatus, btnFavorite, btnMore, btnNext, btnPre, btnShare, btnTts,
          ivAnswerSelect, ivQuestionSelect, layoutAiSearch, layoutAnswer, layoutAnswerRoot,
          layoutBtn, layoutContent, layoutLogin, layoutQueryRoot, layoutQuestionContent,
          layoutSpace, layoutSuggestedQuestion, questionContentTv, questionErr, questionLoading,
          rlQuestionRoot, rvQuestionImageRv, suggestedLoading, tvLoginText, viewSelectAreaAnswer,
          viewSelectAreaQuery);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, so the message
    // names the view, ending in id/btn_next for example, rather than showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException, so code that wants to recover from a
    // layout without one of these views must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
