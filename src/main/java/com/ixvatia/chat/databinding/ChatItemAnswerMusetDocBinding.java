/*
 * Binds a document card answer item whose ConstraintLayout root holds an icon and two text views.
 * inflate loads the layout and hands the root to bind, which checks the icon, subtitle and title
 * in that order and throws for the first one absent. The root doubles as contentLayout, so both
 * fields point at the same ConstraintLayout.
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

public final class ChatItemAnswerMusetDocBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Same object as rootView; bind assigns it from the root rather than finding it by id.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ImageView musetDocIcon;

    @NonNull
    public final TextView musetDocSubtitle;

    @NonNull
    public final TextView musetDocTitle;

    public ChatItemAnswerMusetDocBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout contentLayout, @NonNull ImageView musetDocIcon,
            @NonNull TextView musetDocSubtitle, @NonNull TextView musetDocTitle) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.musetDocIcon = musetDocIcon;
        this.musetDocSubtitle = musetDocSubtitle;
        this.musetDocTitle = musetDocTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatItemAnswerMusetDocBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatItemAnswerMusetDocBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so parent only provides layout params; attaching is done by
        // addView below, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.chat_item_answer_muset_doc, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatItemAnswerMusetDocBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The root is the content layout itself, so it is cast rather than searched for; this
            // cast runs before any lookup, so a root that is not a ConstraintLayout fails with
            // ClassCastException before any missing-id check.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;
            id = R.id.musetDocIcon;
            ImageView musetDocIcon = ViewBindings.findChildViewById(rootView, id);
            if (musetDocIcon == null) {
                break missingId;
            }
            id = R.id.musetDocSubtitle;
            TextView musetDocSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (musetDocSubtitle == null) {
                break missingId;
            }
            id = R.id.musetDocTitle;
            TextView musetDocTitle = ViewBindings.findChildViewById(rootView, id);
            if (musetDocTitle == null) {
                break missingId;
            }
            return new ChatItemAnswerMusetDocBinding((ConstraintLayout) rootView, contentLayout, musetDocIcon, musetDocSubtitle, musetDocTitle);
        }
        // Reached only via break; a layout lacking musetDocSubtitle, for example, breaks at the
        // second check, so the title is never looked up and the message ends in
        // id/musetDocSubtitle.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
