/*
 * Binds one row of the my-bots list. The only entry point is the three-argument inflate, which
 * creates the row and passes it to bind. bind requires seven children, looked up in a fixed order:
 * icon, delete button, content container, not-editable veil, description, name and badge. It casts
 * the root to FrameLayout only after all seven are found. The first missing view stops the lookup
 * with an exception naming that view's id.
 */
package com.ixvatia.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.chat.R;
import com.ruffian.library.widget.RConstraintLayout;
import com.ruffian.library.widget.RTextView;

/**
 * Typed handles to R.layout.fragment_my_bot_item, one of my bots: icon, name, description, the
 * recommendation badge and, in edit mode, the delete button or the not-editable veil.
 */
public final class FragmentMyBotItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final ImageView ivDelete;

    @NonNull
    public final RConstraintLayout layoutContent;

    /**
     * This view is typed as a plain View, so any view class carrying this id satisfies bind.
     */
    @NonNull
    public final View notEditView;

    @NonNull
    public final TextView tvDesc;

    @NonNull
    public final TextView tvName;

    /**
     * The badge uses the library's RTextView, and the view under this id must be of that type or
     * the assignment in bind fails.
     */
    @NonNull
    public final RTextView tvRedPoint;

    private FragmentMyBotItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView icon,
            @NonNull ImageView ivDelete, @NonNull RConstraintLayout layoutContent, @NonNull View notEditView,
            @NonNull TextView tvDesc, @NonNull TextView tvName, @NonNull RTextView tvRedPoint) {
        this.rootView = rootView;
        this.icon = icon;
        this.ivDelete = ivDelete;
        this.layoutContent = layoutContent;
        this.notEditView = notEditView;
        this.tvDesc = tvDesc;
        this.tvName = tvName;
        this.tvRedPoint = tvRedPoint;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Unlike most bindings here, this class has no one-argument inflate, so callers must pass a
     * parent, which may be null, and the attach flag.
     */
    @NonNull
    public static FragmentMyBotItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed with false, so the row gets the parent's layout params but is added
        // to parent only when attachToParent is true, and then parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_my_bot_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMyBotItemBinding bind(@NonNull View rootView) {
        int id;
        // Every failed check below breaks here. For example, if layoutContent is missing, icon and
        // ivDelete have been found, id still names layoutContent, and the throw reports it.
        missingId: {
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }
            id = R.id.ivDelete;
            ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
            if (ivDelete == null) {
                break missingId;
            }
            id = R.id.layoutContent;
            RConstraintLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
            if (layoutContent == null) {
                break missingId;
            }
            id = R.id.notEditView;
            // The lookup finds any view class, so this check fails only when no child at all
            // carries the id.
            View notEditView = ViewBindings.findChildViewById(rootView, id);
            if (notEditView == null) {
                break missingId;
            }
            id = R.id.tvDesc;
            TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }
            id = R.id.tvName;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }
            id = R.id.tvRedPoint;
            RTextView tvRedPoint = ViewBindings.findChildViewById(rootView, id);
            if (tvRedPoint == null) {
                break missingId;
            }
            // Seven successful lookups are needed to get here, and the outer cast then requires
            // the root to be a FrameLayout.
            return new FragmentMyBotItemBinding((FrameLayout) rootView, icon, ivDelete, layoutContent,
                    notEditView, tvDesc, tvName, tvRedPoint);
        }
        // The resource name makes the exception message readable instead of showing a raw integer
        // id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
