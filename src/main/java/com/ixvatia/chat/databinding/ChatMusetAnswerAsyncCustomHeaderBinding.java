/*
 * Binds the views of the layout chat_muset_answer_async_custom_header to typed fields. inflate
 * loads the layout and passes its root to bind, which looks up five children by ID and then hands
 * them, with the root, to the constructor. The root must be a ConstraintLayout, because bind casts
 * it to that type. All fields are final and set once, so a binding stays tied to the view tree it
 * was built from, and a new tree needs a new bind call.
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

public final class ChatMusetAnswerAsyncCustomHeaderBinding implements ViewBinding {
    @NonNull
    public final RView bottomLine;
    @NonNull
    public final ImageView capabilityClose;
    @NonNull
    public final ImageView capabilityIcon;
    @NonNull
    public final TextView capabilityName;
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final RView topLine;

    /**
     * Returns the same ConstraintLayout that bind received, so a caller can add it to a container
     * or set it as content.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }

    /**
     * The constructor stores its arguments without checking them; only bind ensures each view is
     * non-null before calling it.
     */
    public ChatMusetAnswerAsyncCustomHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull RView bottomLine, @NonNull ImageView capabilityClose, @NonNull ImageView capabilityIcon, @NonNull TextView capabilityName, @NonNull RView topLine) {
        this.root = rootView;
        this.bottomLine = bottomLine;
        this.capabilityClose = capabilityClose;
        this.capabilityIcon = capabilityIcon;
        this.capabilityName = capabilityName;
        this.topLine = topLine;
    }

    @NonNull
    public static ChatMusetAnswerAsyncCustomHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is inflated with attachToRoot false even when attaching, because LayoutInflater
     * returns the parent rather than the new view when it attaches, and bind needs the new root.
     * Passing parent still lets the inflater build layout params for that parent. When
     * attachToParent is true, parent must be non-null, because addView is called on it directly.
     */
    @NonNull
    public static ChatMusetAnswerAsyncCustomHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.chat_muset_answer_async_custom_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatMusetAnswerAsyncCustomHeaderBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so a failed null check falls through with id still
        // naming the missing view. For example, if capabilityIcon is absent, the exception names
        // capabilityIcon and capabilityName and topLine are never looked up.
        int id = R.id.bottomLine;
        RView bottomLine = (RView) ViewBindings.findChildViewById(rootView, id);
        if (bottomLine != null) {
            id = R.id.capabilityClose;
            ImageView capabilityClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (capabilityClose != null) {
                id = R.id.capabilityIcon;
                ImageView capabilityIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (capabilityIcon != null) {
                    id = R.id.capabilityName;
                    TextView capabilityName = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (capabilityName != null) {
                        id = R.id.topLine;
                        RView topLine = (RView) ViewBindings.findChildViewById(rootView, id);
                        if (topLine != null) {
                            return new ChatMusetAnswerAsyncCustomHeaderBinding((ConstraintLayout) rootView, bottomLine, capabilityClose, capabilityIcon, capabilityName, topLine);
                        }
                    }
                }
            }
        }
        // Reached only after a failed lookup; getResourceName turns the int ID into its
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
