/*
 * Binds chat_item_answer_think by finding two includes by id, thinkContentLayout for b and
 * thinkTopLayout for c, and passing each root to its own binding's bind, which searches only that
 * subtree. A missing include throws here; a missing view inside one throws from the child bind.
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
 * Binding for chat_item_answer_think: a thinking block's header (c) over its text (b), each an included layout with its own binding.
 */
public final class ChatItemAnswerThinkBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ChatItemAnswerThinkTextBinding b;

    @NonNull
    public final ChatItemAnswerThinkHeaderBinding c;

    public ChatItemAnswerThinkBinding(@NonNull LinearLayout rootView, @NonNull ChatItemAnswerThinkTextBinding b, @NonNull ChatItemAnswerThinkHeaderBinding c) {
        this.rootView = rootView;
        this.b = b;
        this.c = c;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatItemAnswerThinkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatItemAnswerThinkBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Returns the layout root rather than parent because attachToRoot is false; a null parent
        // with attachToParent true throws at addView.
        View root = inflater.inflate(R.layout.chat_item_answer_think, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatItemAnswerThinkBinding bind(@NonNull View rootView) {
        int id;
        // The text include is looked up and bound before the header, so when both are broken the
        // text's problem is the one reported.
        missingId: {
            id = R.id.thinkContentLayout;
            View bView = ViewBindings.findChildViewById(rootView, id);
            if (bView == null) {
                break missingId;
            }
            // Any missing view inside the text layout throws from this nested bind, before
            // thinkTopLayout is even looked up.
            ChatItemAnswerThinkTextBinding b = ChatItemAnswerThinkTextBinding.bind(bView);
            id = R.id.thinkTopLayout;
            View cView = ViewBindings.findChildViewById(rootView, id);
            if (cView == null) {
                break missingId;
            }
            ChatItemAnswerThinkHeaderBinding c = ChatItemAnswerThinkHeaderBinding.bind(cView);
            // Throws ClassCastException if the root isn't a LinearLayout.
            return new ChatItemAnswerThinkBinding((LinearLayout) rootView, b, c);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
