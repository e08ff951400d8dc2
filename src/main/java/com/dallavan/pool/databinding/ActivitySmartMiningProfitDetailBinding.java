/*
 * Binds the profit-detail layout, which holds only a shared title bar, held through its nested
 * binding, and a plain RecyclerView under a LinearLayout root. The inflate overloads build the
 * view tree and bind checks both children before creating the instance.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class ActivitySmartMiningProfitDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleBarBinding commonToolbar;

  @NonNull
  public final RecyclerView rvProfit;

  private ActivitySmartMiningProfitDetailBinding(@NonNull LinearLayout rootView,
      @NonNull CommonTitleBarBinding commonToolbar, @NonNull RecyclerView rvProfit) {
    this.rootView = rootView;
    this.commonToolbar = commonToolbar;
    this.rvProfit = rvProfit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySmartMiningProfitDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root that the caller must place itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySmartMiningProfitDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params during inflation and receives the root through addView
    // if attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_smart_mining_profit_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySmartMiningProfitDetailBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID reported in the exception.
    int id;
    // Two lookups, toolbar then list. If both are absent the exception names common_toolbar,
    // because the block ends at the first failure.
    missingId: {
      id = R.id.common_toolbar;
      View commonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (commonToolbar == null) {
        break missingId;
      }
      CommonTitleBarBinding binding_commonToolbar = CommonTitleBarBinding.bind(commonToolbar);

      id = R.id.rv_profit;
      RecyclerView rvProfit = ViewBindings.findChildViewById(rootView, id);
      if (rvProfit == null) {
        break missingId;
      }

      // rvProfit is a standard RecyclerView here, unlike the load-more list under the same ID in
      // the profit list layout, so the two bindings are not interchangeable.
      return new ActivitySmartMiningProfitDetailBinding((LinearLayout) rootView, binding_commonToolbar,
          rvProfit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
