/*
 * Binds the fourteen text views of the recycler_view_earnings_overview layout to typed final
 * fields for direct use by callers. The inflate overloads create the tree from that layout and
 * defer to bind, which looks up each child by id in a fixed order and builds the binding only if
 * every one is found; otherwise it throws, naming the first absent id. The root is taken as the
 * LinearLayout returned by getRoot, and no field refers to the root itself.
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
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;

/**
 * All fields are assigned once in the private constructor, so the only way to obtain an instance
 * is through inflate or bind.
 */
public final class RecyclerViewEarningsOverviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txCompute;

  @NonNull
  public final TextView txHashrateTitle;

  @NonNull
  public final TextView txProfitPerUnit;

  @NonNull
  public final TextView txProfitPerUnitTitle;

  @NonNull
  public final TextView txProfitPplns;

  @NonNull
  public final TextView txProfitPplnsTitle;

  @NonNull
  public final TextView txProfitPps;

  @NonNull
  public final TextView txProfitPpsTitle;

  @NonNull
  public final TextView txProfitPpsPlus;

  @NonNull
  public final TextView txProfitSolo;

  @NonNull
  public final TextView txProfitSoloTitle;

  @NonNull
  public final TextView txTime;

  /**
   * txTotalProfit and txTotalProfitUnit are typed as TextViewWithCustomFont, so the layout must
   * declare that class for those ids or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final TextViewWithCustomFont txTotalProfit;

  @NonNull
  public final TextViewWithCustomFont txTotalProfitUnit;

  private RecyclerViewEarningsOverviewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView txCompute, @NonNull TextView txHashrateTitle,
      @NonNull TextView txProfitPerUnit, @NonNull TextView txProfitPerUnitTitle,
      @NonNull TextView txProfitPplns, @NonNull TextView txProfitPplnsTitle,
      @NonNull TextView txProfitPps, @NonNull TextView txProfitPpsTitle,
      @NonNull TextView txProfitPpsPlus, @NonNull TextView txProfitSolo, @NonNull TextView txProfitSoloTitle, @NonNull TextView txTime,
      @NonNull TextViewWithCustomFont txTotalProfit,
      @NonNull TextViewWithCustomFont txTotalProfitUnit) {
    this.rootView = rootView;
    this.txCompute = txCompute;
    this.txHashrateTitle = txHashrateTitle;
    this.txProfitPerUnit = txProfitPerUnit;
    this.txProfitPerUnitTitle = txProfitPerUnitTitle;
    this.txProfitPplns = txProfitPplns;
    this.txProfitPplnsTitle = txProfitPplnsTitle;
    this.txProfitPps = txProfitPps;
    this.txProfitPpsTitle = txProfitPpsTitle;
    this.txProfitPpsPlus = txProfitPpsPlus;
    this.txProfitSolo = txProfitSolo;
    this.txProfitSoloTitle = txProfitSoloTitle;
    this.txTime = txTime;
    this.txTotalProfit = txTotalProfit;
    this.txTotalProfitUnit = txTotalProfitUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewEarningsOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent and never attaches.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewEarningsOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout root itself, which is what
    // bind expects; parent, if given, only shapes the LayoutParams.
    View root = inflater.inflate(R.layout.recycler_view_earnings_overview, parent, false);
    // A caller that passes true must also pass a parent, since it is dereferenced here without a
    // null check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewEarningsOverviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Breaking out of this labeled block is the single route to the error code below; the return
    // inside it is the only success exit.
    missingId: {
      // For example, if only tx_profit_pps_plus is absent, the first eight lookups succeed, the
      // ninth breaks out with id set to R.id.tx_profit_pps_plus, and the exception names that
      // view.
      id = R.id.tx_compute;
      TextView txCompute = ViewBindings.findChildViewById(rootView, id);
      if (txCompute == null) {
        break missingId;
      }

      id = R.id.tx_hashrate_title;
      TextView txHashrateTitle = ViewBindings.findChildViewById(rootView, id);
      if (txHashrateTitle == null) {
        break missingId;
      }

      id = R.id.tx_profit_per_unit;
      TextView txProfitPerUnit = ViewBindings.findChildViewById(rootView, id);
      if (txProfitPerUnit == null) {
        break missingId;
      }

      id = R.id.tx_profit_per_unit_title;
      TextView txProfitPerUnitTitle = ViewBindings.findChildViewById(rootView, id);
      if (txProfitPerUnitTitle == null) {
        break missingId;
      }

      id = R.id.tx_profit_pplns;
      TextView txProfitPplns = ViewBindings.findChildViewById(rootView, id);
      if (txProfitPplns == null) {
        break missingId;
      }

      id = R.id.tx_profit_pplns_title;
      TextView txProfitPplnsTitle = ViewBindings.findChildViewById(rootView, id);
      if (txProfitPplnsTitle == null) {
        break missingId;
      }

      id = R.id.tx_profit_pps;
      TextView txProfitPps = ViewBindings.findChildViewById(rootView, id);
      if (txProfitPps == null) {
        break missingId;
      }

      id = R.id.tx_profit_pps_title;
      TextView txProfitPpsTitle = ViewBindings.findChildViewById(rootView, id);
      if (txProfitPpsTitle == null) {
        break missingId;
      }

      id = R.id.tx_profit_pps_plus;
      TextView txProfitPpsPlus = ViewBindings.findChildViewById(rootView, id);
      if (txProfitPpsPlus == null) {
        break missingId;
      }

      id = R.id.tx_profit_solo;
      TextView txProfitSolo = ViewBindings.findChildViewById(rootView, id);
      if (txProfitSolo == null) {
        break missingId;
      }

      id = R.id.tx_profit_solo_title;
      TextView txProfitSoloTitle = ViewBindings.findChildViewById(rootView, id);
      if (txProfitSoloTitle == null) {
        break missingId;
      }

      id = R.id.tx_time;
      TextView txTime = ViewBindings.findChildViewById(rootView, id);
      if (txTime == null) {
        break missingId;
      }

      id = R.id.tx_total_profit;
      TextViewWithCustomFont txTotalProfit = ViewBindings.findChildViewById(rootView, id);
      if (txTotalProfit == null) {
        break missingId;
      }

      id = R.id.tx_total_profit_unit;
      TextViewWithCustomFont txTotalProfitUnit = ViewBindings.findChildViewById(rootView, id);
      if (txTotalProfitUnit == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a root that is not a LinearLayout
      // throws ClassCastException here rather than earlier.
      return new RecyclerViewEarningsOverviewBinding((LinearLayout) rootView, txCompute,
          txHashrateTitle, txProfitPerUnit, txProfitPerUnitTitle, txProfitPplns,
          txProfitPplnsTitle, txProfitPps, txProfitPpsTitle, txProfitPpsPlus, txProfitSolo, txProfitSoloTitle,
          txTime, txTotalProfit, txTotalProfitUnit);
    }
    // Only reached through a break, so id is the id of the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing at bind time means callers never receive a partially filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
