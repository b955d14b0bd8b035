/*
 * Wraps the views of layout_recent_session_search: a FrameLayout root with one LinearLayout,
 * llSearch. Only the three-argument inflate and bind are offered, and bind needs just one lookup,
 * so it checks llSearch directly without a labeled block. rootView is private and reached through
 * getRoot.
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

/**
 * Typed handles to R.layout.layout_recent_session_search, the search entry above the recent
 * conversation list.
 */
public final class LayoutRecentSessionSearchBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout llSearch;

    private LayoutRecentSessionSearchBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout llSearch) {
        this.rootView = rootView;
        this.llSearch = llSearch;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutRecentSessionSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach; addView below does so when asked, which requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.layout_recent_session_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutRecentSessionSearchBinding bind(@NonNull View rootView) {
        int id = R.id.llSearch;
        LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
        // With a single child, the null check can throw at once; the message carries the resource
        // name of R.id.llSearch.
        if (llSearch == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast requires the layout's root to be a FrameLayout.
        return new LayoutRecentSessionSearchBinding((FrameLayout) rootView, llSearch);
    }
}
