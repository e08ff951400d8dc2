/*
 * Gives typed access to the fragment_loan_order layout: a SwipeRefreshLayout root holding a
 * RecyclerView plus currency and type TextViews. Inflating goes through the three-argument
 * inflate, which creates the root and optionally adds it to a parent, then calls bind. bind
 * resolves the three children in order and throws on the first one that is absent. Only a complete
 * set of views reaches the private constructor.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class FragmentLoanOrderBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewLoanOrder;

  @NonNull
  public final TextView tvLoanOrderCurrency;

  @NonNull
  public final TextView tvLoanOrderType;

  private FragmentLoanOrderBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView recyclerViewLoanOrder, @NonNull TextView tvLoanOrderCurrency,
      @NonNull TextView tvLoanOrderType) {
    this.rootView = rootView;
    this.recyclerViewLoanOrder = recyclerViewLoanOrder;
    this.tvLoanOrderCurrency = tvLoanOrderCurrency;
    this.tvLoanOrderType = tvLoanOrderType;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoanOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoanOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so the inflater does not add the view itself; the optional addView below is
    // the only place the root is attached.
    View root = inflater.inflate(R.layout.fragment_loan_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoanOrderBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so at the break it is the ID of the first missing
    // view. For example, a missing tv_loan_order_currency stops the checks before
    // tv_loan_order_type is looked up.
    missingId: {
      id = R.id.recyclerViewLoanOrder;
      RecyclerView recyclerViewLoanOrder = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewLoanOrder == null) {
        break missingId;
      }

      id = R.id.tv_loan_order_currency;
      TextView tvLoanOrderCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tvLoanOrderCurrency == null) {
        break missingId;
      }

      id = R.id.tv_loan_order_type;
      TextView tvLoanOrderType = ViewBindings.findChildViewById(rootView, id);
      if (tvLoanOrderType == null) {
        break missingId;
      }

      // This cast requires the layout's root to be a SwipeRefreshLayout.
      return new FragmentLoanOrderBinding((SwipeRefreshLayout) rootView, recyclerViewLoanOrder,
          tvLoanOrderCurrency, tvLoanOrderType);
    }
    // Reached only via the break, so id always names a view that was not found under rootView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
