/*
 * Binds eleven views of the recycler_view_profit_detail layout, whose root is a LinearLayout, to
 * final fields so callers can fill a row without repeated lookups. Most value fields come with a
 * matching unit field, such as txManageFee and txManageFeeUnit, while txTime stands alone. inflate
 * creates the tree and delegates to bind, which finds every child by id in a fixed order. bind
 * builds the binding only once every lookup has succeeded; otherwise it throws.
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

public final class RecyclerViewProfitDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txElectricityFee;

  @NonNull
  public final TextView txElectricityFeeUnit;

  @NonNull
  public final TextView txManageFee;

  @NonNull
  public final TextView txManageFeeUnit;

  @NonNull
  public final TextView txMiningAmount;

  @NonNull
  public final TextView txMiningAmountUnit;

  @NonNull
  public final TextView txPerDayHashrate;

  @NonNull
  public final TextView txPerDayHashrateUnit;

  /**
   * txProfit is the one field typed as TextViewWithCustomFont, so callers can use that widget's
   * own members on it without a cast.
   */
  @NonNull
  public final TextViewWithCustomFont txProfit;

  @NonNull
  public final TextView txProfitCoinUnit;

  @NonNull
  public final TextView txTime;

  private RecyclerViewProfitDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView txElectricityFee, @NonNull TextView txElectricityFeeUnit,
      @NonNull TextView txManageFee, @NonNull TextView txManageFeeUnit,
      @NonNull TextView txMiningAmount, @NonNull TextView txMiningAmountUnit,
      @NonNull TextView txPerDayHashrate, @NonNull TextView txPerDayHashrateUnit,
      @NonNull TextViewWithCustomFont txProfit, @NonNull TextView txProfitCoinUnit,
      @NonNull TextView txTime) {
    this.rootView = rootView;
    this.txElectricityFee = txElectricityFee;
    this.txElectricityFeeUnit = txElectricityFeeUnit;
    this.txManageFee = txManageFee;
    this.txManageFeeUnit = txManageFeeUnit;
    this.txMiningAmount = txMiningAmount;
    this.txMiningAmountUnit = txMiningAmountUnit;
    this.txPerDayHashrate = txPerDayHashrate;
    this.txPerDayHashrateUnit = txPerDayHashrateUnit;
    this.txProfit = txProfit;
    this.txProfitCoinUnit = txProfitCoinUnit;
    this.txTime = txTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewProfitDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewProfitDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets proper layout parameters; attaching is done by
    // hand, so attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.recycler_view_profit_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewProfitDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in field order and stop at the first absent view, so only the earliest missing
    // id is reported; for example, if both tx_manage_fee and tx_time are absent, the message names
    // tx_manage_fee.
    missingId: {
      id = R.id.tx_electricity_fee;
      TextView txElectricityFee = ViewBindings.findChildViewById(rootView, id);
      if (txElectricityFee == null) {
        break missingId;
      }

      id = R.id.tx_electricity_fee_unit;
      TextView txElectricityFeeUnit = ViewBindings.findChildViewById(rootView, id);
      if (txElectricityFeeUnit == null) {
        break missingId;
      }

      id = R.id.tx_manage_fee;
      TextView txManageFee = ViewBindings.findChildViewById(rootView, id);
      if (txManageFee == null) {
        break missingId;
      }

      id = R.id.tx_manage_fee_unit;
      TextView txManageFeeUnit = ViewBindings.findChildViewById(rootView, id);
      if (txManageFeeUnit == null) {
        break missingId;
      }

      id = R.id.tx_mining_amount;
      TextView txMiningAmount = ViewBindings.findChildViewById(rootView, id);
      if (txMiningAmount == null) {
        break missingId;
      }

      id = R.id.tx_mining_amount_unit;
      TextView txMiningAmountUnit = ViewBindings.findChildViewById(rootView, id);
      if (txMiningAmountUnit == null) {
        break missingId;
      }

      id = R.id.tx_per_day_hashrate;
      TextView txPerDayHashrate = ViewBindings.findChildViewById(rootView, id);
      if (txPerDayHashrate == null) {
        break missingId;
      }

      id = R.id.tx_per_day_hashrate_unit;
      TextView txPerDayHashrateUnit = ViewBindings.findChildViewById(rootView, id);
      if (txPerDayHashrateUnit == null) {
        break missingId;
      }

      id = R.id.tx_profit;
      // The lookup's return type is inferred from this variable, so a view with this id that is
      // not a TextViewWithCustomFont throws ClassCastException here rather than reaching the null
      // check.
      TextViewWithCustomFont txProfit = ViewBindings.findChildViewById(rootView, id);
      if (txProfit == null) {
        break missingId;
      }

      id = R.id.tx_profit_coin_unit;
      TextView txProfitCoinUnit = ViewBindings.findChildViewById(rootView, id);
      if (txProfitCoinUnit == null) {
        break missingId;
      }

      id = R.id.tx_time;
      TextView txTime = ViewBindings.findChildViewById(rootView, id);
      if (txTime == null) {
        break missingId;
      }

      // Ten of the arguments are plain TextViews, so swapping two of them still compiles but binds
      // the wrong fields; the order must follow the constructor's parameter list exactly.
      return new RecyclerViewProfitDetailBinding((LinearLayout) rootView, txElectricityFee,
          txElectricityFeeUnit, txManageFee, txManageFeeUnit, txMiningAmount, txMiningAmountUnit,
          txPerDayHashrate, txPerDayHashrateUnit, txProfit, txProfitCoinUnit, txTime);
    }
    // getResourceName turns the numeric id kept from the failed lookup into its full resource
    // name, so the message points at the layout entry that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
