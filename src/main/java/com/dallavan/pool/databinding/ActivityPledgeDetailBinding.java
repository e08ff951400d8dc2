/*
 * Binds R.layout.activity_pledge_detail, which has a root LinearLayout, a nested title-bar
 * binding, a TabLayout and a ViewPager2. bind first wraps the toolbar view with
 * CommonTitleBarBinding.bind, then finds the tab layout and the pager in that order. It returns
 * the filled object or throws, naming the first id that was absent.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.dallavan.pool.R;

public final class ActivityPledgeDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Stores the binding built from the included toolbar view, not the view itself.
   */
  @NonNull
  public final CommonTitleBarBinding commonToolbar;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Only the reference is held. Nothing in this class connects the pager to tabLayout or gives it
   * an adapter.
   */
  @NonNull
  public final ViewPager2 viewPager;

  private ActivityPledgeDetailBinding(@NonNull LinearLayout rootView,
      @NonNull CommonTitleBarBinding commonToolbar, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.commonToolbar = commonToolbar;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPledgeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPledgeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pledge_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPledgeDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.common_toolbar;
      View commonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (commonToolbar == null) {
        break missingId;
      }
      // Runs before tab_layout and view_pager are looked up, so an exception from the nested bind
      // stops this method before those lookups.
      CommonTitleBarBinding binding_commonToolbar = CommonTitleBarBinding.bind(commonToolbar);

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

      // Reached only after all three lookups succeeded. The cast requires the layout's root to be
      // a LinearLayout.
      return new ActivityPledgeDetailBinding((LinearLayout) rootView, binding_commonToolbar,
          tabLayout, viewPager);
    }
    // Reached only through a break, with id naming the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
