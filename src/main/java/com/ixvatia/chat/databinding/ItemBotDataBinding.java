/*
 * Wraps the views of one bot entry of item_bot_data: a ConstraintLayout root with an avatar image,
 * a name, a description and an RTextView button. Callers get it through the three-argument inflate
 * or through bind on an already inflated view; both paths resolve the four children by id before
 * the private constructor runs. rootView stays private and is read through getRoot.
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
import com.ruffian.library.widget.RTextView;

/**
 * Typed handles to R.layout.item_bot_data, one bot of the bot list: avatar, name, description and
 * the add/open button.
 */
public final class ItemBotDataBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivBotAvatar;

    @NonNull
    public final RTextView tvAddBot;

    @NonNull
    public final TextView tvBotDesc;

    @NonNull
    public final TextView tvBotName;

    private ItemBotDataBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBotAvatar,
            @NonNull RTextView tvAddBot, @NonNull TextView tvBotDesc, @NonNull TextView tvBotName) {
        this.rootView = rootView;
        this.ivBotAvatar = ivBotAvatar;
        this.tvAddBot = tvAddBot;
        this.tvBotDesc = tvBotDesc;
        this.tvBotName = tvBotName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBotDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Only this three-argument inflate is offered, so callers state the parent and whether to
        // attach; the inflater is told not to attach, and addView below needs a non-null parent
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.item_bot_data, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBotDataBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup writes its id first, so leaving the block by break carries the missing id
        // out; e.g. if avatar and button are found but tvBotDesc is absent, id equals
        // R.id.tvBotDesc and the message names it.
        missingId: {
            id = R.id.ivBotAvatar;
            ImageView ivBotAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivBotAvatar == null) {
                break missingId;
            }
            id = R.id.tvAddBot;
            RTextView tvAddBot = ViewBindings.findChildViewById(rootView, id);
            if (tvAddBot == null) {
                break missingId;
            }
            id = R.id.tvBotDesc;
            TextView tvBotDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvBotDesc == null) {
                break missingId;
            }
            id = R.id.tvBotName;
            TextView tvBotName = ViewBindings.findChildViewById(rootView, id);
            if (tvBotName == null) {
                break missingId;
            }
            // The root must be a ConstraintLayout for this cast to succeed.
            return new ItemBotDataBinding((ConstraintLayout) rootView, ivBotAvatar, tvAddBot, tvBotDesc, tvBotName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
