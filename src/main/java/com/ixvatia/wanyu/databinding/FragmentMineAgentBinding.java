/*
 * Binds fragment_mine_agent: a FrameLayout root holding a SmartRefreshLayout, a RecyclerView, two
 * LinearLayout groups and two text views. inflate builds the tree and bind resolves all six
 * children in field order, throwing on the first one missing, so every field is non-null once a
 * binding exists. FragmentMineCardBinding resolves the same ids except tvEmpty, so the two
 * bindings expose matching field names for those shared views.
 */
package com.ixvatia.wanyu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvatia.wanyu.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** Binding for fragment_mine_agent: Mine's agent lists (refreshable grid, empty text, login prompt). */
public final class FragmentMineAgentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final LinearLayout llNotLogin;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvGoLogin;

  private FragmentMineAgentBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout llEmpty, @NonNull LinearLayout llNotLogin, @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout, @NonNull TextView tvEmpty, @NonNull TextView tvGoLogin) {
    this.rootView = rootView;
    this.llEmpty = llEmpty;
    this.llNotLogin = llNotLogin;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.tvEmpty = tvEmpty;
    this.tvGoLogin = tvGoLogin;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineAgentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineAgentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached by hand after inflation with the parent's layout params, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mine_agent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineAgentBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that a break reports the view actually missing; with six
    // lookups, a layout lacking both llNotLogin and tvEmpty reports only llNotLogin, because it
    // comes first.
    missingId: {
      id = R.id.llEmpty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }
      id = R.id.llNotLogin;
      LinearLayout llNotLogin = ViewBindings.findChildViewById(rootView, id);
      if (llNotLogin == null) {
        break missingId;
      }
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      // findChildViewById returns the generic type unchecked, so a view of another class under
      // this id throws ClassCastException at this assignment rather than taking the missing-id
      // path.
      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }
      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }
      id = R.id.tvGoLogin;
      TextView tvGoLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvGoLogin == null) {
        break missingId;
      }
      // The root must be a FrameLayout or this cast throws, even though every child lookup
      // succeeded.
      return new FragmentMineAgentBinding((FrameLayout) rootView, llEmpty, llNotLogin, recyclerView, refreshLayout, tvEmpty, tvGoLogin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
