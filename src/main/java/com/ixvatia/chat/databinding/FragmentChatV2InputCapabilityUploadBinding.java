/*
 * Binds the layout fragment_chat_v2_input_capability_upload. inflate loads it, and bind resolves
 * six children by ID in a fixed order before the constructor stores them with the ConstraintLayout
 * root. The children include titleGroup, a ConstraintLayout Group that applies its visibility to
 * the views it references, and layoutUploadImage, an InputFileRoundedRecyclerView. A lookup that
 * returns null stops binding with an exception naming that ID.
 */
package com.ixvatia.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.chat.R;
import com.ixvatia.chat.ui.chat.view.InputFileRoundedRecyclerView;

public final class FragmentChatV2InputCapabilityUploadBinding implements ViewBinding {
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final ImageView ivIcon;
    @NonNull
    public final InputFileRoundedRecyclerView layoutUploadImage;
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final Group titleGroup;
    @NonNull
    public final TextView tvName;
    /**
     * Held as a plain View, so bind casts nothing here, and a view of any class with the ID
     * vDivider is accepted.
     */
    @NonNull
    public final View vDivider;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public FragmentChatV2InputCapabilityUploadBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivClose, @NonNull ImageView ivIcon, @NonNull InputFileRoundedRecyclerView layoutUploadImage, @NonNull Group titleGroup, @NonNull TextView tvName, @NonNull View vDivider) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.ivIcon = ivIcon;
        this.layoutUploadImage = layoutUploadImage;
        this.titleGroup = titleGroup;
        this.tvName = tvName;
        this.vDivider = vDivider;
    }

    @NonNull
    public static FragmentChatV2InputCapabilityUploadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is inflated with attachToRoot false and then added separately, so the value
     * returned is the new root rather than the parent. When attachToParent is true, parent must be
     * non-null.
     */
    @NonNull
    public static FragmentChatV2InputCapabilityUploadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_chat_v2_input_capability_upload, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentChatV2InputCapabilityUploadBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress, so a null result leaves it naming that view. For
        // example, if titleGroup is missing, the message names titleGroup and tvName and vDivider
        // are never checked.
        int id = R.id.ivClose;
        ImageView ivClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (ivClose != null) {
            id = R.id.ivIcon;
            ImageView ivIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivIcon != null) {
                id = R.id.layoutUploadImage;
                InputFileRoundedRecyclerView layoutUploadImage = (InputFileRoundedRecyclerView) ViewBindings.findChildViewById(rootView, id);
                if (layoutUploadImage != null) {
                    id = R.id.titleGroup;
                    Group titleGroup = (Group) ViewBindings.findChildViewById(rootView, id);
                    if (titleGroup != null) {
                        id = R.id.tvName;
                        TextView tvName = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (tvName != null) {
                            id = R.id.vDivider;
                            View vDivider = ViewBindings.findChildViewById(rootView, id);
                            if (vDivider != null) {
                                // The root is cast to ConstraintLayout only after all six children
                                // are found, so another root type fails here with a
                                // ClassCastException.
                                return new FragmentChatV2InputCapabilityUploadBinding((ConstraintLayout) rootView, ivClose, ivIcon, layoutUploadImage, titleGroup, tvName, vDivider);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName expands the int ID into package:type/entry form for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
