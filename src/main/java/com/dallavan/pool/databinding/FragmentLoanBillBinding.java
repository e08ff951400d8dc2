/*
 * Binds the fragment_loan_bill layout, a SwipeRefreshLayout root with one RecyclerView and three
 * TextViews, to typed public fields. bind looks up the four children in a fixed order and
 * overwrites id before each lookup, so the first absent child decides which error is raised. The
 * holder is constructed only when all four children are found. The inflate overloads only produce
 * the root view and hand it to bind.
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

public final class FragmentLoanBillBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewLoanBill;

  @NonNull
  public final TextView tvBillDay;

  @NonNull
  public final TextView tvLoanBillBusiness;

  @NonNull
  public final TextView tvLoanBillCurrency;

  private FragmentLoanBillBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView recyclerViewLoanBill, @NonNull TextView tvBillDay,
      @NonNull TextView tvLoanBillBusiness, @NonNull TextView tvLoanBillCurrency) {
    this.rootView = rootView;
    this.recyclerViewLoanBill = recyclerViewLoanBill;
    this.tvBillDay = tvBillDay;
    this.tvLoanBillBusiness = tvLoanBillBusiness;
    this.tvLoanBillCurrency = tvLoanBillCurrency;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoanBillBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoanBillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, even when attachToParent is true; the manual addView
    // below does that, so the root is added exactly once.
    View root = inflater.inflate(R.layout.fragment_loan_bill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoanBillBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run recyclerViewLoanBill, tv_bill_day, tv_loan_bill_business, tv_loan_bill_currency.
    // For example, if the first two exist and tv_loan_bill_business is missing, id holds
    // R.id.tv_loan_bill_business at the break, and the message names that resource even if the
    // currency view is missing as well.
    missingId: {
      id = R.id.recyclerViewLoanBill;
      RecyclerView recyclerViewLoanBill = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewLoanBill == null) {
        break missingId;
      }

      id = R.id.tv_bill_day;
      TextView tvBillDay = ViewBindings.findChildViewById(rootView, id);
      if (tvBillDay == null) {
        break missingId;
      }

      id = R.id.tv_loan_bill_business;
      TextView tvLoanBillBusiness = ViewBindings.findChildViewById(rootView, id);
      if (tvLoanBillBusiness == null) {
        break missingId;
      }

      id = R.id.tv_loan_bill_currency;
      TextView tvLoanBillCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tvLoanBillCurrency == null) {
        break missingId;
      }

      // The root itself must be a SwipeRefreshLayout or this cast throws.
      return new FragmentLoanBillBinding((SwipeRefreshLayout) rootView, recyclerViewLoanBill,
          tvBillDay, tvLoanBillBusiness, tvLoanBillCurrency);
    }
    // getResourceName turns the failed ID into its full package:type/entry name, which is appended
    // to the fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
