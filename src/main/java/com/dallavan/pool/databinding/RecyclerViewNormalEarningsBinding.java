/*
 * Gives typed access to the earnings row layout: a LinearLayout root holding a ConstraintLayout
 * header, a time text view, a total-profit value with its unit, and two title/value pairs. The
 * total-profit and value views are TextViewWithCustomFont, while the titles, time and unit are
 * plain TextViews. inflate passes the inflated root to bind, which resolves all eight children in
 * order. bind either builds the binding or throws a NullPointerException naming the first missing
 * id.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;

public final class RecyclerViewNormalEarningsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The header is a child ConstraintLayout found by its own id, not the root, so bind checks it
   * like any other child.
   */
  @NonNull
  public final ConstraintLayout clHeader;

  @NonNull
  public final TextView txTime;

  @NonNull
  public final TextView txTitle1;

  @NonNull
  public final TextView txTitle2;

  @NonNull
  public final TextViewWithCustomFont txTotalProfit;

  @NonNull
  public final TextView txTotalProfitUnit;

  @NonNull
  public final TextViewWithCustomFont txValue1;

  @NonNull
  public final TextViewWithCustomFont txValue2;

  private RecyclerViewNormalEarningsBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clHeader, @NonNull TextView txTime, @NonNull TextView txTitle1,
      @NonNull TextView txTitle2, @NonNull TextViewWithCustomFont txTotalProfit,
      @NonNull TextView txTotalProfitUnit, @NonNull TextViewWithCustomFont txValue1,
      @NonNull TextViewWithCustomFont txValue2) {
    this.rootView = rootView;
    this.clHeader = clHeader;
    this.txTime = txTime;
    this.txTitle1 = txTitle1;
    this.txTitle2 = txTitle2;
    this.txTotalProfit = txTotalProfit;
    this.txTotalProfitUnit = txTotalProfitUnit;
    this.txValue1 = txValue1;
    this.txValue2 = txValue2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewNormalEarningsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the root is returned detached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewNormalEarningsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_view_normal_earnings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewNormalEarningsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The ids mix styles (tx_time and tx_total_profit beside txTitle1 and txValue1), and each must
    // match the layout exactly. The first lookup that returns null ends the block: if txValue1 is
    // missing, txValue2 is never looked up and the message names txValue1.
    missingId: {
      id = R.id.clHeader;
      ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
      if (clHeader == null) {
        break missingId;
      }

      id = R.id.tx_time;
      TextView txTime = ViewBindings.findChildViewById(rootView, id);
      if (txTime == null) {
        break missingId;
      }

      id = R.id.txTitle1;
      TextView txTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (txTitle1 == null) {
        break missingId;
      }

      id = R.id.txTitle2;
      TextView txTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (txTitle2 == null) {
        break missingId;
      }

      id = R.id.tx_total_profit;
      // Total profit is a TextViewWithCustomFont, while its unit below is a plain TextView. Each
      // lookup's result is cast to the declared type at the assignment, so a mismatch fails with a
      // ClassCastException.
      TextViewWithCustomFont txTotalProfit = ViewBindings.findChildViewById(rootView, id);
      if (txTotalProfit == null) {
        break missingId;
      }

      id = R.id.tx_total_profit_unit;
      TextView txTotalProfitUnit = ViewBindings.findChildViewById(rootView, id);
      if (txTotalProfitUnit == null) {
        break missingId;
      }

      id = R.id.txValue1;
      TextViewWithCustomFont txValue1 = ViewBindings.findChildViewById(rootView, id);
      if (txValue1 == null) {
        break missingId;
      }

      id = R.id.txValue2;
      TextViewWithCustomFont txValue2 = ViewBindings.findChildViewById(rootView, id);
      if (txValue2 == null) {
        break missingId;
      }

      return new RecyclerViewNormalEarningsBinding((LinearLayout) rootView, clHeader, txTime,
          txTitle1, txTitle2, txTotalProfit, txTotalProfitUnit, txValue1, txValue2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
