/*
 * Binds chat_item_answer_muset_thinking_tag_text, keeping the view under commonText as b and the
 * one under leftLine as c. ChatItemAnswerThinkBinding reaches it by binding the include found
 * under thinkContentLayout, and inflate is the other way in. bind throws NullPointerException
 * naming whichever of the two ids it finds missing first.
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
import com.ruffian.library.widget.RView;

/**
 * Binding for the text of a thinking block (chat_item_answer_muset_thinking_tag_text): the text and its left line.
 */
public final class ChatItemAnswerThinkTextBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * b is typed as TextView, so a view of another class under commonText makes bind throw
     * ClassCastException.
     */
    @NonNull
    public final TextView b;

    @NonNull
    public final RView c;

    public ChatItemAnswerThinkTextBinding(@NonNull ConstraintLayout rootView, @NonNull TextView b, @NonNull RView c) {
        this.rootView = rootView;
        this.b = b;
        this.c = c;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatItemAnswerThinkTextBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root's layout_ attributes aren't applied until it is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatItemAnswerThinkTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.chat_item_answer_muset_thinking_tag_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatItemAnswerThinkTextBinding bind(@NonNull View rootView) {
        int id;
        // commonText is checked first, so if both views are missing the message names commonText.
        missingId: {
            id = R.id.commonText;
            TextView b = ViewBindings.findChildViewById(rootView, id);
            if (b == null) {
                break missingId;
            }
            id = R.id.leftLine;
            RView c = ViewBindings.findChildViewById(rootView, id);
            if (c == null) {
                break missingId;
            }
            // The root must be a ConstraintLayout or this cast throws ClassCastException.
            return new ChatItemAnswerThinkTextBinding((ConstraintLayout) rootView, b, c);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
