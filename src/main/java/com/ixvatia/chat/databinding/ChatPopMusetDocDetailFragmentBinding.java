/*
 * Wraps the layout chat_pop_muset_doc_detail_fragment, whose root FrameLayout is the only view the
 * binding exposes; inflate hands that root to bind, which builds the binding without looking up
 * any child by ID.
 */
package com.ixvatia.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvatia.chat.R;

public final class ChatPopMusetDocDetailFragmentBinding implements ViewBinding {
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final FrameLayout rootView;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public ChatPopMusetDocDetailFragmentBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container) {
        this.rootView = rootView;
        this.container = container;
    }

    @NonNull
    public static ChatPopMusetDocDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatPopMusetDocDetailFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.chat_pop_muset_doc_detail_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatPopMusetDocDetailFragmentBinding bind(@NonNull View rootView) {
        // rootView and container both receive the same FrameLayout, so container is the root
        // itself, not a child view; a root of another type fails at the cast.
        if (rootView != null) {
            FrameLayout frameLayout = (FrameLayout) rootView;
            return new ChatPopMusetDocDetailFragmentBinding(frameLayout, frameLayout);
        }
        // A null rootView ends here with a NullPointerException whose message is only the
        // parameter name.
        throw new NullPointerException("rootView");
    }
}
