/*
 * Binds the my-bots list screen. It has a LinearLayout root, the list, the edit toggle text and
 * the title. inflate creates the layout and passes it to bind. bind checks recyclerView,
 * tvMyBotEdit and tvTitle in that order, and stops at the first one that is missing.
 */
package com.ixvatia.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.chat.R;

/**
 * Typed handles to R.layout.fragment_my_bot_list: the title bar with its edit switch and the list.
 */
public final class FragmentMyBotListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView tvMyBotEdit;

    @NonNull
    public final TextView tvTitle;

    private FragmentMyBotListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView,
            @NonNull TextView tvMyBotEdit, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.tvMyBotEdit = tvMyBotEdit;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * This is the only inflate form, so the parent and the attach flag are always supplied by the
     * caller.
     */
    @NonNull
    public static FragmentMyBotListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with parent and false returns the layout's own root, with params built for
        // parent, rather than the parent itself.
        View root = inflater.inflate(R.layout.fragment_my_bot_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMyBotListBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block gives every failed lookup one exit, with id holding the view that was
        // not found.
        missingId: {
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.tvMyBotEdit;
            TextView tvMyBotEdit = ViewBindings.findChildViewById(rootView, id);
            if (tvMyBotEdit == null) {
                break missingId;
            }
            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            // This line is reached only when all three children exist, and the root must be a
            // LinearLayout for the cast.
            return new FragmentMyBotListBinding((LinearLayout) rootView, recyclerView, tvMyBotEdit, tvTitle);
        }
        // With tvTitle missing, for instance, the first two lookups pass and this message names
        // tvTitle.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
