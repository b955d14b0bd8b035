/*
 * Binds the empty-header layout, whose single required child is exposed as a nested
 * ChatItemTipDivideBinding rather than a view. Both inflate paths go through bind, which throws a
 * NullPointerException naming chat_tip when that child is absent, and otherwise wraps it and casts
 * the root to ConstraintLayout.
 */
package com.ixvatia.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.chat.R;

public final class ChatEmptyHeaderBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ChatItemTipDivideBinding chatTip;

    public ChatEmptyHeaderBinding(@NonNull ConstraintLayout rootView,
            @NonNull ChatItemTipDivideBinding chatTip) {
        this.rootView = rootView;
        this.chatTip = chatTip;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatEmptyHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatEmptyHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that bind receives the new root, not the parent; attachToParent
        // true needs a non-null parent.
        View root = inflater.inflate(R.layout.chat_empty_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatEmptyHeaderBinding bind(@NonNull View rootView) {
        int id = R.id.chat_tip;
        View chatTip = ViewBindings.findChildViewById(rootView, id);
        // With one required view the missing-id check is done inline instead of through a labeled
        // block.
        if (chatTip == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        ChatItemTipDivideBinding binding_chatTip = ChatItemTipDivideBinding.bind(chatTip);

        // The root must be a ConstraintLayout or this cast throws ClassCastException.
        return new ChatEmptyHeaderBinding((ConstraintLayout) rootView, binding_chatTip);
    }
}
