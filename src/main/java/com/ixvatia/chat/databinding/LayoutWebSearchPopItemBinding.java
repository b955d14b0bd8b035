/*
 * Wraps the views of the layout_web_search_pop_item entry: a LinearLayout root with a title,
 * content text, link icon, host name and time. The one-argument inflate delegates to the
 * three-argument one with a null parent, which inflates, optionally attaches and calls bind. bind
 * resolves the five children in the order they are declared and constructs the binding only when
 * every one is present; otherwise it throws a NullPointerException naming the first missing id.
 */
package com.ixvatia.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.chat.R;

/**
 * Typed handles to the views of R.layout.layout_web_search_pop_item, looked up once in bind.
 */
public final class LayoutWebSearchPopItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final ImageView linkIcon;

    @NonNull
    public final TextView tvHostName;

    @NonNull
    public final TextView tvTime;

    private LayoutWebSearchPopItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle,
            @NonNull TextView tvContent, @NonNull ImageView linkIcon, @NonNull TextView tvHostName,
            @NonNull TextView tvTime) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.tvContent = tvContent;
        this.linkIcon = linkIcon;
        this.tvHostName = tvHostName;
        this.tvTime = tvTime;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutWebSearchPopItemBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attachToParent false means the root is inflated standalone, so layout
        // attributes meant for a parent are not applied here.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutWebSearchPopItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the return value the inflated root rather than parent; attaching
        // happens below, so parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.layout_web_search_pop_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutWebSearchPopItemBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup assigns id first so a break carries the missing id out; e.g. if tvTitle,
        // tvContent and linkIcon are found but tvHostName is absent, the message names
        // id/tvHostName.
        missingId: {
            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tvContent;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.linkIcon;
            ImageView linkIcon = ViewBindings.findChildViewById(rootView, id);
            if (linkIcon == null) {
                break missingId;
            }

            id = R.id.tvHostName;
            TextView tvHostName = ViewBindings.findChildViewById(rootView, id);
            if (tvHostName == null) {
                break missingId;
            }

            id = R.id.tvTime;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            // The cast requires the inflated root to be a LinearLayout.
            return new LayoutWebSearchPopItemBinding((LinearLayout) rootView, tvTitle, tvContent, linkIcon,
                    tvHostName, tvTime);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
