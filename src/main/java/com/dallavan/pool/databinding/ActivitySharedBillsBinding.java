/*
 * Binds the shared-bills layout, exposing an app bar, a tab bar, start and end date texts, a
 * time-filter row, a load-more list and two custom container layouts, plus the common title bar
 * through its nested binding. The inflate overloads build the view tree and pass it to bind, which
 * looks up nine children in a fixed order and builds the instance only when all are present.
 * Lookup results are assigned straight to the declared widget types, so the layout must use those
 * types at these IDs.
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

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.dallavan.pool.R;
import com.dallavan.pool.modules.miner.setting.share.VInterceptLinearLayout;
import com.dallavan.pool.widget.pool.HSwipeConstraintLayout;
import com.dallavan.pool.widget.recyclerview.LoadMoreRecyclerView;

public final class ActivitySharedBillsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final HSwipeConstraintLayout clBillsContent;

  @NonNull
  public final CommonTitleBarBinding commonToolbar;

  @NonNull
  public final LinearLayout llTimeFilter;

  @NonNull
  public final LoadMoreRecyclerView rvBills;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView txEndDate;

  @NonNull
  public final TextView txStartDate;

  @NonNull
  public final VInterceptLinearLayout vinterceptLayout;

  /**
   * Gets only fully resolved views from bind, and stores them as final fields that stay fixed for
   * the life of the binding.
   */
  private ActivitySharedBillsBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull HSwipeConstraintLayout clBillsContent,
      @NonNull CommonTitleBarBinding commonToolbar, @NonNull LinearLayout llTimeFilter,
      @NonNull LoadMoreRecyclerView rvBills, @NonNull TabLayout tabLayout,
      @NonNull TextView txEndDate, @NonNull TextView txStartDate,
      @NonNull VInterceptLinearLayout vinterceptLayout) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.clBillsContent = clBillsContent;
    this.commonToolbar = commonToolbar;
    this.llTimeFilter = llTimeFilter;
    this.rvBills = rvBills;
    this.tabLayout = tabLayout;
    this.txEndDate = txEndDate;
    this.txStartDate = txStartDate;
    this.vinterceptLayout = vinterceptLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySharedBillsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySharedBillsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added to parent only on request, so with attachToParent
    // true a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_shared_bills, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySharedBillsBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID reported in the exception.
    int id;
    // Checks run in field order: appbar_layout, cl_bills_content, common_toolbar, ll_time_filter,
    // rv_bills, tab_layout, tx_end_date, tx_start_date, vintercept_layout. If a layout lacks both
    // tab_layout and tx_end_date, the exception names only tab_layout, since the first failure
    // ends the block.
    missingId: {
      id = R.id.appbar_layout;
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.cl_bills_content;
      // The generic lookup is cast to the declared type on assignment, so a view of another class
      // at cl_bills_content throws ClassCastException here rather than leaving the field null.
      HSwipeConstraintLayout clBillsContent = ViewBindings.findChildViewById(rootView, id);
      if (clBillsContent == null) {
        break missingId;
      }

      id = R.id.common_toolbar;
      View commonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (commonToolbar == null) {
        break missingId;
      }
      // The title bar's binding is built as soon as its root is found, before the remaining six
      // lookups, so a later miss discards it.
      CommonTitleBarBinding binding_commonToolbar = CommonTitleBarBinding.bind(commonToolbar);

      id = R.id.ll_time_filter;
      LinearLayout llTimeFilter = ViewBindings.findChildViewById(rootView, id);
      if (llTimeFilter == null) {
        break missingId;
      }

      id = R.id.rv_bills;
      LoadMoreRecyclerView rvBills = ViewBindings.findChildViewById(rootView, id);
      if (rvBills == null) {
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

      id = R.id.vintercept_layout;
      VInterceptLinearLayout vinterceptLayout = ViewBindings.findChildViewById(rootView, id);
      if (vinterceptLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, which getRoot's return type assumes.
      return new ActivitySharedBillsBinding((LinearLayout) rootView, appbarLayout, clBillsContent,
          binding_commonToolbar, llTimeFilter, rvBills, tabLayout, txEndDate, txStartDate,
          vinterceptLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
