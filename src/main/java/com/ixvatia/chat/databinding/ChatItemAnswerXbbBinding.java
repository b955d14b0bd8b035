package com.ixvatia.chat.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** The included chat_item_answer_xbb of an answer: the button that asks the answer's suggested bot. */
public final class ChatItemAnswerXbbBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private ChatItemAnswerXbbBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatItemAnswerXbbBinding bind(@NonNull View rootView) {
        return new ChatItemAnswerXbbBinding((TextView) rootView);
    }
}
