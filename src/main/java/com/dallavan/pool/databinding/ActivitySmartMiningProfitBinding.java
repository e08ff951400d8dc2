/*
 * Binds the smart-mining profit list layout: a title bar exposed through its own binding, a
 * load-more list and start and end date texts under a LinearLayout root. Both inflate overloads
 * delegate to bind, which resolves the four children in order, stops at the first absent one and
 * throws with its resource name.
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

public final class ActivitySmartMiningProfitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleBarBinding commonToolbar;

  @NonNull
  public final LoadMoreRecyclerView rvProfit;

  @NonNull
  public final TextView txEndDate;

  @NonNull
  public final TextView txStartDate;

  private ActivitySmartMiningProfitBinding(@NonNull LinearLayout rootView,
      @NonNull CommonTitleBarBinding commonToolbar, @NonNull LoadMoreRecyclerView rvProfit,
      @NonNull TextView txEndDate, @NonNull TextView txStartDate) {
    this.rootView = rootView;
    this.commonToolbar = commonToolbar;
    this.rvProfit = rvProfit;
    this.txEndDate = txEndDate;
    this.txStartDate = txStartDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySmartMiningProfitBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument overload with no parent, so the root is not attached and
    // gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySmartMiningProfitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false and handled by addView below, so bind always gets the
    // layout root and not the parent.
    View root = inflater.inflate(R.layout.activity_smart_mining_profit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySmartMiningProfitBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID reported in the exception.
    int id;
    // Each step first sets id and then searches, so breaking out leaves id on the ID that was not
    // found. With only tx_start_date missing, the first three steps pass and the exception names
    // tx_start_date.
    missingId: {
      id = R.id.common_toolbar;
      View commonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (commonToolbar == null) {
        break missingId;
      }
      // Only the title bar's root view is located here; its inner views are resolved by the nested
      // binding's bind.
      CommonTitleBarBinding binding_commonToolbar = CommonTitleBarBinding.bind(commonToolbar);

      id = R.id.rv_profit;
      LoadMoreRecyclerView rvProfit = ViewBindings.findChildViewById(rootView, id);
      if (rvProfit == null) {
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

      // The root must be a LinearLayout, otherwise the cast throws before any binding is returned.
      return new ActivitySmartMiningProfitBinding((LinearLayout) rootView, binding_commonToolbar,
          rvProfit, txEndDate, txStartDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
