/*
 * Maps the views of an uploaded-file row layout onto typed fields, so callers reach the icon, file
 * name, progress, state and error texts and the delete button without searching the view tree
 * themselves. Either inflate overload creates the layout and passes its root to bind. bind looks
 * up each of the seven children by id in a fixed order and builds the holder only when every one
 * is found; otherwise it throws, naming the first id it could not find. getRoot returns the
 * layout's own root.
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

import com.ruffian.library.widget.RConstraintLayout;
import com.ruffian.library.widget.RImageView;
import com.ruffian.library.widget.RTextView;
import com.ixvatia.chat.R;

/**
 * Every field is final and set once. An instance from bind has all fields filled, because bind
 * throws before constructing if any child is absent.
 */
public final class FragmentChatV2InputCapabilityUploadFileItemBinding implements ViewBinding {
  @NonNull
  public final RConstraintLayout rootLayout;

  @NonNull
  public final FrameLayout iconContainer;

  @NonNull
  public final RImageView fileIconImage;

  @NonNull
  public final ImageView uploadDeleteButton;

  @NonNull
  public final TextView fileNameText;

  @NonNull
  public final TextView uploadErrorStateText;

  @NonNull
  public final RTextView uploadProgressText;

  @NonNull
  public final TextView uploadStateText;

  /**
   * Stores the given views as they are, without checks; the non-null guarantee comes from callers
   * such as bind.
   */
  public FragmentChatV2InputCapabilityUploadFileItemBinding(@NonNull RConstraintLayout rootLayout,
      @NonNull FrameLayout iconContainer, @NonNull RImageView fileIconImage,
      @NonNull ImageView uploadDeleteButton, @NonNull TextView fileNameText,
      @NonNull TextView uploadErrorStateText, @NonNull RTextView uploadProgressText,
      @NonNull TextView uploadStateText) {
    this.rootLayout = rootLayout;
    this.iconContainer = iconContainer;
    this.fileIconImage = fileIconImage;
    this.uploadDeleteButton = uploadDeleteButton;
    this.fileNameText = fileNameText;
    this.uploadErrorStateText = uploadErrorStateText;
    this.uploadProgressText = uploadProgressText;
    this.uploadStateText = uploadStateText;
  }

  @Override
  @NonNull
  public RConstraintLayout getRoot() {
    // Returns the same object bind received, so it can be added to a container directly.
    return rootLayout;
  }

  @NonNull
  public static FragmentChatV2InputCapabilityUploadFileItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent the inflater cannot resolve the root's layout_ attributes against a
    // container, so the row has no parent LayoutParams until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatV2InputCapabilityUploadFileItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent produce LayoutParams for the root, while the add
    // itself is left to the explicit branch below.
    View root = inflater.inflate(R.layout.fragment_chat_v2_input_capability_upload_file_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatV2InputCapabilityUploadFileItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing child can be reported by name.
    int id;
    // Any break skips the return and falls through to the throw, with id still holding the failed
    // lookup; if several children are absent, the first one in this order is reported.
    missingId: {
      id = R.id.iconContainer;
      FrameLayout iconContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconContainer == null) {
        break missingId;
      }

      id = R.id.ivFileIcon;
      RImageView fileIconImage = ViewBindings.findChildViewById(rootView, id);
      if (fileIconImage == null) {
        break missingId;
      }

      id = R.id.ivFileUploadDelete;
      ImageView uploadDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (uploadDeleteButton == null) {
        break missingId;
      }

      id = R.id.tvFileName;
      TextView fileNameText = ViewBindings.findChildViewById(rootView, id);
      if (fileNameText == null) {
        break missingId;
      }

      id = R.id.tvFileUploadErrorState;
      TextView uploadErrorStateText = ViewBindings.findChildViewById(rootView, id);
      if (uploadErrorStateText == null) {
        break missingId;
      }

      id = R.id.tvFileUploadProgress;
      RTextView uploadProgressText = ViewBindings.findChildViewById(rootView, id);
      if (uploadProgressText == null) {
        break missingId;
      }

      id = R.id.tvFileUploadState;
      TextView uploadStateText = ViewBindings.findChildViewById(rootView, id);
      if (uploadStateText == null) {
        break missingId;
      }

      // The root itself must be an RConstraintLayout; any other root type fails here with a
      // ClassCastException instead of the missing-view error.
      return new FragmentChatV2InputCapabilityUploadFileItemBinding((RConstraintLayout) rootView,
          iconContainer, fileIconImage, uploadDeleteButton, fileNameText, uploadErrorStateText,
          uploadProgressText, uploadStateText);
    }
    // Turns the numeric id into its full resource name, in the package:id/entry form, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
