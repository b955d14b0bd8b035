/*
 * Binds the views of one async-custom answer item: a LinearLayout root holding a header child and
 * a text content child, each wrapped in its own nested binding. Callers either inflate the layout
 * through inflate, which always ends in bind, or call bind on a view they already have. bind
 * resolves the content child first and then the header, and throws on the first id it cannot find.
 * All fields are final and set once in the constructor, so a binding stays tied to one view tree.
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

public final class ChatItemAnswerMusetAsyncCustomBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ChatItemAnswerMusetThinkingTagTextBinding asyncCustomContentLayout;

    @NonNull
    public final ChatMusetAnswerAsyncCustomHeaderBinding asyncCustomTopLayout;

    public ChatItemAnswerMusetAsyncCustomBinding(@NonNull LinearLayout rootView,
            @NonNull ChatItemAnswerMusetThinkingTagTextBinding asyncCustomContentLayout,
            @NonNull ChatMusetAnswerAsyncCustomHeaderBinding asyncCustomTopLayout) {
        this.rootView = rootView;
        this.asyncCustomContentLayout = asyncCustomContentLayout;
        this.asyncCustomTopLayout = asyncCustomTopLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatItemAnswerMusetAsyncCustomBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatItemAnswerMusetAsyncCustomBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when attachment is wanted, so parent only supplies layout
        // params and attaching is done by addView below; with attachToParent true, parent must be
        // non-null.
        View root = inflater.inflate(R.layout.chat_item_answer_muset_async_custom, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatItemAnswerMusetAsyncCustomBinding bind(@NonNull View rootView) {
        int id;
        // id is set before every lookup, so breaking out of the labelled block leaves it naming
        // exactly the view that was missing.
        missingId: {
            id = R.id.asyncCustomContentLayout;
            View asyncCustomContentLayout = ViewBindings.findChildViewById(rootView, id);
            if (asyncCustomContentLayout == null) {
                break missingId;
            }
            // The nested bind runs before the header lookup and throws its own missing-id error,
            // so a broken content child is reported before any header problem.
            ChatItemAnswerMusetThinkingTagTextBinding bindingAsyncCustomContentLayout = ChatItemAnswerMusetThinkingTagTextBinding.bind(asyncCustomContentLayout);
            id = R.id.asyncCustomTopLayout;
            View asyncCustomTopLayout = ViewBindings.findChildViewById(rootView, id);
            if (asyncCustomTopLayout == null) {
                break missingId;
            }
            ChatMusetAnswerAsyncCustomHeaderBinding bindingAsyncCustomTopLayout = ChatMusetAnswerAsyncCustomHeaderBinding.bind(asyncCustomTopLayout);
            return new ChatItemAnswerMusetAsyncCustomBinding((LinearLayout) rootView, bindingAsyncCustomContentLayout, bindingAsyncCustomTopLayout);
        }
        // getResourceName gives the name in package:type/entry form, so a missing header yields a
        // message ending in id/asyncCustomTopLayout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
