/*
 * Binds the chat_item_tip_divide layout. inflate builds the view tree and passes its root to bind.
 * bind finds the single required tvTip child and wraps it together with the root. Code that
 * already has the inflated view can call bind directly.
 */
package com.ixvatia.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvatia.chat.R;

/**
 * The views of R.layout.chat_item_tip_divide: a tip line between two dividers.
 */
public final class ChatItemTipDivideBinding implements ViewBinding {
    /**
     * The LinearLayout root that getRoot returns; it is set once in the constructor and never
     * replaced.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvTip;

    private ChatItemTipDivideBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTip) {
        this.rootView = rootView;
        this.tvTip = tvTip;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ChatItemTipDivideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatItemTipDivideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater build the root's layout params from parent,
        // and the call returns the inflated root itself rather than parent, which bind needs.
        View root = inflater.inflate(R.layout.chat_item_tip_divide, parent, false);
        // When attachToParent is true, parent must be non-null for this addView call.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatItemTipDivideBinding bind(@NonNull View rootView) {
        int id = R.id.tvTip;
        TextView tvTip = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvTip != null) {
            return new ChatItemTipDivideBinding((LinearLayout) rootView, tvTip);
        }
        // The id is turned into its resource name, so a layout without tvTip fails here with a
        // message such as "<package>:id/tvTip" instead of failing later where the view is used.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
