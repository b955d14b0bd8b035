/*
 * Binds one chat answer item layout to typed references for every required view in it, from
 * loading and status views to action buttons and the card, agent and suggestion sections. Both
 * inflate paths end in bind, which looks up the ids one by one in a fixed order inside a labeled
 * block and breaks out on the first miss, so the thrown NullPointerException names exactly one id.
 * Only when all lookups succeed does it cast the root to ExposureRBlurView and pass everything to
 * the constructor. The btnXbb section is exposed as a nested binding instead of a view.
 */
package com.ixvatia.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ruffian.library.widget.RConstraintLayout;
import com.ruffian.library.widget.RLinearLayout;
import com.ruffian.library.widget.RTextView;
import com.ixvatia.chat.R;
import com.ixvatia.chat.ui.chat.rv.answer.AItemMdRV;
import com.ixvatia.chat.ui.chat.view.AiSearchContentView;
import com.ixvatia.chat.ui.chat.view.AnswerLoadingView;
import com.ixvatia.chat.ui.chat.view.agentthink.AnimatedGradientTextView;
import com.ixvatia.chat.widget.ChatAnswerCoinsView;
import com.ixvatia.chat.widget.ExposureRBlurView;
import com.ixvatia.view.SuggestedQuestionLayout;

/**
 * Every field is final and set once by the constructor; nothing here clears or rebinds views, so
 * code that reuses this binding reuses the same view objects.
 */
public final class ChatItemAnswerBinding implements ViewBinding {
    /**
     * Typed as ExposureRBlurView, so getRoot hands callers that type directly and bind requires
     * the layout root to be one.
     */
    @NonNull
    public final ExposureRBlurView rootView;

    @NonNull
    public final AnswerLoadingView answerLoading;

    @NonNull
    public final TextView answerStatus;

    /**
     * A Barrier only positions other views, yet its id is still required, so a layout without it
     * fails bind just like a missing visible view.
     */
    @NonNull
    public final Barrier brAgent;

    @NonNull
    public final AppCompatImageView btnCopy;

    @NonNull
    public final ImageView btnMore;

    @NonNull
    public final ImageView btnNext;

    @NonNull
    public final ImageView btnPre;

    @NonNull
    public final AppCompatImageView btnRegenerate;

    @NonNull
    public final ImageView btnShare;

    @NonNull
    public final ImageView btnTts;

    /**
     * Nested binding for the view found under btnXbb; its inner views belong to
     * ChatItemAnswerXbbBinding and are reached through its fields.
     */
    @NonNull
    public final ChatItemAnswerXbbBinding btnXbb;

    @NonNull
    public final ChatAnswerCoinsView coinsView;

    /**
     * Filled from the id deepResearchLayout, not deepResearch, so searching the layout for the
     * field name will not find it.
     */
    @NonNull
    public final TextView deepResearch;

    @NonNull
    public final ImageView ivAgentArrow;

    @NonNull
    public final ImageView ivAnswerSelect;

    @NonNull
    public final ImageView ivBotAvatar;

    @NonNull
    public final ImageView ivChatCardIcon;

    @NonNull
    public final RConstraintLayout layoutAgent;

    @NonNull
    public final AiSearchContentView layoutAiSearch;

    /**
     * layoutAnswer and layoutContent are separate ConstraintLayouts found below the root, not the
     * root itself.
     */
    @NonNull
    public final ConstraintLayout layoutAnswer;

    @NonNull
    public final LinearLayout layoutBtn;

    @NonNull
    public final RConstraintLayout layoutChatCard;

    @NonNull
    public final ConstraintLayout layoutContent;

    @NonNull
    public final Barrier layoutContentBarrier;

    @NonNull
    public final LinearLayout layoutLogin;

    @NonNull
    public final RLinearLayout layoutRegenerate;

    @NonNull
    public final SuggestedQuestionLayout layoutSuggestedQuestion;

    /**
     * Neither RecyclerView gets an adapter or layout manager here; whoever holds the binding must
     * set them before the lists show anything.
     */
    @NonNull
    public final RecyclerView rvAgent;

    @NonNull
    public final RecyclerView rvSuggestedImgQuestion;

    @NonNull
    public final AnimatedGradientTextView tvAgentTitle;

    /**
     * Despite the tv prefix this is typed AItemMdRV, not a TextView; callers must use that type's
     * own methods.
     */
    @NonNull
    public final AItemMdRV tvAnswerContent;

    @NonNull
    public final RTextView tvChatCardBtn;

    @NonNull
    public final TextView tvChatCardDesc;

    @NonNull
    public final TextView tvChatCardTitle;

    @NonNull
    public final TextView tvLoginText;

    @NonNull
    public final TextView tvRegenerateModelName;

    /**
     * viewClick and viewSelectArea are typed only as View, so any view type at those ids passes
     * bind.
     */
    @NonNull
    public final View viewClick;

    @NonNull
    public final View viewSelectArea;

    /**
     * Stores the given references without checks; only bind guarantees they were found, so
     * constructing directly skips the missing-view check.
     */
    public ChatItemAnswerBinding(@NonNull ExposureRBlurView rootView,
            @NonNull AnswerLoadingView answerLoading, @NonNull TextView answerStatus,
            @NonNull Barrier brAgent, @NonNull AppCompatImageView btnCopy,
            @NonNull ImageView btnMore, @NonNull ImageView btnNext, @NonNull ImageView btnPre,
            @NonNull AppCompatImageView btnRegenerate, @NonNull ImageView btnShare,
            @NonNull ImageView btnTts, @NonNull ChatItemAnswerXbbBinding btnXbb,
            @NonNull ChatAnswerCoinsView coinsView, @NonNull TextView deepResearch,
            @NonNull ImageView ivAgentArrow, @NonNull ImageView ivAnswerSelect,
            @NonNull ImageView ivBotAvatar, @NonNull ImageView ivChatCardIcon,
            @NonNull RConstraintLayout layoutAgent, @NonNull AiSearchContentView layoutAiSearch,
            @NonNull ConstraintLayout layoutAnswer, @NonNull LinearLayout layoutBtn,
            @NonNull RConstraintLayout layoutChatCard, @NonNull ConstraintLayout layoutContent,
            @NonNull Barrier layoutContentBarrier, @NonNull LinearLayout layoutLogin,
            @NonNull RLinearLayout layoutRegenerate,
            @NonNull SuggestedQuestionLayout layoutSuggestedQuestion,
            @NonNull RecyclerView rvAgent, @NonNull RecyclerView rvSuggestedImgQuestion,
            @NonNull AnimatedGradientTextView tvAgentTitle, @NonNull AItemMdRV tvAnswerContent,
            @NonNull RTextView tvChatCardBtn, @NonNull TextView tvChatCardDesc,
            @NonNull TextView tvChatCardTitle, @NonNull TextView tvLoginText,
            @NonNull TextView tvRegenerateModelName, @NonNull View viewClick,
            @NonNull View viewSelectArea) {
        // Assignments follow the parameter order, which matches the argument order in bind; adding
        // a view means updating the field, this parameter list and that call together.
        this.rootView = rootView;
        this.answerLoading = answerLoading;
        this.answerStatus = answerStatus;
        this.brAgent = brAgent;
        this.btnCopy = btnCopy;
        this.btnMore = btnMore;
        this.btnNext = btnNext;
        this.btnPre = btnPre;
        this.btnRegenerate = btnRegenerate;
        this.btnShare = btnShare;
        this.btnTts = btnTts;
        this.btnXbb = btnXbb;
        this.coinsView = coinsView;
        this.deepResearch = deepResearch;
        this.ivAgentArrow = ivAgentArrow;
        this.ivAnswerSelect = ivAnswerSelect;
        this.ivBotAvatar = ivBotAvatar;
        this.ivChatCardIcon = ivChatCardIcon;
        this.layoutAgent = layoutAgent;
        this.layoutAiSearch = layoutAiSearch;
        this.layoutAnswer = layoutAnswer;
        this.layoutBtn = layoutBtn;
        this.layoutChatCard = layoutChatCard;
        this.layoutContent = layoutContent;
        this.layoutContentBarrier = layoutContentBarrier;
        this.layoutLogin = layoutLogin;
        this.layoutRegenerate = layoutRegenerate;
        this.layoutSuggestedQuestion = layoutSuggestedQuestion;
        this.rvAgent = rvAgent;
        this.rvSuggestedImgQuestion = rvSuggestedImgQuestion;
        this.tvAgentTitle = tvAgentTitle;
        this.tvAnswerContent = tvAnswerContent;
        this.tvChatCardBtn = tvChatCardBtn;
        this.tvChatCardDesc = tvChatCardDesc;
        this.tvChatCardTitle = tvChatCardTitle;
        this.tvLoginText = tvLoginText;
        this.tvRegenerateModelName = tvRegenerateModelName;
        this.viewClick = viewClick;
        this.viewSelectArea = viewSelectArea;
    }

    @Override
    @NonNull
    public ExposureRBlurView getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatItemAnswerBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root's layout_ attributes are not applied, so the caller sets layout
        // params if it adds the view somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatItemAnswerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated unattached so inflate returns the item root itself; it is added to
        // parent only on request, and parent must then not be null.
        View root = inflater.inflate(R.layout.chat_item_answer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatItemAnswerBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // Lookups run in field order; with two ids absent, only the earlier one is reported,
            // for example answerLoading before answerStatus.
            id = R.id.answerLoading;
            // Each typed local relies on the view's class; a view of another type under this id
            // throws ClassCastException at the assignment rather than the missing-view exception.
            AnswerLoadingView answerLoading = ViewBindings.findChildViewById(rootView, id);
            if (answerLoading == null) {
                break missingId;
            }

            id = R.id.answerStatus;
            TextView answerStatus = ViewBindings.findChildViewById(rootView, id);
            if (answerStatus == null) {
                break missingId;
            }

            // Ids here mix snake_case and camelCase while fields are always camelCase: br_agent
            // maps to brAgent, btn_next to btnNext.
            id = R.id.br_agent;
            Barrier brAgent = ViewBindings.findChildViewById(rootView, id);
            if (brAgent == null) {
                break missingId;
            }

            id = R.id.btnCopy;
            AppCompatImageView btnCopy = ViewBindings.findChildViewById(rootView, id);
            if (btnCopy == null) {
                break missingId;
            }

            id = R.id.btnMore;
            ImageView btnMore = ViewBindings.findChildViewById(rootView, id);
            if (btnMore == null) {
                break missingId;
            }

            id = R.id.btn_next;
            ImageView btnNext = ViewBindings.findChildViewById(rootView, id);
            if (btnNext == null) {
                break missingId;
            }

            id = R.id.btn_pre;
            ImageView btnPre = ViewBindings.findChildViewById(rootView, id);
            if (btnPre == null) {
                break missingId;
            }

            id = R.id.btnRegenerate;
            AppCompatImageView btnRegenerate = ViewBindings.findChildViewById(rootView, id);
            if (btnRegenerate == null) {
                break missingId;
            }

            id = R.id.btnShare;
            ImageView btnShare = ViewBindings.findChildViewById(rootView, id);
            if (btnShare == null) {
                break missingId;
            }

            id = R.id.btnTts;
            ImageView btnTts = ViewBindings.findChildViewById(rootView, id);
            if (btnTts == null) {
                break missingId;
            }

            id = R.id.btnXbb;
            // Found as a plain View because the field keeps a binding rather than the view; the
            // next step wraps it.
            View btnXbb = ViewBindings.findChildViewById(rootView, id);
            if (btnXbb == null) {
                break missingId;
            }
            // Bound right away, before coinsView and the later ids are checked, so this nested
            // bind has already run if a later lookup fails.
            ChatItemAnswerXbbBinding binding_btnXbb = ChatItemAnswerXbbBinding.bind(btnXbb);

            id = R.id.coinsView;
            ChatAnswerCoinsView coinsView = ViewBindings.findChildViewById(rootView, id);
            if (coinsView == null) {
                break missingId;
            }

            id = R.id.deepResearchLayout;
            // Typed TextView although the id is deepResearchLayout; the view at that id must be a
            // TextView or a subclass of it.
            TextView deepResearch = ViewBindings.findChildViewById(rootView, id);
            if (deepResearch == null) {
                break missingId;
            }

            id = R.id.iv_agent_arrow;
            ImageView ivAgentArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivAgentArrow == null) {
                break missingId;
            }

            id = R.id.ivAnswerSelect;
            ImageView ivAnswerSelect = ViewBindings.findChildViewById(rootView, id);
            if (ivAnswerSelect == null) {
                break missingId;
            }

            id = R.id.iv_bot_avatar;
            ImageView ivBotAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivBotAvatar == null) {
                break missingId;
            }

            id = R.id.ivChatCardIcon;
            ImageView ivChatCardIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivChatCardIcon == null) {
                break missingId;
            }

            id = R.id.layout_agent;
            RConstraintLayout layoutAgent = ViewBindings.findChildViewById(rootView, id);
            if (layoutAgent == null) {
                break missingId;
            }

            id = R.id.layoutAiSearch;
            AiSearchContentView layoutAiSearch = ViewBindings.findChildViewById(rootView, id);
            if (layoutAiSearch == null) {
                break missingId;
            }

            id = R.id.layoutAnswer;
            ConstraintLayout layoutAnswer = ViewBindings.findChildViewById(rootView, id);
            if (layoutAnswer == null) {
                break missingId;
            }

            id = R.id.layoutBtn;
            LinearLayout layoutBtn = ViewBindings.findChildViewById(rootView, id);
            if (layoutBtn == null) {
                break missingId;
            }

            id = R.id.layoutChatCard;
            RConstraintLayout layoutChatCard = ViewBindings.findChildViewById(rootView, id);
            if (layoutChatCard == null) {
                break missingId;
            }

            id = R.id.layoutContent;
            ConstraintLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
            if (layoutContent == null) {
                break missingId;
            }

            id = R.id.layoutContentBarrier;
            Barrier layoutContentBarrier = ViewBindings.findChildViewById(rootView, id);
            if (layoutContentBarrier == null) {
                break missingId;
            }

            id = R.id.layoutLogin;
            LinearLayout layoutLogin = ViewBindings.findChildViewById(rootView, id);
            if (layoutLogin == null) {
                break missingId;
            }

            id = R.id.layoutRegenerate;
            RLinearLayout layoutRegenerate = ViewBindings.findChildViewById(rootView, id);
            if (layoutRegenerate == null) {
                break missingId;
            }

            id = R.id.layoutSuggestedQuestion;
            SuggestedQuestionLayout layoutSuggestedQuestion = ViewBindings.findChildViewById(rootView, id);
            if (layoutSuggestedQuestion == null) {
                break missingId;
            }

            id = R.id.rv_agent;
            RecyclerView rvAgent = ViewBindings.findChildViewById(rootView, id);
            if (rvAgent == null) {
                break missingId;
            }

            id = R.id.rvSuggestedImgQuestion;
            RecyclerView rvSuggestedImgQuestion = ViewBindings.findChildViewById(rootView, id);
            if (rvSuggestedImgQuestion == null) {
                break missingId;
            }

            id = R.id.tv_agent_title;
            // tv_agent_title must hold an AnimatedGradientTextView, not just any TextView.
            AnimatedGradientTextView tvAgentTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvAgentTitle == null) {
                break missingId;
            }

            id = R.id.tvAnswerContent;
            // The id tvAnswerContent must hold an AItemMdRV; a plain TextView there would fail the
            // assignment with ClassCastException.
            AItemMdRV tvAnswerContent = ViewBindings.findChildViewById(rootView, id);
            if (tvAnswerContent == null) {
                break missingId;
            }

            id = R.id.tvChatCardBtn;
            RTextView tvChatCardBtn = ViewBindings.findChildViewById(rootView, id);
            if (tvChatCardBtn == null) {
                break missingId;
            }

            id = R.id.tvChatCardDesc;
            TextView tvChatCardDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvChatCardDesc == null) {
                break missingId;
            }

            id = R.id.tvChatCardTitle;
            TextView tvChatCardTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvChatCardTitle == null) {
                break missingId;
            }

            id = R.id.tvLoginText;
            TextView tvLoginText = ViewBindings.findChildViewById(rootView, id);
            if (tvLoginText == null) {
                break missingId;
            }

            id = R.id.tvRegenerateModelName;
            TextView tvRegenerateModelName = ViewBindings.findChildViewById(rootView, id);
            if (tvRegenerateModelName == null) {
                break missingId;
            }

            id = R.id.view_click;
            View viewClick = ViewBindings.findChildViewById(rootView, id);
            if (viewClick == null) {
                break missingId;
            }

            id = R.id.view_select_area;
            // Last lookup; reaching the return below means every required id was found under
            // rootView.
            View viewSelectArea = ViewBindings.findChildViewById(rootView, id);
            if (viewSelectArea == null) {
                break missingId;
            }

            // Casts only after all lookups, so a root of the wrong type throws ClassCastException
            // even when every child exists.
            return new ChatItemAnswerBinding((ExposureRBlurView) rootView, answerLoading, answerStatus,
                    brAgent, btnCopy, btnMore, btnNext, btnPre, btnRegenerate, btnShare, btnTts,
                    binding_btnXbb, coinsView, deepResearch, ivAgentArrow, ivAnswerSelect,
                    ivBotAvatar, ivChatCardIcon, layoutAgent, layoutAiSearch, layoutAnswer,
                    layoutBtn, layoutChatCard, layoutContent, layoutContentBarrier, layoutLogin,
                    layoutRegenerate, layoutSuggestedQuestion, rvAgent, rvSuggestedImgQuestion,
                    tvAgentTitle, tvAnswerContent, tvChatCardBtn, tvChatCardDesc, tvChatCardTitle,
                    tvLoginText, tvRegenerateModelName, viewClick, viewSelectArea);
        }
        // Reached only through a break, so id holds the first missing id: if answerLoading through
        // btnTts are found but btnXbb is not, the message carries the resource name of
        // R.id.btnXbb.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
