/*
 * Binds chat_item_answer_onlinesearch, a LinearLayout whose parts are mostly included layouts,
 * each wrapped in its own binding class. bind finds an include's root by id in this tree, then
 * hands that root to the child binding's bind, which searches only inside it. That is how the two
 * ChatAnswerSuperTitleBinding copies keep their identical child ids apart. Callers reach inner
 * views through the nesting, for example webSearchWorkList.wlAnswerWordChips, and a missing child
 * anywhere makes bind throw instead of returning.
 */
package com.ixvatia.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.chat.R;

/**
 * Binding for chat_item_answer_onlinesearch: the web search block of an answer, its header over the searched keywords and the pages it read.
 */
public final class ChatItemAnswerOnlinesearchBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ChatAnswerOnlineSearchHeadBinding onlineSearchHead;

    @NonNull
    public final LinearLayout onlineSearchContentLayout;

    /**
     * Same binding class as answerReferContent; the two are separate copies of one layout, told
     * apart only by their include ids.
     */
    @NonNull
    public final ChatAnswerSuperTitleBinding answerNetworkWorkGroupContent;

    @NonNull
    public final ChatAnswerWebSearchWordsBinding webSearchWorkList;

    @NonNull
    public final ChatAnswerSuperTitleBinding answerReferContent;

    @NonNull
    public final ChatAnswerReferRefersBinding answerReferRefers;

    /**
     * Expects child bindings that are already built; it does not bind or check anything itself.
     */
    public ChatItemAnswerOnlinesearchBinding(@NonNull LinearLayout rootView, @NonNull ChatAnswerOnlineSearchHeadBinding onlineSearchHead, @NonNull LinearLayout onlineSearchContentLayout, @NonNull ChatAnswerSuperTitleBinding answerNetworkWorkGroupContent, @NonNull ChatAnswerWebSearchWordsBinding webSearchWorkList, @NonNull ChatAnswerSuperTitleBinding answerReferContent, @NonNull ChatAnswerReferRefersBinding answerReferRefers) {
        this.rootView = rootView;
        this.onlineSearchHead = onlineSearchHead;
        this.onlineSearchContentLayout = onlineSearchContentLayout;
        this.answerNetworkWorkGroupContent = answerNetworkWorkGroupContent;
        this.webSearchWorkList = webSearchWorkList;
        this.answerReferContent = answerReferContent;
        this.answerReferRefers = answerReferRefers;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatItemAnswerOnlinesearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatItemAnswerOnlinesearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false returns the LinearLayout root for bind; with attachToParent true,
        // parent must be non-null.
        View root = inflater.inflate(R.layout.chat_item_answer_onlinesearch, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatItemAnswerOnlinesearchBinding bind(@NonNull View rootView) {
        // id holds the outer id being looked up. It only names failures at this level, since a
        // nested bind throws its own exception with the inner id.
        int id;
        missingId: {
            id = R.id.onlineSearchHead;
            View onlineSearchHeadView = ViewBindings.findChildViewById(rootView, id);
            if (onlineSearchHeadView == null) {
                break missingId;
            }
            // Binding the header before the next outer lookup means a missing view inside the
            // header is reported before a missing onlineSearchContentLayout.
            ChatAnswerOnlineSearchHeadBinding onlineSearchHead = ChatAnswerOnlineSearchHeadBinding.bind(onlineSearchHeadView);
            id = R.id.onlineSearchContentLayout;
            LinearLayout onlineSearchContentLayout = ViewBindings.findChildViewById(rootView, id);
            if (onlineSearchContentLayout == null) {
                break missingId;
            }
            id = R.id.answerNetworkWorkGroupContent;
            View answerNetworkWorkGroupContentView = ViewBindings.findChildViewById(rootView, id);
            if (answerNetworkWorkGroupContentView == null) {
                break missingId;
            }
            // Searched from the include's own root, so the answerSuperLabel found here is the one
            // in this copy and never the one under answerReferContent.
            ChatAnswerSuperTitleBinding answerNetworkWorkGroupContent = ChatAnswerSuperTitleBinding.bind(answerNetworkWorkGroupContentView);
            id = R.id.webSearchWorkList;
            View webSearchWorkListView = ViewBindings.findChildViewById(rootView, id);
            if (webSearchWorkListView == null) {
                break missingId;
            }
            ChatAnswerWebSearchWordsBinding webSearchWorkList = ChatAnswerWebSearchWordsBinding.bind(webSearchWorkListView);
            id = R.id.answerReferContent;
            View answerReferContentView = ViewBindings.findChildViewById(rootView, id);
            if (answerReferContentView == null) {
                break missingId;
            }
            ChatAnswerSuperTitleBinding answerReferContent = ChatAnswerSuperTitleBinding.bind(answerReferContentView);
            id = R.id.answerReferRefers;
            View answerReferRefersView = ViewBindings.findChildViewById(rootView, id);
            if (answerReferRefersView == null) {
                break missingId;
            }
            ChatAnswerReferRefersBinding answerReferRefers = ChatAnswerReferRefersBinding.bind(answerReferRefersView);
            // The root must be a LinearLayout or this cast throws ClassCastException.
            return new ChatItemAnswerOnlinesearchBinding((LinearLayout) rootView, onlineSearchHead, onlineSearchContentLayout, answerNetworkWorkGroupContent, webSearchWorkList, answerReferContent, answerReferRefers);
        }
        // Reached only through a break, with id set to the outer id that wasn't found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
