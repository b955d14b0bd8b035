/*
 * Binds the view_home_page_fission_enter layout, a FrameLayout root with two ImageViews. The root
 * field is private, so callers reach it only through getRoot, while the two images are public
 * fields. The one-argument inflate forwards to the three-argument one with no parent; that one
 * inflates detached, optionally attaches, and passes the root to bind. bind builds the binding or
 * throws naming the first absent id.
 */
package com.ixvatia.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.chat.R;

/**
 * Typed handles to R.layout.view_home_page_fission_enter: the floating referral entry's picture
 * and its close button.
 */
public final class ViewHomePageFissionEnterBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final ImageView ivFissionEnter;

    private ViewHomePageFissionEnterBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivClose,
            @NonNull ImageView ivFissionEnter) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.ivFissionEnter = ivFissionEnter;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewHomePageFissionEnterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewHomePageFissionEnterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here, so inflate returns the layout's own root rather than the
        // parent, and bind searches from that root.
        View root = inflater.inflate(R.layout.view_home_page_fission_enter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewHomePageFissionEnterBinding bind(@NonNull View rootView) {
        int id;
        // ivClose is checked before ivFissionEnter, so a layout missing both reports ivClose.
        missingId: {
            id = R.id.ivClose;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }
            id = R.id.ivFissionEnter;
            ImageView ivFissionEnter = ViewBindings.findChildViewById(rootView, id);
            if (ivFissionEnter == null) {
                break missingId;
            }
            return new ViewHomePageFissionEnterBinding((FrameLayout) rootView, ivClose, ivFissionEnter);
        }
        // Reached only through a break; the successful path returns from inside the block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
