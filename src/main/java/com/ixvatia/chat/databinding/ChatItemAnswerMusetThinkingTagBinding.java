/*
 * Binds a thinking-tag answer item: a LinearLayout root with a header child and a text content
 * child, each wrapped in its own nested binding. It has the same shape as the async-custom item
 * binding and reuses the same text content binding, but pairs it with the thinking-tag header
 * binding. bind resolves the content child first, then the header, and throws on the first id not
 * found; inflate always routes through bind.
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

public final class ChatItemAnswerMusetThinkingTagBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ChatItemAnswerMusetThinkingTagTextBinding thinkContentLayout;

    @NonNull
    public final ChatItemAnswerMusetThinkingTagHeaderBinding thinkTopLayout;

    public ChatItemAnswerMusetThinkingTagBinding(@NonNull LinearLayout rootView,
            @NonNull ChatItemAnswerMusetThinkingTagTextBinding thinkContentLayout,
            @NonNull ChatItemAnswerMusetThinkingTagHeaderBinding thinkTopLayout) {
        this.rootView = rootView;
        this.thinkContentLayout = thinkContentLayout;
        this.thinkTopLayout = thinkTopLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatItemAnswerMusetThinkingTagBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatItemAnswerMusetThinkingTagBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false; parent only provides layout params, and attaching is done by
        // addView below, which needs parent non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.chat_item_answer_muset_thinking_tag, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatItemAnswerMusetThinkingTagBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.thinkContentLayout;
            View thinkContentLayout = ViewBindings.findChildViewById(rootView, id);
            if (thinkContentLayout == null) {
                break missingId;
            }
            // This nested bind may throw its own missing-id error for views inside
            // thinkContentLayout, before thinkTopLayout is even looked up.
            ChatItemAnswerMusetThinkingTagTextBinding bindingThinkContentLayout = ChatItemAnswerMusetThinkingTagTextBinding.bind(thinkContentLayout);
            id = R.id.thinkTopLayout;
            View thinkTopLayout = ViewBindings.findChildViewById(rootView, id);
            if (thinkTopLayout == null) {
                break missingId;
            }
            ChatItemAnswerMusetThinkingTagHeaderBinding bindingThinkTopLayout = ChatItemAnswerMusetThinkingTagHeaderBinding.bind(thinkTopLayout);
            return new ChatItemAnswerMusetThinkingTagBinding((LinearLayout) rootView, bindingThinkContentLayout, bindingThinkTopLayout);
        }
        // id still holds the lookup that failed, so the exception names the exact missing view in
        // package:id/name form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
