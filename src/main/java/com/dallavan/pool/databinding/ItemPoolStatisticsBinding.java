/*
 * Turns the item_pool_statistics layout into an object holding its RelativeLayout root and
 * thirteen typed children: two ImageViews and eleven text views, some of them
 * TextViewWithCustomFont. Either inflate overload builds the view tree and passes it to bind. bind
 * looks each child up by ID in a fixed order and constructs the holder only when all are found. An
 * absent child ends bind with a NullPointerException naming that ID, so code holding an instance
 * can use every field without null checks.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;

public final class ItemPoolStatisticsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Fields are public and final: callers reach the views through them, but the references never
   * change after bind.
   */
  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivCoin;

  @NonNull
  public final TextView tvCenterEndLine;

  @NonNull
  public final TextView tvCenterLine;

  @NonNull
  public final TextView tvCoinName;

  @NonNull
  public final TextView tvCoinPrice;

  @NonNull
  public final TextViewWithCustomFont tvDailyProfit;

  @NonNull
  public final TextView tvDailyProfitUnit;

  @NonNull
  public final TextView tvMiningAlgorithm;

  @NonNull
  public final TextView tvNetworkComputation;

  @NonNull
  public final TextViewWithCustomFont tvPoolComputation;

  @NonNull
  public final TextView tvPoolComputationUnit;

  @NonNull
  public final TextView txGift;

  /**
   * Reachable only from bind. The thirteen view arguments follow the order of the lookups, and
   * since most are plain TextView, a swapped pair would compile and bind the wrong views.
   */
  private ItemPoolStatisticsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivArrow,
      @NonNull ImageView ivCoin, @NonNull TextView tvCenterEndLine,
      @NonNull TextView tvCenterLine, @NonNull TextView tvCoinName, @NonNull TextView tvCoinPrice,
      @NonNull TextViewWithCustomFont tvDailyProfit, @NonNull TextView tvDailyProfitUnit,
      @NonNull TextView tvMiningAlgorithm, @NonNull TextView tvNetworkComputation,
      @NonNull TextViewWithCustomFont tvPoolComputation, @NonNull TextView tvPoolComputationUnit,
      @NonNull TextView txGift) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.ivCoin = ivCoin;
    this.tvCenterEndLine = tvCenterEndLine;
    this.tvCenterLine = tvCenterLine;
    this.tvCoinName = tvCoinName;
    this.tvCoinPrice = tvCoinPrice;
    this.tvDailyProfit = tvDailyProfit;
    this.tvDailyProfitUnit = tvDailyProfitUnit;
    this.tvMiningAlgorithm = tvMiningAlgorithm;
    this.tvNetworkComputation = tvNetworkComputation;
    this.tvPoolComputation = tvPoolComputation;
    this.tvPoolComputationUnit = tvPoolComputationUnit;
    this.txGift = txGift;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPoolStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    // For use when there is no parent yet; the returned root is detached and its XML layout
    // attributes are not resolved against a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPoolStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attaching forced to false gives the root parent-derived layout params
    // without adding it. The explicit addView then attaches when asked, and in that case parent
    // must be non-null.
    View root = inflater.inflate(R.layout.item_pool_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPoolStatisticsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Breaking out of this block skips the return and lands on the error path, so reaching the
    // constructor proves every lookup succeeded.
    missingId: {
      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ivCoin;
      ImageView ivCoin = ViewBindings.findChildViewById(rootView, id);
      if (ivCoin == null) {
        break missingId;
      }

      id = R.id.tvCenterEndLine;
      TextView tvCenterEndLine = ViewBindings.findChildViewById(rootView, id);
      if (tvCenterEndLine == null) {
        break missingId;
      }

      id = R.id.tvCenterLine;
      TextView tvCenterLine = ViewBindings.findChildViewById(rootView, id);
      if (tvCenterLine == null) {
        break missingId;
      }

      id = R.id.tvCoinName;
      TextView tvCoinName = ViewBindings.findChildViewById(rootView, id);
      if (tvCoinName == null) {
        break missingId;
      }

      id = R.id.tvCoinPrice;
      TextView tvCoinPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvCoinPrice == null) {
        break missingId;
      }

      id = R.id.tvDailyProfit;
      // The generic lookup casts its result to TextViewWithCustomFont on assignment, so a plain
      // TextView carrying this ID would throw ClassCastException rather than the missing-view
      // exception.
      TextViewWithCustomFont tvDailyProfit = ViewBindings.findChildViewById(rootView, id);
      if (tvDailyProfit == null) {
        break missingId;
      }

      id = R.id.tvDailyProfitUnit;
      TextView tvDailyProfitUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvDailyProfitUnit == null) {
        break missingId;
      }

      id = R.id.tvMiningAlgorithm;
      TextView tvMiningAlgorithm = ViewBindings.findChildViewById(rootView, id);
      if (tvMiningAlgorithm == null) {
        break missingId;
      }

      id = R.id.tvNetworkComputation;
      TextView tvNetworkComputation = ViewBindings.findChildViewById(rootView, id);
      if (tvNetworkComputation == null) {
        break missingId;
      }

      id = R.id.tvPoolComputation;
      TextViewWithCustomFont tvPoolComputation = ViewBindings.findChildViewById(rootView, id);
      if (tvPoolComputation == null) {
        break missingId;
      }

      id = R.id.tvPoolComputationUnit;
      TextView tvPoolComputationUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvPoolComputationUnit == null) {
        break missingId;
      }

      id = R.id.txGift;
      TextView txGift = ViewBindings.findChildViewById(rootView, id);
      if (txGift == null) {
        break missingId;
      }

      // Casting to RelativeLayout assumes the inflated or supplied root has that class; any other
      // root type throws ClassCastException here.
      return new ItemPoolStatisticsBinding((RelativeLayout) rootView, ivArrow, ivCoin,
          tvCenterEndLine, tvCenterLine, tvCoinName, tvCoinPrice, tvDailyProfit, tvDailyProfitUnit,
          tvMiningAlgorithm, tvNetworkComputation, tvPoolComputation, tvPoolComputationUnit,
          txGift);
    }
    // id still holds the last ID tried, so the message names the first missing child. If
    // tvCoinName is absent, for instance, tvCoinPrice and later views are never checked and the
    // text ends with the tvCoinName resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
