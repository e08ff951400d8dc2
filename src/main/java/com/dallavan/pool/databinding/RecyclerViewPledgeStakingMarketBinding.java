/*
 * Binds the two text views of the recycler_view_pledge_staking_market layout, whose root is a
 * ConstraintLayout, to typed fields. Both inflate overloads build the view tree and pass it to
 * bind. bind looks up each child by id and either returns a binding holding all of them or throws,
 * naming the first id it could not find.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class RecyclerViewPledgeStakingMarketBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView txCoin;

  @NonNull
  public final TextView txStatus;

  private RecyclerViewPledgeStakingMarketBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView txCoin, @NonNull TextView txStatus) {
    this.rootView = rootView;
    this.txCoin = txCoin;
    this.txStatus = txStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewPledgeStakingMarketBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container to take layout parameters from, so the
    // root keeps only what the layout file itself declares.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewPledgeStakingMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but attaching false lets the root get the container's layout parameters while
    // attachment stays manual; the addView below needs a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.recycler_view_pledge_staking_market, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewPledgeStakingMarketBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tx_coin;
      TextView txCoin = ViewBindings.findChildViewById(rootView, id);
      if (txCoin == null) {
        break missingId;
      }

      id = R.id.tx_status;
      TextView txStatus = ViewBindings.findChildViewById(rootView, id);
      if (txStatus == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new RecyclerViewPledgeStakingMarketBinding((ConstraintLayout) rootView, txCoin,
          txStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
