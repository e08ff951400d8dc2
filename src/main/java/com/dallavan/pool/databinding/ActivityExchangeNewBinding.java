/*
 * View binding for the exchange layout, holding its root together with a TabLayout and a ViewPager
 * that are both required. inflate creates the view tree detached, optionally adds it to a parent,
 * then passes it to bind. bind looks up both views by id in order and throws naming the first
 * missing one, so a returned binding never holds a null view.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dallavan.pool.R;

public final class ActivityExchangeNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager vpWithTab;

  private ActivityExchangeNewBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout tabLayout, @NonNull ViewPager vpWithTab) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.vpWithTab = vpWithTab;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExchangeNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExchangeNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false yields this layout's root, which bind casts and searches.
    View root = inflater.inflate(R.layout.activity_exchange_new, parent, false);
    if (attachToParent) {
      // Adding by hand means a null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExchangeNewBinding bind(@NonNull View rootView) {
    String missingId;
    // tabLayout is checked before vpWithTab, so if both are absent the exception names tabLayout.
    missingId: {
      missingId = "tabLayout";
      TabLayout tabLayout = rootView.findViewById(R.id.tabLayout);
      if (tabLayout == null) {
        break missingId;
      }

      missingId = "vpWithTab";
      ViewPager vpWithTab = rootView.findViewById(R.id.vpWithTab);
      if (vpWithTab == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; otherwise a ClassCastException is
      // thrown instead of the missing-view error.
      return new ActivityExchangeNewBinding((LinearLayout) rootView, tabLayout, vpWithTab);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
