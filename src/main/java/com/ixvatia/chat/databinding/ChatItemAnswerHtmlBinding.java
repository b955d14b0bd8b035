/*
 * Gives typed access to the views of chat_item_answer_html, whose root is a FrameLayout holding a
 * ProgressBar, a finish icon, text views and RView and RConstraintLayout backgrounds. inflate
 * creates the tree and passes its root to bind, which also works on a view created some other way.
 * bind resolves ten children in a fixed order and throws as soon as one is missing, naming its id,
 * so every field of a returned binding is non-null. The fields are final, and the binding adds no
 * listeners and keeps no other state.
 */
package com.ixvatia.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.chat.R;
import com.ruffian.library.widget.RConstraintLayout;
import com.ruffian.library.widget.RView;

/**
 * Binding for chat_item_answer_html: a whiteboard block of an answer, coding or done, opening the board.
 */
public final class ChatItemAnswerHtmlBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the FrameLayout that bind was called on.
     */
    @NonNull
    public final FrameLayout rootView;

    /**
     * Declared as plain View, so bind accepts any view class under bg1 without a cast failure.
     */
    @NonNull
    public final View bg1;

    @NonNull
    public final RView bg3;

    @NonNull
    public final TextView code;

    @NonNull
    public final ImageView htmlFinishIcon;

    @NonNull
    public final ProgressBar htmlLoading;

    @NonNull
    public final LinearLayout htmlResultLayout;

    @NonNull
    public final RConstraintLayout rvContentBgParent;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvContentSummary;

    @NonNull
    public final TextView tvTip;

    /**
     * Takes the eleven views in field order and checks none of them, so only bind guarantees they
     * come from one tree.
     */
    public ChatItemAnswerHtmlBinding(@NonNull FrameLayout rootView, @NonNull View bg1, @NonNull RView bg3, @NonNull TextView code, @NonNull ImageView htmlFinishIcon, @NonNull ProgressBar htmlLoading, @NonNull LinearLayout htmlResultLayout, @NonNull RConstraintLayout rvContentBgParent, @NonNull TextView tvContent, @NonNull TextView tvContentSummary, @NonNull TextView tvTip) {
        this.rootView = rootView;
        this.bg1 = bg1;
        this.bg3 = bg3;
        this.code = code;
        this.htmlFinishIcon = htmlFinishIcon;
        this.htmlLoading = htmlLoading;
        this.htmlResultLayout = htmlResultLayout;
        this.rvContentBgParent = rvContentBgParent;
        this.tvContent = tvContent;
        this.tvContentSummary = tvContentSummary;
        this.tvTip = tvTip;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatItemAnswerHtmlBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatItemAnswerHtmlBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false whatever the flag, so the returned view is the FrameLayout root
        // that bind casts. With attachToParent true, a null parent throws at addView.
        View root = inflater.inflate(R.layout.chat_item_answer_html, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatItemAnswerHtmlBinding bind(@NonNull View rootView) {
        // Lookups run bg1, bg3, code, htmlFinishIcon, htmlLoading, htmlResultLayout,
        // rvContentBgParent, tvContent, tvContentSummary, tvTip. id keeps the one being tried, so
        // if both htmlLoading and tvTip are missing, the message names htmlLoading.
        int id;
        missingId: {
            id = R.id.bg1;
            View bg1 = ViewBindings.findChildViewById(rootView, id);
            if (bg1 == null) {
                break missingId;
            }
            id = R.id.bg3;
            RView bg3 = ViewBindings.findChildViewById(rootView, id);
            if (bg3 == null) {
                break missingId;
            }
            id = R.id.code;
            TextView code = ViewBindings.findChildViewById(rootView, id);
            if (code == null) {
                break missingId;
            }
            id = R.id.htmlFinishIcon;
            ImageView htmlFinishIcon = ViewBindings.findChildViewById(rootView, id);
            if (htmlFinishIcon == null) {
                break missingId;
            }
            id = R.id.htmlLoading;
            // The generic result is cast on assignment, so a view that isn't a ProgressBar under
            // this id throws ClassCastException here.
            ProgressBar htmlLoading = ViewBindings.findChildViewById(rootView, id);
            if (htmlLoading == null) {
                break missingId;
            }
            id = R.id.htmlResultLayout;
            LinearLayout htmlResultLayout = ViewBindings.findChildViewById(rootView, id);
            if (htmlResultLayout == null) {
                break missingId;
            }
            id = R.id.rvContentBgParent;
            RConstraintLayout rvContentBgParent = ViewBindings.findChildViewById(rootView, id);
            if (rvContentBgParent == null) {
                break missingId;
            }
            id = R.id.tvContent;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }
            id = R.id.tvContentSummary;
            TextView tvContentSummary = ViewBindings.findChildViewById(rootView, id);
            if (tvContentSummary == null) {
                break missingId;
            }
            id = R.id.tvTip;
            TextView tvTip = ViewBindings.findChildViewById(rootView, id);
            if (tvTip == null) {
                break missingId;
            }
            // Throws ClassCastException if the root isn't a FrameLayout.
            return new ChatItemAnswerHtmlBinding((FrameLayout) rootView, bg1, bg3, code, htmlFinishIcon, htmlLoading, htmlResultLayout, rvContentBgParent, tvContent, tvContentSummary, tvTip);
        }
        // getResourceName yields the package:type/name form used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
