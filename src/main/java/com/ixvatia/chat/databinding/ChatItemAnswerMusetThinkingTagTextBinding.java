/*
 * Binds a text view and an RView line inside a ConstraintLayout root. The thinking-tag and
 * async-custom item bindings both use it for their content child by calling bind on a view they
 * found, while inflate serves standalone use.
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

import com.ruffian.library.widget.RView;
import com.ixvatia.chat.R;

public final class ChatItemAnswerMusetThinkingTagTextBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView commonText;

    @NonNull
    public final RView leftLine;

    public ChatItemAnswerMusetThinkingTagTextBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView commonText, @NonNull RView leftLine) {
        this.rootView = rootView;
        this.commonText = commonText;
        this.leftLine = leftLine;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatItemAnswerMusetThinkingTagTextBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatItemAnswerMusetThinkingTagTextBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false; parent only gives layout params, and the addView below attaches
        // and needs a non-null parent.
        View root = inflater.inflate(R.layout.chat_item_answer_muset_thinking_tag_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatItemAnswerMusetThinkingTagTextBinding bind(@NonNull View rootView) {
        int id;
        // commonText is checked before leftLine, so if both are missing only commonText is named
        // in the exception.
        missingId: {
            id = R.id.commonText;
            TextView commonText = ViewBindings.findChildViewById(rootView, id);
            if (commonText == null) {
                break missingId;
            }
            id = R.id.leftLine;
            RView leftLine = ViewBindings.findChildViewById(rootView, id);
            if (leftLine == null) {
                break missingId;
            }
            // The cast requires the root to be a ConstraintLayout; when this binding is nested,
            // that root is the child view the outer bind found.
            return new ChatItemAnswerMusetThinkingTagTextBinding((ConstraintLayout) rootView, commonText, leftLine);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
