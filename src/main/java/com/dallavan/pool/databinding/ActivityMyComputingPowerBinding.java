/*
 * Holds typed references to the activity_my_computing_power layout, whose root is a FrameLayout.
 * Both inflate paths pass the root to bind, which finds four required children, wraps the toolbar
 * in its own binding and throws if any child is absent, so a returned instance never has a null
 * field.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.dallavan.pool.R;

public final class ActivityMyComputingPowerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CommonTitleBarBinding commonToolbar;

  @NonNull
  public final ImageView imageHeaderBg;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityMyComputingPowerBinding(@NonNull FrameLayout rootView,
      @NonNull CommonTitleBarBinding commonToolbar, @NonNull ImageView imageHeaderBg,
      @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.commonToolbar = commonToolbar;
    this.imageHeaderBg = imageHeaderBg;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyComputingPowerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyComputingPowerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the root afterwards, so bind runs on the same root
    // whether or not a parent is given. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_my_computing_power, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyComputingPowerBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that, on a break, it names the view that was not
    // found.
    missingId: {
      id = R.id.common_toolbar;
      View commonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (commonToolbar == null) {
        break missingId;
      }
      // The toolbar is looked up as a plain View, then bound as a nested layout, before the
      // remaining lookups run.
      CommonTitleBarBinding binding_commonToolbar = CommonTitleBarBinding.bind(commonToolbar);

      id = R.id.image_header_bg;
      ImageView imageHeaderBg = ViewBindings.findChildViewById(rootView, id);
      if (imageHeaderBg == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The FrameLayout cast matches the root type declared for getRoot.
      return new ActivityMyComputingPowerBinding((FrameLayout) rootView, binding_commonToolbar,
          imageHeaderBg, tabLayout, viewPager);
    }
    // Example: a layout lacking view_pager reaches this line with id equal to R.id.view_pager, and
    // the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
