/*
 * Turns the item_loan_bill layout into a holder for its ConstraintLayout root and six text views
 * of three classes. inflate creates the tree and hands it to bind. bind finds each child by id in
 * a fixed order and constructs the binding only when every lookup succeeds. The first missing
 * child ends binding with a NullPointerException that names its resource.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;

public final class ItemLoanBillBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvAfterAmount;

  @NonNull
  public final AppCompatTextView tvBusinessName;

  /**
   * The one field typed TextViewWithCustomFont; the layout must declare that class here for the
   * unchecked cast in bind to hold.
   */
  @NonNull
  public final TextViewWithCustomFont tvChangeAmount;

  @NonNull
  public final AppCompatTextView tvChangeAmountUnit;

  /**
   * A plain TextView, while its neighbours are AppCompatTextView. Each field type follows its own
   * view's class, so changing a view's class in the layout means changing the type here too.
   */
  @NonNull
  public final TextView tvItemBillDay;

  @NonNull
  public final AppCompatTextView tvLoanBillTime;

  /**
   * Private, so every instance passes through bind's checks and no field can be null.
   */
  private ItemLoanBillBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvAfterAmount, @NonNull AppCompatTextView tvBusinessName,
      @NonNull TextViewWithCustomFont tvChangeAmount,
      @NonNull AppCompatTextView tvChangeAmountUnit, @NonNull TextView tvItemBillDay,
      @NonNull AppCompatTextView tvLoanBillTime) {
    this.rootView = rootView;
    this.tvAfterAmount = tvAfterAmount;
    this.tvBusinessName = tvBusinessName;
    this.tvChangeAmount = tvChangeAmount;
    this.tvChangeAmountUnit = tvChangeAmountUnit;
    this.tvItemBillDay = tvItemBillDay;
    this.tvLoanBillTime = tvLoanBillTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLoanBillBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLoanBillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only; the add below runs when attachToParent is true.
    View root = inflater.inflate(R.layout.item_loan_bill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLoanBillBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // Order is after amount, business name, change amount, change unit, bill day, bill time. If
      // only tv_loan_bill_time is absent, five lookups succeed and the sixth breaks with its id.
      id = R.id.tv_after_amount;
      AppCompatTextView tvAfterAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAfterAmount == null) {
        break missingId;
      }

      id = R.id.tv_business_name;
      AppCompatTextView tvBusinessName = ViewBindings.findChildViewById(rootView, id);
      if (tvBusinessName == null) {
        break missingId;
      }

      id = R.id.tv_change_amount;
      TextViewWithCustomFont tvChangeAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeAmount == null) {
        break missingId;
      }

      id = R.id.tv_change_amount_unit;
      AppCompatTextView tvChangeAmountUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeAmountUnit == null) {
        break missingId;
      }

      id = R.id.tv_item_bill_day;
      TextView tvItemBillDay = ViewBindings.findChildViewById(rootView, id);
      if (tvItemBillDay == null) {
        break missingId;
      }

      id = R.id.tv_loan_bill_time;
      AppCompatTextView tvLoanBillTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLoanBillTime == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException at this cast.
      return new ItemLoanBillBinding((ConstraintLayout) rootView, tvAfterAmount, tvBusinessName,
          tvChangeAmount, tvChangeAmountUnit, tvItemBillDay, tvLoanBillTime);
    }
    // Reached only by a break, when id still holds the resource of the child that was not found;
    // its name is resolved and appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
