/*
 * Binds activity_mine, a LinearLayout root holding a title bar, an included header, a TabLayout
 * and a ViewPager. inflate builds the tree and defers to bind, which resolves the children in
 * field order and wraps the included header in its own ActivityMineTopBinding. Callers therefore
 * reach the header's views through mineUserInfo rather than through fields of this class. The root
 * stays private and is reached only through getRoot.
 */
package com.ixvatia.wanyu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.ixvatia.titlebar.TitleBar;
import com.ixvatia.wanyu.R;

/** Binding for activity_mine: Mine's title bar, header (included), tabs and pages. */
public final class ActivityMineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding for the included header; its views are looked up inside the header's own root
   * by ActivityMineTopBinding.bind, not by this class.
   */
  @NonNull
  public final ActivityMineTopBinding mineUserInfo;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final ViewPager viewPager;

  private ActivityMineBinding(@NonNull LinearLayout rootView, @NonNull ActivityMineTopBinding mineUserInfo, @NonNull TabLayout tabLayout, @NonNull TitleBar titleBar, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.mineUserInfo = mineUserInfo;
    this.tabLayout = tabLayout;
    this.titleBar = titleBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the root that parent's layout params;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // An include's id is carried by the included root view, so the header's bind runs on that
      // view; a miss inside it throws from ActivityMineTopBinding.bind, naming the header's id,
      // before tabLayout is even checked.
      id = R.id.mineUserInfo;
      View mineUserInfoView = ViewBindings.findChildViewById(rootView, id);
      if (mineUserInfoView == null) {
        break missingId;
      }
      ActivityMineTopBinding mineUserInfo = ActivityMineTopBinding.bind(mineUserInfoView);
      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }
      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }
      return new ActivityMineBinding((LinearLayout) rootView, mineUserInfo, tabLayout, titleBar, viewPager);
    }
    // id still holds the id whose lookup returned null, so the message names the first missing
    // view, such as id/viewPager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
