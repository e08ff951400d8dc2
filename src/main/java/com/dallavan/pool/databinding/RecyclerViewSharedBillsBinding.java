/*
 * Holds typed references to the nine required children of the recycler_view_shared_bills layout,
 * whose root is a LinearLayout. Both inflate overloads end in bind, which looks the children up
 * one at a time in field order. The binding is built only after every lookup succeeds; the first
 * absent id stops the search and is reported in a NullPointerException. Two children use custom
 * text view types, so their lookups also need the view under that id to be of that class.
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
import com.dallavan.pool.widget.textview.DashUnderlineTextView;
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;

public final class RecyclerViewSharedBillsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DashUnderlineTextView tvSharedHashrate;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView txAcceptAccount;

  @NonNull
  public final TextViewWithCustomFont txChangeAmount;

  @NonNull
  public final TextView txMiningAccount;

  @NonNull
  public final TextView txMiningProfit;

  @NonNull
  public final TextView txMiningProfitTitle;

  @NonNull
  public final TextView txSharedHashrate;

  @NonNull
  public final TextView txSharedPercent;

  /**
   * This constructor is private, so instances come only from bind, which makes sure every argument
   * is non-null before calling it.
   */
  private RecyclerViewSharedBillsBinding(@NonNull LinearLayout rootView,
      @NonNull DashUnderlineTextView tvSharedHashrate, @NonNull TextView tvTime,
      @NonNull TextView txAcceptAccount, @NonNull TextViewWithCustomFont txChangeAmount,
      @NonNull TextView txMiningAccount, @NonNull TextView txMiningProfit,
      @NonNull TextView txMiningProfitTitle, @NonNull TextView txSharedHashrate,
      @NonNull TextView txSharedPercent) {
    this.rootView = rootView;
    this.tvSharedHashrate = tvSharedHashrate;
    this.tvTime = tvTime;
    this.txAcceptAccount = txAcceptAccount;
    this.txChangeAmount = txChangeAmount;
    this.txMiningAccount = txMiningAccount;
    this.txMiningProfit = txMiningProfit;
    this.txMiningProfitTitle = txMiningProfitTitle;
    this.txSharedHashrate = txSharedHashrate;
    this.txSharedPercent = txSharedPercent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // getRoot returns the LinearLayout type rather than View, so callers can use LinearLayout
    // methods without a cast.
    return rootView;
  }

  @NonNull
  public static RecyclerViewSharedBillsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewSharedBillsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false still matters: the inflater uses it to generate
    // LayoutParams, so the root keeps the layout_width and layout_height from the XML.
    View root = inflater.inflate(R.layout.recycler_view_shared_bills, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewSharedBillsBinding bind(@NonNull View rootView) {
    int id;
    // With the labeled block, any failed lookup jumps straight to the error code below with one
    // break instead of nine nested ifs. Control cannot fall off the block's end, because its last
    // statement returns.
    missingId: {
      // tv_shared_hashrate and tx_shared_hashrate are separate ids, and each needs its own view;
      // for example, a layout that has only tx_shared_hashrate fails on this first lookup.
      id = R.id.tv_shared_hashrate;
      DashUnderlineTextView tvSharedHashrate = ViewBindings.findChildViewById(rootView, id);
      if (tvSharedHashrate == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tx_accept_account;
      TextView txAcceptAccount = ViewBindings.findChildViewById(rootView, id);
      if (txAcceptAccount == null) {
        break missingId;
      }

      id = R.id.tx_change_amount;
      TextViewWithCustomFont txChangeAmount = ViewBindings.findChildViewById(rootView, id);
      if (txChangeAmount == null) {
        break missingId;
      }

      id = R.id.tx_mining_account;
      TextView txMiningAccount = ViewBindings.findChildViewById(rootView, id);
      if (txMiningAccount == null) {
        break missingId;
      }

      id = R.id.tx_mining_profit;
      TextView txMiningProfit = ViewBindings.findChildViewById(rootView, id);
      if (txMiningProfit == null) {
        break missingId;
      }

      id = R.id.tx_mining_profit_title;
      TextView txMiningProfitTitle = ViewBindings.findChildViewById(rootView, id);
      if (txMiningProfitTitle == null) {
        break missingId;
      }

      id = R.id.tx_shared_hashrate;
      TextView txSharedHashrate = ViewBindings.findChildViewById(rootView, id);
      if (txSharedHashrate == null) {
        break missingId;
      }

      id = R.id.tx_shared_percent;
      TextView txSharedPercent = ViewBindings.findChildViewById(rootView, id);
      if (txSharedPercent == null) {
        break missingId;
      }

      return new RecyclerViewSharedBillsBinding((LinearLayout) rootView, tvSharedHashrate, tvTime,
          txAcceptAccount, txChangeAmount, txMiningAccount, txMiningProfit, txMiningProfitTitle,
          txSharedHashrate, txSharedPercent);
    }
    // Control gets here only through a break, so id always holds the value assigned just before
    // the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
