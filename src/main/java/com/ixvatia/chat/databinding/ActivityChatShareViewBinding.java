/*
 * Connects the chat share screen layout to typed references for its required views. Both inflate
 * paths end in bind, which looks up each id under the root, and the constructor stores what bind
 * found in final fields. A layout missing any required id fails inside bind with a
 * NullPointerException naming that id, instead of failing later at a field access. The share popup
 * area is exposed as a nested ShareLayoutBottomPopBinding built from the view found under its id.
 */
package com.ixvatia.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.chat.R;
import com.ixvatia.common.utils.screenshot.ShareBottomLayout;
import com.ixvatia.share.databinding.ShareLayoutBottomPopBinding;

public final class ActivityChatShareViewBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final WebView chatWebView;

    @NonNull
    public final NestedScrollView createShareImageScrollView;

    /**
     * Holds a nested binding rather than a view; the popup's own child views are reached through
     * that binding's fields.
     */
    @NonNull
    public final ShareLayoutBottomPopBinding layoutShareChat;

    @NonNull
    public final View pageBg;

    @NonNull
    public final ShareBottomLayout shareBottomLayout;

    @NonNull
    public final LinearLayout shareChatContentLayout;

    public ActivityChatShareViewBinding(@NonNull ConstraintLayout rootView,
            @NonNull WebView chatWebView, @NonNull NestedScrollView createShareImageScrollView,
            @NonNull ShareLayoutBottomPopBinding layoutShareChat, @NonNull View pageBg,
            @NonNull ShareBottomLayout shareBottomLayout,
            @NonNull LinearLayout shareChatContentLayout) {
        this.rootView = rootView;
        this.chatWebView = chatWebView;
        this.createShareImageScrollView = createShareImageScrollView;
        this.layoutShareChat = layoutShareChat;
        this.pageBg = pageBg;
        this.shareBottomLayout = shareBottomLayout;
        this.shareChatContentLayout = shareChatContentLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityChatShareViewBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root's layout_ attributes are not turned into layout params, so
        // code that adds this view later must supply them.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityChatShareViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached even when attaching, because inflate with attach true would return
        // the parent instead of the new root; the root is then added by hand, and attachToParent
        // true needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_chat_share_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityChatShareViewBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.chatWebView;
            // findChildViewById searches the descendants of rootView, not rootView itself, and
            // yields null when the id is absent; the typed local then relies on the view having
            // that type.
            WebView chatWebView = ViewBindings.findChildViewById(rootView, id);
            if (chatWebView == null) {
                break missingId;
            }

            id = R.id.createShareImageScrollView;
            NestedScrollView createShareImageScrollView = ViewBindings.findChildViewById(rootView, id);
            if (createShareImageScrollView == null) {
                break missingId;
            }

            id = R.id.layoutShareChat;
            View layoutShareChat = ViewBindings.findChildViewById(rootView, id);
            if (layoutShareChat == null) {
                break missingId;
            }
            // The nested binding is built as soon as its view is found, before the remaining
            // lookups run.
            ShareLayoutBottomPopBinding binding_layoutShareChat = ShareLayoutBottomPopBinding.bind(layoutShareChat);

            id = R.id.pageBg;
            View pageBg = ViewBindings.findChildViewById(rootView, id);
            if (pageBg == null) {
                break missingId;
            }

            id = R.id.shareBottomLayout;
            ShareBottomLayout shareBottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (shareBottomLayout == null) {
                break missingId;
            }

            id = R.id.shareChatContentLayout;
            LinearLayout shareChatContentLayout = ViewBindings.findChildViewById(rootView, id);
            if (shareChatContentLayout == null) {
                break missingId;
            }

            // Requires the layout's root to be a ConstraintLayout; any other root type throws
            // ClassCastException here, after every id was found.
            return new ActivityChatShareViewBinding((ConstraintLayout) rootView, chatWebView,
                    createShareImageScrollView, binding_layoutShareChat, pageBg, shareBottomLayout,
                    shareChatContentLayout);
        }
        // Reached only through a break, with id holding the last id tried: if chatWebView is found
        // but createShareImageScrollView is not, id is R.id.createShareImageScrollView and its
        // resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
