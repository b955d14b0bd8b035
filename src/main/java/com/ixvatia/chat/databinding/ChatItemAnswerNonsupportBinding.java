/*
 * Wraps chat_item_answer_nonsupport, whose root is itself a TextView, so there are no children to
 * look up and the binding holds that one view.
 */
package com.ixvatia.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvatia.chat.R;

/**
 * Binding for chat_item_answer_nonsupport: the row shown for content this version can't show.
 */
public final class ChatItemAnswerNonsupportBinding implements ViewBinding {
    @NonNull
    public final TextView rootView;

    public ChatItemAnswerNonsupportBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatItemAnswerNonsupportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatItemAnswerNonsupportBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching, if asked, is done by hand after inflation; a null parent then throws at
        // addView.
        View root = inflater.inflate(R.layout.chat_item_answer_nonsupport, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatItemAnswerNonsupportBinding bind(@NonNull View rootView) {
        // With no child ids to report, a null root is the only failure, and the message names the
        // parameter instead.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // Throws ClassCastException if the root isn't a TextView.
        return new ChatItemAnswerNonsupportBinding((TextView) rootView);
    }
}
