/*
 * Binds the header layout chat_item_answer_muset_thinking_tag_header, holding its five children as
 * b through f. bind reads them by id in a fixed order, and ChatItemAnswerThinkBinding calls it on
 * the include found under thinkTopLayout. It uses some of the same child ids as
 * chat_answer_online_search_head (bottomLine, capabilityClose, topLine), which works because
 * lookups stay below the root given to bind.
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
 * Binding for the header of a thinking block (chat_item_answer_muset_thinking_tag_header): lines, arrow, icon and title.
 */
public final class ChatItemAnswerThinkHeaderBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * b holds the view found under R.id.bottomLine; c, d, e and f come from capabilityClose,
     * capabilityIcon, capabilityName and topLine, in that order.
     */
    @NonNull
    public final RView b;

    @NonNull
    public final ImageView c;

    @NonNull
    public final ImageView d;

    @NonNull
    public final TextView e;

    @NonNull
    public final RView f;

    /**
     * Parameters run b to f, the same order bind looks them up in.
     */
    public ChatItemAnswerThinkHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull RView b, @NonNull ImageView c, @NonNull ImageView d, @NonNull TextView e, @NonNull RView f) {
        this.rootView = rootView;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatItemAnswerThinkHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatItemAnswerThinkHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so bind gets the ConstraintLayout root back; attaching, if
        // asked, follows and needs a non-null parent.
        View root = inflater.inflate(R.layout.chat_item_answer_muset_thinking_tag_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatItemAnswerThinkHeaderBinding bind(@NonNull View rootView) {
        // id follows the lookups, so a layout missing both capabilityIcon and topLine is reported
        // as missing capabilityIcon.
        int id;
        missingId: {
            id = R.id.bottomLine;
            RView b = ViewBindings.findChildViewById(rootView, id);
            if (b == null) {
                break missingId;
            }
            id = R.id.capabilityClose;
            ImageView c = ViewBindings.findChildViewById(rootView, id);
            if (c == null) {
                break missingId;
            }
            id = R.id.capabilityIcon;
            ImageView d = ViewBindings.findChildViewById(rootView, id);
            if (d == null) {
                break missingId;
            }
            id = R.id.capabilityName;
            TextView e = ViewBindings.findChildViewById(rootView, id);
            if (e == null) {
                break missingId;
            }
            id = R.id.topLine;
            RView f = ViewBindings.findChildViewById(rootView, id);
            if (f == null) {
                break missingId;
            }
            // Throws ClassCastException if the root isn't a ConstraintLayout.
            return new ChatItemAnswerThinkHeaderBinding((ConstraintLayout) rootView, b, c, d, e, f);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
