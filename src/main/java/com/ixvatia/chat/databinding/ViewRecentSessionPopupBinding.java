/*
 * Holds typed references to the views of the view_recent_session_popup layout, so callers reach
 * its rows, icons and text view without searching the tree again. Both inflate overloads build the
 * view tree from the layout resource and pass it to bind. bind looks up every required child by ID
 * and constructs the holder, or throws if any child is absent. The root, a
 * TransparentOverlayLinearLayout, is exposed through getRoot() and also through the root field.
 */
package com.ixvatia.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ruffian.library.widget.RImageView;
import com.ruffian.library.widget.RLinearLayout;
import com.ixvatia.chat.R;
import com.ixvatia.common.view.TransparentOverlayLinearLayout;

public final class ViewRecentSessionPopupBinding implements ViewBinding {
    /**
     * Top of the inflated tree. getRoot() returns it, and it is what gets added to a parent when
     * attachToParent is true.
     */
    @NonNull
    public final com.ixvatia.common.view.TransparentOverlayLinearLayout rootView;

    @NonNull
    public final RImageView ivBot;

    @NonNull
    public final RImageView ivTop;

    @NonNull
    public final RLinearLayout llBotShare;

    @NonNull
    public final RLinearLayout llOpenChatAlone;

    @NonNull
    public final RLinearLayout llOptionsMenu;

    @NonNull
    public final RLinearLayout llRecentSessionDelete;

    @NonNull
    public final RLinearLayout llRecentSessionEdit;

    @NonNull
    public final RLinearLayout llRecentSessionFontSize;

    @NonNull
    public final RLinearLayout llRecentSessionShare;

    @NonNull
    public final RLinearLayout llRecentSessionTop;

    /**
     * Same object as rootView. bind casts the root view once and passes it to the constructor
     * twice.
     */
    @NonNull
    public final com.ixvatia.common.view.TransparentOverlayLinearLayout root;

    @NonNull
    public final AppCompatTextView tvTopText;

    /**
     * Stores the given views without checking them. bind is the path that guarantees none is null
     * and that root and rootView are the same view.
     */
    public ViewRecentSessionPopupBinding(
            @NonNull com.ixvatia.common.view.TransparentOverlayLinearLayout rootView,
            @NonNull RImageView ivBot,
            @NonNull RImageView ivTop,
            @NonNull RLinearLayout llBotShare,
            @NonNull RLinearLayout llOpenChatAlone,
            @NonNull RLinearLayout llOptionsMenu,
            @NonNull RLinearLayout llRecentSessionDelete,
            @NonNull RLinearLayout llRecentSessionEdit,
            @NonNull RLinearLayout llRecentSessionFontSize,
            @NonNull RLinearLayout llRecentSessionShare,
            @NonNull RLinearLayout llRecentSessionTop,
            @NonNull com.ixvatia.common.view.TransparentOverlayLinearLayout root,
            @NonNull AppCompatTextView tvTopText
    ) {
        this.rootView = rootView;
        this.ivBot = ivBot;
        this.ivTop = ivTop;
        this.llBotShare = llBotShare;
        this.llOpenChatAlone = llOpenChatAlone;
        this.llOptionsMenu = llOptionsMenu;
        this.llRecentSessionDelete = llRecentSessionDelete;
        this.llRecentSessionEdit = llRecentSessionEdit;
        this.llRecentSessionFontSize = llRecentSessionFontSize;
        this.llRecentSessionShare = llRecentSessionShare;
        this.llRecentSessionTop = llRecentSessionTop;
        this.root = root;
        this.tvTopText = tvTopText;
    }

    @Override
    @NonNull
    public com.ixvatia.common.view.TransparentOverlayLinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and does not attach. With a null parent, LayoutInflater does not
     * turn the root's layout_* attributes into LayoutParams.
     */
    @NonNull
    public static ViewRecentSessionPopupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewRecentSessionPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, and attaching is done by hand below. When
        // attachToParent is true, parent must therefore be non-null.
        View root = inflater.inflate(R.layout.view_recent_session_popup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewRecentSessionPopupBinding bind(@NonNull View rootView) {
        int id;
        // break missingId skips the return at the end of the block and falls through to the throw
        // below. Only a full set of views reaches the constructor.
        missingId: {
            id = R.id.ivBot;
            RImageView ivBot = ViewBindings.findChildViewById(rootView, id);
            if (ivBot == null) {
                break missingId;
            }

            id = R.id.ivTop;
            RImageView ivTop = ViewBindings.findChildViewById(rootView, id);
            if (ivTop == null) {
                break missingId;
            }

            id = R.id.llBotShare;
            RLinearLayout llBotShare = ViewBindings.findChildViewById(rootView, id);
            if (llBotShare == null) {
                break missingId;
            }

            id = R.id.llOpenChatAlone;
            RLinearLayout llOpenChatAlone = ViewBindings.findChildViewById(rootView, id);
            if (llOpenChatAlone == null) {
                break missingId;
            }

            id = R.id.llOptionsMenu;
            RLinearLayout llOptionsMenu = ViewBindings.findChildViewById(rootView, id);
            if (llOptionsMenu == null) {
                break missingId;
            }

            id = R.id.llRecentSessionDelete;
            RLinearLayout llRecentSessionDelete = ViewBindings.findChildViewById(rootView, id);
            if (llRecentSessionDelete == null) {
                break missingId;
            }

            id = R.id.llRecentSessionEdit;
            RLinearLayout llRecentSessionEdit = ViewBindings.findChildViewById(rootView, id);
            if (llRecentSessionEdit == null) {
                break missingId;
            }

            id = R.id.llRecentSessionFontSize;
            RLinearLayout llRecentSessionFontSize = ViewBindings.findChildViewById(rootView, id);
            if (llRecentSessionFontSize == null) {
                break missingId;
            }

            id = R.id.llRecentSessionShare;
            RLinearLayout llRecentSessionShare = ViewBindings.findChildViewById(rootView, id);
            if (llRecentSessionShare == null) {
                break missingId;
            }

            id = R.id.llRecentSessionTop;
            RLinearLayout llRecentSessionTop = ViewBindings.findChildViewById(rootView, id);
            if (llRecentSessionTop == null) {
                break missingId;
            }

            // If the layout's root is not a TransparentOverlayLinearLayout, this cast throws
            // ClassCastException instead of the missing-view exception.
            com.ixvatia.common.view.TransparentOverlayLinearLayout root = (com.ixvatia.common.view.TransparentOverlayLinearLayout) rootView;

            id = R.id.tvTopText;
            AppCompatTextView tvTopText = ViewBindings.findChildViewById(rootView, id);
            if (tvTopText == null) {
                break missingId;
            }

            return new ViewRecentSessionPopupBinding((com.ixvatia.common.view.TransparentOverlayLinearLayout) rootView, ivBot,
                    ivTop, llBotShare, llOpenChatAlone, llOptionsMenu, llRecentSessionDelete, llRecentSessionEdit,
                    llRecentSessionFontSize, llRecentSessionShare, llRecentSessionTop, root, tvTopText);
        }
        // getResourceName turns the numeric ID into its "package:type/entry" form, so the message
        // names the view rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
