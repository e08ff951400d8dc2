/*
 * Maps the fragment_exchange_history layout onto seven final view fields plus its LinearLayout
 * root. Both inflate methods inflate the layout and end in bind. bind finds each child id in a
 * fixed order and builds the binding only when all of them are present; otherwise it throws and
 * names the first absent id. A binding keeps the views found at bind time and never searches the
 * tree again.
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

public final class FragmentExchangeHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageCoin;

  @NonNull
  public final LinearLayout llCoinContainer;

  @NonNull
  public final LinearLayout llTimeContainer;

  @NonNull
  public final LoadMoreRecyclerView rvHistory;

  @NonNull
  public final TextView txBusinessType;

  @NonNull
  public final TextView txCoin;

  @NonNull
  public final TextView txMonth;

  private FragmentExchangeHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageCoin, @NonNull LinearLayout llCoinContainer,
      @NonNull LinearLayout llTimeContainer, @NonNull LoadMoreRecyclerView rvHistory,
      @NonNull TextView txBusinessType, @NonNull TextView txCoin, @NonNull TextView txMonth) {
    this.rootView = rootView;
    this.imageCoin = imageCoin;
    this.llCoinContainer = llCoinContainer;
    this.llTimeContainer = llTimeContainer;
    this.rvHistory = rvHistory;
    this.txBusinessType = txBusinessType;
    this.txCoin = txCoin;
    this.txMonth = txMonth;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExchangeHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExchangeHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout's own root rather than the
    // parent. Attaching is left to the addView below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_exchange_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExchangeHistoryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup that succeeds falls through to the next, and the return inside the block is the
    // only way to skip the throw after it. Example: if ll_time_container is absent, id still holds
    // R.id.ll_time_container at the break. rv_history and the later ids are never looked up, and
    // the message names ll_time_container.
    missingId: {
      id = R.id.image_coin;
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

      id = R.id.rv_history;
      LoadMoreRecyclerView rvHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvHistory == null) {
        break missingId;
      }

      id = R.id.tx_business_type;
      TextView txBusinessType = ViewBindings.findChildViewById(rootView, id);
      if (txBusinessType == null) {
        break missingId;
      }

      id = R.id.tx_coin;
      TextView txCoin = ViewBindings.findChildViewById(rootView, id);
      if (txCoin == null) {
        break missingId;
      }

      id = R.id.tx_month;
      TextView txMonth = ViewBindings.findChildViewById(rootView, id);
      if (txMonth == null) {
        break missingId;
      }

      // The root is cast only after all seven lookups succeed. So a missing child is reported
      // first, and a root that is not a LinearLayout throws ClassCastException.
      return new FragmentExchangeHistoryBinding((LinearLayout) rootView, imageCoin,
          llCoinContainer, llTimeContainer, rvHistory, txBusinessType, txCoin, txMonth);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
