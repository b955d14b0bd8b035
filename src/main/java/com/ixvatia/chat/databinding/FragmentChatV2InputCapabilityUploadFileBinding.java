/*
 * Binds the layout fragment_chat_v2_input_capability_upload_file, whose FrameLayout root holds one
 * included layout with ID layoutFile. bind finds that child and passes it to
 * FragmentChatV2InputCapabilityUploadFileItemBinding.bind, so the layoutFile field holds that
 * nested binding rather than a raw view.
 */
package com.ixvatia.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.chat.R;

public final class FragmentChatV2InputCapabilityUploadFileBinding implements ViewBinding {
    @NonNull
    public final FragmentChatV2InputCapabilityUploadFileItemBinding layoutFile;
    @NonNull
    public final FrameLayout rootView;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public FragmentChatV2InputCapabilityUploadFileBinding(@NonNull FrameLayout rootView, @NonNull FragmentChatV2InputCapabilityUploadFileItemBinding layoutFile) {
        this.rootView = rootView;
        this.layoutFile = layoutFile;
    }

    @NonNull
    public static FragmentChatV2InputCapabilityUploadFileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null; inflating with attachToRoot false
     * keeps the returned view as the new root that bind expects.
     */
    @NonNull
    public static FragmentChatV2InputCapabilityUploadFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_chat_v2_input_capability_upload_file, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentChatV2InputCapabilityUploadFileBinding bind(@NonNull View rootView) {
        int id = R.id.layoutFile;
        View layoutFile = ViewBindings.findChildViewById(rootView, id);
        if (layoutFile != null) {
            // The found child becomes the root of the nested binding, and its own child views are
            // reached through layoutFile's fields.
            FragmentChatV2InputCapabilityUploadFileItemBinding bindLayoutFile = FragmentChatV2InputCapabilityUploadFileItemBinding.bind(layoutFile);
            return new FragmentChatV2InputCapabilityUploadFileBinding((FrameLayout) rootView, bindLayoutFile);
        }
        // id never changes in this method, so this message always names layoutFile.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
