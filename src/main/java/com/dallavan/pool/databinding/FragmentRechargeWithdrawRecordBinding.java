/*
 * Gives typed access to the record screen's root LinearLayout and its six required child views: a
 * coin icon, two containers, a LoadMoreRecyclerView and two TextViews. Both inflate methods build
 * the tree from R.layout.fragment_recharge_withdraw_record and pass its root to bind. bind looks
 * up each child by id and creates the object only when all six are found. The first absent view
 * ends in a NullPointerException naming its id, so a half-bound instance never exists. The
 * instance holds only these final references.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.recyclerview.LoadMoreRecyclerView;

public final class FragmentRechargeWithdrawRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageCoin;

  @NonNull
  public final LinearLayout llCoinContainer;

  @NonNull
  public final LinearLayout llTimeContainer;

  @NonNull
  public final LoadMoreRecyclerView rvRecords;

  @NonNull
  public final TextView txCoin;

  @NonNull
  public final TextView txMonth;

  /**
   * Private, so an instance comes only from bind, and only after every lookup has returned a view.
   */
  private FragmentRechargeWithdrawRecordBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageCoin, @NonNull LinearLayout llCoinContainer,
      @NonNull LinearLayout llTimeContainer, @NonNull LoadMoreRecyclerView rvRecords,
      @NonNull TextView txCoin, @NonNull TextView txMonth) {
    this.rootView = rootView;
    this.imageCoin = imageCoin;
    this.llCoinContainer = llCoinContainer;
    this.llTimeContainer = llTimeContainer;
    this.rvRecords = rvRecords;
    this.txCoin = txCoin;
    this.txMonth = txMonth;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRechargeWithdrawRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRechargeWithdrawRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, even when a parent is given, so the inflater returns the
    // layout's own root, which bind needs; otherwise it would return the parent. The parent here
    // only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_recharge_withdraw_record, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRechargeWithdrawRecordBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view breaks out with that id for the error.
    int id;
    missingId: {
      id = R.id.imageCoin;
      ImageView imageCoin = ViewBindings.findChildViewById(rootView, id);
      if (imageCoin == null) {
        break missingId;
      }

      id = R.id.ll_coin_container;
      LinearLayout llCoinContainer = ViewBindings.findChildViewById(rootView, id);
      if (llCoinContainer == null) {
        break missingId;
      }

      id = R.id.ll_time_container;
      LinearLayout llTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTimeContainer == null) {
        break missingId;
      }

      id = R.id.rvRecords;
      LoadMoreRecyclerView rvRecords = ViewBindings.findChildViewById(rootView, id);
      if (rvRecords == null) {
        break missingId;
      }

      id = R.id.tx_coin;
      TextView txCoin = ViewBindings.findChildViewById(rootView, id);
      if (txCoin == null) {
        break missingId;
      }

      id = R.id.txMonth;
      TextView txMonth = ViewBindings.findChildViewById(rootView, id);
      if (txMonth == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here, even though every lookup succeeded.
      return new FragmentRechargeWithdrawRecordBinding((LinearLayout) rootView, imageCoin,
          llCoinContainer, llTimeContainer, rvRecords, txCoin, txMonth);
    }
    // getResourceName returns the full name, for example "com.dallavan.pool:id/txMonth".
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break. The id names the first missing view in lookup order, so views
    // checked later are not reported even if they are also absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
