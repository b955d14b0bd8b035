/*
 * Binds the header strip of a thinking tag: a ConstraintLayout root holding an icon, a name label,
 * a close icon and two RView lines. The thinking-tag item binding uses it as a nested binding,
 * passing in the header child it found, and it can also inflate its own layout. bind looks up the
 * five views in field order and throws naming the first one it cannot find.
 */
package com.ixvatia.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ruffian.library.widget.RView;
import com.ixvatia.chat.R;

public final class ChatItemAnswerMusetThinkingTagHeaderBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Both lines are required; a layout that drops either one fails in bind rather than leaving a
     * null field.
     */
    @NonNull
    public final RView bottomLine;

    @NonNull
    public final ImageView capabilityClose;

    @NonNull
    public final ImageView capabilityIcon;

    @NonNull
    public final TextView capabilityName;

    @NonNull
    public final RView topLine;

    public ChatItemAnswerMusetThinkingTagHeaderBinding(@NonNull ConstraintLayout rootView,
            @NonNull RView bottomLine, @NonNull ImageView capabilityClose,
            @NonNull ImageView capabilityIcon, @NonNull TextView capabilityName,
            @NonNull RView topLine) {
        this.rootView = rootView;
        this.bottomLine = bottomLine;
        this.capabilityClose = capabilityClose;
        this.capabilityIcon = capabilityIcon;
        this.capabilityName = capabilityName;
        this.topLine = topLine;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatItemAnswerMusetThinkingTagHeaderBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatItemAnswerMusetThinkingTagHeaderBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so parent only supplies layout params; the addView below does the
        // attaching and needs a non-null parent.
        View root = inflater.inflate(R.layout.chat_item_answer_muset_thinking_tag_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatItemAnswerMusetThinkingTagHeaderBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id first, so a break leaves id naming the missing view; the order is
        // bottomLine, capabilityClose, capabilityIcon, capabilityName, topLine.
        missingId: {
            id = R.id.bottomLine;
            RView bottomLine = ViewBindings.findChildViewById(rootView, id);
            if (bottomLine == null) {
                break missingId;
            }
            id = R.id.capabilityClose;
            ImageView capabilityClose = ViewBindings.findChildViewById(rootView, id);
            if (capabilityClose == null) {
                break missingId;
            }
            id = R.id.capabilityIcon;
            ImageView capabilityIcon = ViewBindings.findChildViewById(rootView, id);
            if (capabilityIcon == null) {
                break missingId;
            }
            id = R.id.capabilityName;
            TextView capabilityName = ViewBindings.findChildViewById(rootView, id);
            if (capabilityName == null) {
                break missingId;
            }
            id = R.id.topLine;
            RView topLine = ViewBindings.findChildViewById(rootView, id);
            if (topLine == null) {
                break missingId;
            }
            // Reached only when all five lookups succeed; the cast requires the root element to be
            // a ConstraintLayout.
            return new ChatItemAnswerMusetThinkingTagHeaderBinding((ConstraintLayout) rootView, bottomLine, capabilityClose, capabilityIcon, capabilityName, topLine);
        }
        // Example: with capabilityIcon absent, the first two checks pass, id is
        // R.id.capabilityIcon here, and the message ends in id/capabilityIcon.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
