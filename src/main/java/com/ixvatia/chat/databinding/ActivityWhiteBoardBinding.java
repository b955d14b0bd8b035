/*
 * Builds a binding over activity_white_board by finding the title bar and the frame container
 * under a LinearLayout root. inflate creates the view unattached, adds it to parent only on
 * request, and passes it to bind. bind looks the views up in order and, at the first one missing,
 * throws a NullPointerException that names that view's resource.
 */
package com.ixvatia.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.chat.R;
import com.ixvatia.titlebar.TitleBar;

/**
 * Typed handles to the views of R.layout.activity_white_board, looked up once in bind.
 */
public final class ActivityWhiteBoardBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final FrameLayout containerView;

    private ActivityWhiteBoardBinding(@NonNull LinearLayout rootView, @NonNull TitleBar titleBar,
            @NonNull FrameLayout containerView) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.containerView = containerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWhiteBoardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWhiteBoardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The view is inflated unattached, and parent is dereferenced below, so attachToParent
        // true needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_white_board, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWhiteBoardBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block sends each failed lookup to one error path, with id still holding the
        // view that was missing. Reaching the return means both views were found.
        missingId: {
            id = R.id.titleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.containerView;
            FrameLayout containerView = ViewBindings.findChildViewById(rootView, id);
            if (containerView == null) {
                break missingId;
            }

            return new ActivityWhiteBoardBinding((LinearLayout) rootView, titleBar, containerView);
        }
        // getResourceName turns the numeric id into its readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
