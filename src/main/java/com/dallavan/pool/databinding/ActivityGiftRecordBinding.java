/*
 * Binds the activity_gift_record layout: an app bar, a tab layout, start and end date texts and a
 * view pager, with no date container view. The inflate overloads route through bind, which
 * resolves each required id under the root in a fixed order and either builds the binding or
 * throws for the first id it cannot find.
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

public final class ActivityGiftRecordBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView txEndDate;

  @NonNull
  public final TextView txStartDate;

  @NonNull
  public final ViewPager vpWithTab;

  private ActivityGiftRecordBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull TabLayout tabLayout,
      @NonNull TextView txEndDate, @NonNull TextView txStartDate, @NonNull ViewPager vpWithTab) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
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
  public static ActivityGiftRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with a null parent and attachToParent false,
    // which leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGiftRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent,
    // which is the view bind needs; attaching afterwards through addView requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.activity_gift_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGiftRecordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookup order appbar_layout, tab_layout, tx_end_date, tx_start_date, vp_with_tab decides
    // which id is reported when several are missing: only the first null result is named.
    missingId: {
      id = R.id.appbar_layout;
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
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

      return new ActivityGiftRecordBinding((LinearLayout) rootView, appbarLayout, tabLayout,
          txEndDate, txStartDate, vpWithTab);
    }
    // getResourceName turns the numeric id into its full resource name for the message; it throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
