/*
 * Binds the recent-sessions screen. inflate creates the layout and hands it to bind. bind finds
 * the empty-state frame, the included search layout, the list and the refresh layout, in that
 * order. The search include is wrapped at once in its own LayoutRecentSessionSearchBinding, so
 * that field exposes a nested binding. Any missing view stops bind with an exception naming the
 * first absent id.
 */
package com.ixvatia.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.chat.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Typed handles to R.layout.fragment_recent_session: the search entry, the pull-to-refresh list
 * and the container the empty view is shown in.
 */
public final class FragmentRecentSessionBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout emptyContainer;

    /**
     * This field holds the nested binding of the included search layout, not the bare included
     * view.
     */
    @NonNull
    public final LayoutRecentSessionSearchBinding layoutSearch;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    private FragmentRecentSessionBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout emptyContainer,
            @NonNull LayoutRecentSessionSearchBinding layoutSearch, @NonNull RecyclerView recyclerView,
            @NonNull SmartRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.emptyContainer = emptyContainer;
        this.layoutSearch = layoutSearch;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRecentSessionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout params here; attaching is done by hand below when
        // attachToParent is true, and then parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_recent_session, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRecentSessionBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.emptyContainer;
            FrameLayout emptyContainer = ViewBindings.findChildViewById(rootView, id);
            if (emptyContainer == null) {
                break missingId;
            }
            // The include's id replaces the id of the included layout's root, so this lookup
            // returns that root.
            id = R.id.layoutSearch;
            View layoutSearch = ViewBindings.findChildViewById(rootView, id);
            if (layoutSearch == null) {
                break missingId;
            }
            // The search include is bound before the list and the refresh layout are looked up, so
            // an exception from that bind surfaces ahead of any missing-view error for those two.
            LayoutRecentSessionSearchBinding layoutSearchBinding = LayoutRecentSessionSearchBinding.bind(layoutSearch);
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.refreshLayout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }
            // All four lookups have succeeded here, and the root must be a FrameLayout or the cast
            // throws.
            return new FragmentRecentSessionBinding((FrameLayout) rootView, emptyContainer,
                    layoutSearchBinding, recyclerView, refreshLayout);
        }
        // id still names the first view that failed its check, and its resource name goes into the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
