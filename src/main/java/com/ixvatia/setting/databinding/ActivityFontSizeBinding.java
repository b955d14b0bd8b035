/*
 * Inflates or wraps the font size screen's layout and finds its preview title, preview content and
 * seek bar once, so callers use typed fields instead of repeated lookups. Both inflate overloads
 * end in bind, which checks every required view and fails with the resource name of the first one
 * it cannot find.
 */
package com.ixvatia.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.ixvatia.setting.R;

/**
 * Typed handles to the views of R.layout.activity_font_size, looked up once in bind.
 */
public final class ActivityFontSizeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPreviewTitle;

  @NonNull
  public final TextView tvPreviewContent;

  @NonNull
  public final SeekBar seekBar;

  private ActivityFontSizeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvPreviewTitle,
      @NonNull TextView tvPreviewContent,
      @NonNull SeekBar seekBar) {
    this.rootView = rootView;
    this.tvPreviewTitle = tvPreviewTitle;
    this.tvPreviewContent = tvPreviewContent;
    this.seekBar = seekBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFontSizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFontSizeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated with attach set to false and added to the parent afterwards. A
    // non-null parent still supplies the layout params, and bind receives the inflated root rather
    // than the parent.
    View root = inflater.inflate(R.layout.activity_font_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFontSizeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so breaking out of this block leaves id at the
    // view that was missing. For example, when only seek_bar is absent, the message below names
    // seek_bar's resource.
    missingId: {
      id = R.id.tv_preview_title;
      TextView tvPreviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewTitle == null) {
        break missingId;
      }

      id = R.id.tv_preview_content;
      TextView tvPreviewContent = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewContent == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; a root of any other type throws
      // ClassCastException here.
      return new ActivityFontSizeBinding((LinearLayout) rootView, tvPreviewTitle, tvPreviewContent, seekBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
