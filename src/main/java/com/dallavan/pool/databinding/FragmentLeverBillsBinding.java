/*
 * Wraps the views of the fragment_lever_bills layout in typed fields so callers can reach them
 * without repeated lookups. Both inflate overloads inflate the layout and pass its root to bind.
 * bind finds five child views by id and hands them, with the root, to the private constructor. A
 * caller that already holds an inflated view can call bind directly.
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

import com.dallavan.pool.R;
import com.dallavan.pool.widget.recyclerview.LoadMoreRecyclerView;

public final class FragmentLeverBillsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llTimeContainer;

  @NonNull
  public final LoadMoreRecyclerView rvBills;

  @NonNull
  public final TextView txFilterBusiness;

  @NonNull
  public final TextView txFilterMarket;

  @NonNull
  public final TextView txTopTime;

  private FragmentLeverBillsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llTimeContainer, @NonNull LoadMoreRecyclerView rvBills,
      @NonNull TextView txFilterBusiness, @NonNull TextView txFilterMarket,
      @NonNull TextView txTopTime) {
    this.rootView = rootView;
    this.llTimeContainer = llTimeContainer;
    this.rvBills = rvBills;
    this.txFilterBusiness = txFilterBusiness;
    this.txFilterMarket = txFilterMarket;
    this.txTopTime = txTopTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the view passed to bind, which is the outermost view of the layout.
    return rootView;
  }

  @NonNull
  public static FragmentLeverBillsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters are not resolved against any container, and the
    // view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLeverBillsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false and added afterwards, so root stays the
    // layout's own root rather than the parent. As a result, attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_lever_bills, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLeverBillsBinding bind(@NonNull View rootView) {
    // Every view is required; the id of the first missing one is reported.
    int id;
    missingId: {
      // Each id is assigned before its lookup, so on a break it names the view that was not found.
      id = R.id.ll_time_container;
      LinearLayout llTimeContainer = ViewBindings.findChildViewById(rootView, R.id.ll_time_container);
      if (llTimeContainer == null) {
        break missingId;
      }

      id = R.id.rv_bills;
      LoadMoreRecyclerView rvBills = ViewBindings.findChildViewById(rootView, R.id.rv_bills);
      if (rvBills == null) {
        break missingId;
      }

      id = R.id.tx_filter_business;
      TextView txFilterBusiness = ViewBindings.findChildViewById(rootView, R.id.tx_filter_business);
      if (txFilterBusiness == null) {
        break missingId;
      }

      id = R.id.tx_filter_market;
      TextView txFilterMarket = ViewBindings.findChildViewById(rootView, R.id.tx_filter_market);
      if (txFilterMarket == null) {
        break missingId;
      }

      id = R.id.tx_top_time;
      TextView txTopTime = ViewBindings.findChildViewById(rootView, R.id.tx_top_time);
      if (txTopTime == null) {
        break missingId;
      }

      // All five lookups have succeeded at this point, and the cast requires the layout's root to
      // be a LinearLayout.
      return new FragmentLeverBillsBinding((LinearLayout) rootView, llTimeContainer, rvBills,
          txFilterBusiness, txFilterMarket, txTopTime);
    }
    // The message shows the id's resource name rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
