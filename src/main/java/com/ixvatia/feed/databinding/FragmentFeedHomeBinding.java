/*
 * Gives typed, final handles to the fragment_feed_home layout: a TabLayout, an ImageView and a
 * ViewPager2. Each inflate overload ends in bind. bind finds the three views by id in a fixed
 * order and throws a NullPointerException for the first one that is absent. It then casts the root
 * to ConstraintLayout. Any link between the tabs and the pager is made by callers through the
 * public fields.
 */
package com.ixvatia.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.ixvatia.feed.R;

/** Typed handles to R.layout.fragment_feed_home. */
public final class FragmentFeedHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Declared as ImageView, so a view of another class under R.id.botSearch would fail its
   * assignment in bind with ClassCastException.
   */
  @NonNull
  public final ImageView botSearch;

  @NonNull
  public final ViewPager2 viewPager2;

  private FragmentFeedHomeBinding(@NonNull ConstraintLayout rootView, @NonNull TabLayout tabLayout, @NonNull ImageView botSearch, @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.botSearch = botSearch;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeedHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, which leaves the root unattached and without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeedHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, whatever attachToParent is. Attaching happens in the
    // branch below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_feed_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeedHomeBinding bind(@NonNull View rootView) {
    TabLayout tabLayout = rootView.findViewById(R.id.tabLayout);
    // Each lookup is checked at once. For example, if R.id.tabLayout is missing, bind throws
    // before botSearch or viewPager2 is looked up.
    if (tabLayout == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.tabLayout));
    ImageView botSearch = rootView.findViewById(R.id.botSearch);
    if (botSearch == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.botSearch));
    ViewPager2 viewPager2 = rootView.findViewById(R.id.viewPager2);
    if (viewPager2 == null) throw new NullPointerException("Missing view with id: " + rootView.getResources().getResourceName(R.id.viewPager2));
    // The root itself must be a ConstraintLayout; this cast runs only after all three lookups
    // succeed.
    return new FragmentFeedHomeBinding((ConstraintLayout) rootView, tabLayout, botSearch, viewPager2);
  }
}
