/*
 * Binds a layout whose views are inflated straight into a caller's parent instead of under a root
 * of their own. inflateInto adds the content to parent and then binds parent itself, so rootView
 * is the caller's ViewGroup and each required id is looked up among all of its descendants. A
 * missing id fails bind with a NullPointerException naming the first absent one.
 */
package com.ixvatia.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ruffian.library.widget.RTextView;
import com.ixvatia.chat.R;

public final class ChatItemAnswerCoinsBinding implements ViewBinding {
    /**
     * A plain View because it is whatever bind received; after inflateInto it is the parent, not a
     * view created from this layout.
     */
    @NonNull
    public final View rootView;

    @NonNull
    public final View centerLine;

    @NonNull
    public final ConstraintLayout clAnswerCoins;

    @NonNull
    public final TextView tvCoinsContent;

    @NonNull
    public final TextView tvCoinsTitle;

    @NonNull
    public final RTextView tvComplete;

    public ChatItemAnswerCoinsBinding(@NonNull View rootView, @NonNull View centerLine,
            @NonNull ConstraintLayout clAnswerCoins, @NonNull TextView tvCoinsContent,
            @NonNull TextView tvCoinsTitle, @NonNull RTextView tvComplete) {
        this.rootView = rootView;
        this.centerLine = centerLine;
        this.clAnswerCoins = clAnswerCoins;
        this.tvCoinsContent = tvCoinsContent;
        this.tvCoinsTitle = tvCoinsTitle;
        this.tvComplete = tvComplete;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatItemAnswerCoinsBinding inflateInto(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // @NonNull is not enforced at runtime, so a null parent is rejected here with the message
        // parent before inflation.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches when parent is non-null, so the new views join
        // parent's children; the returned parent is not needed.
        inflater.inflate(R.layout.chat_item_answer_coins, parent);
        // Lookups search every descendant of parent, so a child already in parent that carries one
        // of these ids can be found instead of the new one.
        return bind(parent);
    }

    @NonNull
    public static ChatItemAnswerCoinsBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.centerLine;
            View centerLine = ViewBindings.findChildViewById(rootView, id);
            if (centerLine == null) {
                break missingId;
            }

            id = R.id.clAnswerCoins;
            ConstraintLayout clAnswerCoins = ViewBindings.findChildViewById(rootView, id);
            if (clAnswerCoins == null) {
                break missingId;
            }

            id = R.id.tvCoinsContent;
            TextView tvCoinsContent = ViewBindings.findChildViewById(rootView, id);
            if (tvCoinsContent == null) {
                break missingId;
            }

            id = R.id.tvCoinsTitle;
            TextView tvCoinsTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvCoinsTitle == null) {
                break missingId;
            }

            id = R.id.tvComplete;
            RTextView tvComplete = ViewBindings.findChildViewById(rootView, id);
            if (tvComplete == null) {
                break missingId;
            }

            // No cast: any View holding the required children is accepted as the root.
            return new ChatItemAnswerCoinsBinding(rootView, centerLine, clAnswerCoins, tvCoinsContent,
                    tvCoinsTitle, tvComplete);
        }
        // id holds the first missing id: with centerLine and clAnswerCoins found but
        // tvCoinsContent absent, the message names the resource of R.id.tvCoinsContent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
