/*
 * Wraps a fragment_chat_crop view tree that has already been inflated, since this class has no
 * inflate method. bind looks up five required children in a fixed order: the confirm text, the
 * reset text, the result frame, the crop preview and the result image. Only when all five are
 * found does it cast the root to ConstraintLayout and build the binding. The first missing view
 * ends the lookup with an exception.
 */
package com.ixvatia.chat.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvatia.chat.R;
import com.ixvatia.chat.widget.CropPreviewView;

/** Typed references to the views of fragment_chat_crop, the chat home's included crop layer. */
public final class FragmentChatCropBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView cropConfirm;
    @NonNull
    public final TextView cropReset;
    @NonNull
    public final FrameLayout layoutResult;
    /**
     * This field is typed as the custom CropPreviewView, so if the layout gives this id to any
     * other view class, the assignment in bind throws a ClassCastException.
     */
    @NonNull
    public final CropPreviewView photoPreview;
    @NonNull
    public final ImageView resultImage;

    private FragmentChatCropBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cropConfirm, @NonNull TextView cropReset, @NonNull FrameLayout layoutResult, @NonNull CropPreviewView photoPreview, @NonNull ImageView resultImage) {
        this.rootView = rootView;
        this.cropConfirm = cropConfirm;
        this.cropReset = cropReset;
        this.layoutResult = layoutResult;
        this.photoPreview = photoPreview;
        this.resultImage = resultImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentChatCropBinding bind(@NonNull View rootView) {
        // id always holds the last id looked up, so a failed check falls through to the throw
        // below with the first missing view's id. For example, with resultImage absent, the first
        // four lookups pass and the message names resultImage.
        int id = R.id.cropConfirm;
        TextView cropConfirm = ViewBindings.findChildViewById(rootView, id);
        if (cropConfirm != null) {
            id = R.id.cropReset;
            TextView cropReset = ViewBindings.findChildViewById(rootView, id);
            if (cropReset != null) {
                id = R.id.layoutResult;
                FrameLayout layoutResult = ViewBindings.findChildViewById(rootView, id);
                if (layoutResult != null) {
                    id = R.id.photoPreview;
                    CropPreviewView photoPreview = ViewBindings.findChildViewById(rootView, id);
                    if (photoPreview != null) {
                        id = R.id.resultImage;
                        ImageView resultImage = ViewBindings.findChildViewById(rootView, id);
                        if (resultImage != null) {
                            // The root is cast only after every child has been found, so a missing
                            // child is reported before a root of the wrong type.
                            return new FragmentChatCropBinding((ConstraintLayout) rootView, cropConfirm, cropReset, layoutResult, photoPreview, resultImage);
                        }
                    }
                }
            }
        }
        // The resource name turns the numeric id into a readable name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
