/*
 * Binds chat_answer_capability_network_word_item, whose root is a single RTextView with no child
 * views to look up. inflate makes the view detached, attaches it to parent on request, and then
 * bind casts the root. rootView is public and final, so callers can reach the text view directly
 * or through getRoot.
 */
package com.ixvatia.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvatia.chat.R;
import com.ruffian.library.widget.RTextView;

/**
 * Binding for chat_answer_capability_network_word_item: one searched keyword.
 */
public final class ChatAnswerCapabilityNetworkWordItemBinding implements ViewBinding {
    @NonNull
    public final RTextView rootView;

    public ChatAnswerCapabilityNetworkWordItemBinding(@NonNull RTextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatAnswerCapabilityNetworkWordItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatAnswerCapabilityNetworkWordItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.chat_answer_capability_network_word_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatAnswerCapabilityNetworkWordItemBinding bind(@NonNull View rootView) {
        // A null root is rejected here, since the cast below would otherwise pass null through.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // A root of any other view type fails this cast with a ClassCastException.
        return new ChatAnswerCapabilityNetworkWordItemBinding((RTextView) rootView);
    }
}
