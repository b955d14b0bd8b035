/*
 * Binds item_agent_action_popup, a row whose RLinearLayout root holds an icon and a name. Each
 * inflate call creates a fresh row and bind resolves the two children, throwing on the first one
 * missing; the root must be an RLinearLayout.
 */
package com.ixvatia.wanyu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvatia.wanyu.R;
import com.ruffian.library.widget.RLinearLayout;

/** Binding for item_agent_action_popup: one action of the agent popup, its icon and name. */
public final class ItemAgentActionPopupBinding implements ViewBinding {
  /**
   * Kept with the library widget's own type, and getRoot returns that type, so callers need no
   * cast to use it.
   */
  @NonNull
  private final RLinearLayout rootView;

  @NonNull
  public final ImageView ivActionIcon;

  @NonNull
  public final TextView tvActionName;

  private ItemAgentActionPopupBinding(@NonNull RLinearLayout rootView, @NonNull ImageView ivActionIcon, @NonNull TextView tvActionName) {
    this.rootView = rootView;
    this.ivActionIcon = ivActionIcon;
    this.tvActionName = tvActionName;
  }

  @Override
  @NonNull
  public RLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAgentActionPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAgentActionPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added by hand after inflation, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_agent_action_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAgentActionPopupBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a miss on tvActionName reports tvActionName, not
    // ivActionIcon.
    missingId: {
      id = R.id.ivActionIcon;
      ImageView ivActionIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivActionIcon == null) {
        break missingId;
      }
      id = R.id.tvActionName;
      TextView tvActionName = ViewBindings.findChildViewById(rootView, id);
      if (tvActionName == null) {
        break missingId;
      }
      // Throws ClassCastException if the root is any other layout class.
      return new ItemAgentActionPopupBinding((RLinearLayout) rootView, ivActionIcon, tvActionName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
