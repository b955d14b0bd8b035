/*
 * Gives typed access to the keyword list and its line in chat_answer_web_search_words. bind finds
 * the RecyclerView and the RView by id and throws NullPointerException naming the first absent
 * one. It is reached through inflate or from the online search binding, which binds its included
 * copy of this layout.
 */
package com.ixvatia.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.chat.R;
import com.ruffian.library.widget.RView;

/**
 * Binding for chat_answer_web_search_words: the row of searched keywords.
 */
public final class ChatAnswerWebSearchWordsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Nothing in this binding sets the RecyclerView's adapter or layout manager.
     */
    @NonNull
    public final RecyclerView wlAnswerWordChips;

    @NonNull
    public final RView wordsLine;

    public ChatAnswerWebSearchWordsBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView wlAnswerWordChips, @NonNull RView wordsLine) {
        this.rootView = rootView;
        this.wlAnswerWordChips = wlAnswerWordChips;
        this.wordsLine = wordsLine;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatAnswerWebSearchWordsBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching: the caller adds getRoot() to a container later.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatAnswerWebSearchWordsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout params here; adding to it happens on the next lines.
        View root = inflater.inflate(R.layout.chat_answer_web_search_words, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatAnswerWebSearchWordsBinding bind(@NonNull View rootView) {
        int id;
        // A labeled block: each failed lookup breaks out of it with id still set, skipping the
        // constructor and reaching the throw.
        missingId: {
            id = R.id.wlAnswerWordChips;
            RecyclerView wlAnswerWordChips = ViewBindings.findChildViewById(rootView, id);
            if (wlAnswerWordChips == null) {
                break missingId;
            }
            id = R.id.wordsLine;
            RView wordsLine = ViewBindings.findChildViewById(rootView, id);
            if (wordsLine == null) {
                break missingId;
            }
            // The root has to be a ConstraintLayout for this cast to succeed.
            return new ChatAnswerWebSearchWordsBinding((ConstraintLayout) rootView, wlAnswerWordChips, wordsLine);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
