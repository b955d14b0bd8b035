/*
 * Gives typed access to the views of chat_answer_refer_refers, including the custom
 * ReferLogoGroupView. Both inflate overloads end in bind, and ChatItemAnswerOnlinesearchBinding
 * also calls bind directly on its included tree. bind checks the four children in a fixed order
 * and throws NullPointerException naming the first id it can't find.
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
import com.ixvatia.chat.ui.chat.rv.answer.ReferLogoGroupView;
import com.ruffian.library.widget.RView;

/**
 * Binding for chat_answer_refer_refers: the logos of the pages a web search read, opening their list.
 */
public final class ChatAnswerReferRefersBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ReferLogoGroupView answerReferGroup;

    @NonNull
    public final TextView answerReferWord;

    /**
     * Typed as plain View, so whatever class the layout uses under endLine is accepted without a
     * cast failure.
     */
    @NonNull
    public final View endLine;

    @NonNull
    public final RView leftLine;

    /**
     * Stores references only and checks nothing; bind is what ensures the views share one tree
     * when it is the caller.
     */
    public ChatAnswerReferRefersBinding(@NonNull ConstraintLayout rootView, @NonNull ReferLogoGroupView answerReferGroup, @NonNull TextView answerReferWord, @NonNull View endLine, @NonNull RView leftLine) {
        this.rootView = rootView;
        this.answerReferGroup = answerReferGroup;
        this.answerReferWord = answerReferWord;
        this.endLine = endLine;
        this.leftLine = leftLine;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatAnswerReferRefersBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatAnswerReferRefersBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets the layout params come from parent while
        // bind still receives the layout's own root.
        View root = inflater.inflate(R.layout.chat_answer_refer_refers, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatAnswerReferRefersBinding bind(@NonNull View rootView) {
        // If, say, answerReferGroup is found but answerReferWord isn't, the break leaves id at
        // answerReferWord's id and the message names that view.
        int id;
        missingId: {
            id = R.id.answerReferGroup;
            ReferLogoGroupView answerReferGroup = ViewBindings.findChildViewById(rootView, id);
            if (answerReferGroup == null) {
                break missingId;
            }
            id = R.id.answerReferWord;
            TextView answerReferWord = ViewBindings.findChildViewById(rootView, id);
            if (answerReferWord == null) {
                break missingId;
            }
            id = R.id.endLine;
            View endLine = ViewBindings.findChildViewById(rootView, id);
            if (endLine == null) {
                break missingId;
            }
            id = R.id.leftLine;
            RView leftLine = ViewBindings.findChildViewById(rootView, id);
            if (leftLine == null) {
                break missingId;
            }
            return new ChatAnswerReferRefersBinding((ConstraintLayout) rootView, answerReferGroup, answerReferWord, endLine, leftLine);
        }
        // getResourceName expands the int id into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
