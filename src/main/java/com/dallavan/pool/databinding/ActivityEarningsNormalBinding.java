/*
 * Holds typed references to the views of the activity_earnings_normal layout: an app bar, a date
 * container with start and end date texts, a tab layout and a view pager. Both inflate overloads
 * end in bind. bind looks up each required view by id under the root and either returns a binding
 * holding all of them or throws, naming the first id it could not find. The constructor is
 * private, so instances come only from these static methods.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.dallavan.pool.R;

public final class ActivityEarningsNormalBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the passed view to LinearLayout, so a root of another
   * type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final LinearLayout llDateContainer;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView txEndDate;

  @NonNull
  public final TextView txStartDate;

  @NonNull
  public final ViewPager vpWithTab;

  private ActivityEarningsNormalBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull LinearLayout llDateContainer,
      @NonNull TabLayout tabLayout, @NonNull TextView txEndDate, @NonNull TextView txStartDate,
      @NonNull ViewPager vpWithTab) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.llDateContainer = llDateContainer;
    this.tabLayout = tabLayout;
    this.txEndDate = txEndDate;
    this.txStartDate = txStartDate;
    this.vpWithTab = vpWithTab;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEarningsNormalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEarningsNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params that match it; attachment stays
    // false here and is done by addView below, so attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_earnings_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEarningsNormalBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes id before its lookup, so when a lookup returns null and breaks out of this
    // block, id still holds the missing view's id; e.g. if appbar_layout is found but
    // ll_date_container is not, the message names ll_date_container.
    missingId: {
      id = R.id.appbar_layout;
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.ll_date_container;
      LinearLayout llDateContainer = ViewBindings.findChildViewById(rootView, id);
      if (llDateContainer == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tx_end_date;
      TextView txEndDate = ViewBindings.findChildViewById(rootView, id);
      if (txEndDate == null) {
        break missingId;
      }

      id = R.id.tx_start_date;
      TextView txStartDate = ViewBindings.findChildViewById(rootView, id);
      if (txStartDate == null) {
        break missingId;
      }

      id = R.id.vp_with_tab;
      ViewPager vpWithTab = ViewBindings.findChildViewById(rootView, id);
      if (vpWithTab == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded.
      return new ActivityEarningsNormalBinding((LinearLayout) rootView, appbarLayout,
          llDateContainer, tabLayout, txEndDate, txStartDate, vpWithTab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
