/*
 * Gives typed access to the views of the chat_answer_online_search_head layout. inflate builds the
 * layout and hands its root to bind. bind can also be called on a tree that already exists, as
 * ChatItemAnswerOnlinesearchBinding does for its included header. bind looks up each required
 * child by id and throws at once if one is missing, so a returned binding never holds a null view.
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

import com.ixvatia.chat.R;
import com.ruffian.library.widget.RView;

/**
 * Binding for chat_answer_online_search_head: the web search block's header with its icon, title and arrow.
 */
public final class ChatAnswerOnlineSearchHeadBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final RView bottomLine;

    @NonNull
    public final ImageView capabilityClose;

    @NonNull
    public final TextView onlineSearchTitle;

    @NonNull
    public final ImageView runAnimIcon;

    @NonNull
    public final RView topLine;

    public ChatAnswerOnlineSearchHeadBinding(@NonNull ConstraintLayout rootView, @NonNull RView bottomLine, @NonNull ImageView capabilityClose, @NonNull TextView onlineSearchTitle, @NonNull ImageView runAnimIcon, @NonNull RView topLine) {
        this.rootView = rootView;
        this.bottomLine = bottomLine;
        this.capabilityClose = capabilityClose;
        this.onlineSearchTitle = onlineSearchTitle;
        this.runAnimIcon = runAnimIcon;
        this.topLine = topLine;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatAnswerOnlineSearchHeadBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent leaves the root detached, and its layout_ attributes aren't resolved
        // against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatAnswerOnlineSearchHeadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflated root, not the parent, is returned and bound;
        // attaching is then done by hand. A true attachToParent with a null parent throws
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.chat_answer_online_search_head, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatAnswerOnlineSearchHeadBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress, so after a break it names the first missing view in
        // this order: bottomLine, capabilityClose, onlineSearchTitle, runAnimIcon, topLine.
        int id;
        missingId: {
            id = R.id.bottomLine;
            // The generic result is cast on assignment, so a view of another class under this id
            // throws ClassCastException.
            RView bottomLine = ViewBindings.findChildViewById(rootView, id);
            if (bottomLine == null) {
                break missingId;
            }
            id = R.id.capabilityClose;
            ImageView capabilityClose = ViewBindings.findChildViewById(rootView, id);
            if (capabilityClose == null) {
                break missingId;
            }
            id = R.id.onlineSearchTitle;
            TextView onlineSearchTitle = ViewBindings.findChildViewById(rootView, id);
            if (onlineSearchTitle == null) {
                break missingId;
            }
            id = R.id.runAnimIcon;
            ImageView runAnimIcon = ViewBindings.findChildViewById(rootView, id);
            if (runAnimIcon == null) {
                break missingId;
            }
            id = R.id.topLine;
            RView topLine = ViewBindings.findChildViewById(rootView, id);
            if (topLine == null) {
                break missingId;
            }
            // The root itself must be a ConstraintLayout, or this cast throws ClassCastException.
            return new ChatAnswerOnlineSearchHeadBinding((ConstraintLayout) rootView, bottomLine, capabilityClose, onlineSearchTitle, runAnimIcon, topLine);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
