/*
 * Gives typed access to the label, title and line of chat_answer_super_title. The online search
 * binding binds this layout twice, once for each included copy. Because bind only searches below
 * the root it is given, the same child ids in both copies don't clash. A missing child makes bind
 * throw rather than return a partial binding.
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
import com.ruffian.library.widget.RView;

/**
 * Binding for chat_answer_super_title: a step title of the web search block.
 */
public final class ChatAnswerSuperTitleBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView answerSuperLabel;

    @NonNull
    public final TextView answerSuperTitle;

    @NonNull
    public final RView superLine;

    /**
     * The root and all three views are held as final fields, fixed for the binding's life.
     */
    public ChatAnswerSuperTitleBinding(@NonNull ConstraintLayout rootView, @NonNull TextView answerSuperLabel, @NonNull TextView answerSuperTitle, @NonNull RView superLine) {
        this.rootView = rootView;
        this.answerSuperLabel = answerSuperLabel;
        this.answerSuperTitle = answerSuperTitle;
        this.superLine = superLine;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatAnswerSuperTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatAnswerSuperTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false keeps the returned view as the layout root, so bind can cast
        // it. When attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.chat_answer_super_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatAnswerSuperTitleBinding bind(@NonNull View rootView) {
        // Holds the id of the current lookup so the throw below can name the view that was not
        // found.
        int id;
        missingId: {
            id = R.id.answerSuperLabel;
            TextView answerSuperLabel = ViewBindings.findChildViewById(rootView, id);
            if (answerSuperLabel == null) {
                break missingId;
            }
            id = R.id.answerSuperTitle;
            TextView answerSuperTitle = ViewBindings.findChildViewById(rootView, id);
            if (answerSuperTitle == null) {
                break missingId;
            }
            id = R.id.superLine;
            RView superLine = ViewBindings.findChildViewById(rootView, id);
            if (superLine == null) {
                break missingId;
            }
            // Throws ClassCastException if the root isn't a ConstraintLayout.
            return new ChatAnswerSuperTitleBinding((ConstraintLayout) rootView, answerSuperLabel, answerSuperTitle, superLine);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
