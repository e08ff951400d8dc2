/*
 * Holds typed references to the views of the item_accelerate_record layout so that callers can
 * fill one row without repeated lookups. Either inflate overload creates the layout and hands its
 * root to bind. bind finds each of the seven required child views, casts the root to LinearLayout
 * and builds the instance, and it can also wrap a view that was inflated elsewhere. Every
 * reference is final and set once in the constructor, and getRoot returns that same root each
 * time.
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
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;

public final class ItemAccelerateRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The amount view is the custom-font TextView subclass, so the field and its lookup use that
   * wider type, while the other six children are plain TextViews.
   */
  @NonNull
  public final TextViewWithCustomFont txActuallyPayAmount;

  @NonNull
  public final TextView txActuallyPayAmountUnit;

  @NonNull
  public final TextView txActuallyPayTitle;

  @NonNull
  public final TextView txPayActuallyLegal;

  @NonNull
  public final TextView txStatus;

  @NonNull
  public final TextView txTime;

  @NonNull
  public final TextView txTxId;

  /**
   * Private, so that instances come only from bind, after every argument has been found.
   */
  private ItemAccelerateRecordBinding(@NonNull LinearLayout rootView,
      @NonNull TextViewWithCustomFont txActuallyPayAmount,
      @NonNull TextView txActuallyPayAmountUnit, @NonNull TextView txActuallyPayTitle,
      @NonNull TextView txPayActuallyLegal, @NonNull TextView txStatus, @NonNull TextView txTime,
      @NonNull TextView txTxId) {
    this.rootView = rootView;
    this.txActuallyPayAmount = txActuallyPayAmount;
    this.txActuallyPayAmountUnit = txActuallyPayAmountUnit;
    this.txActuallyPayTitle = txActuallyPayTitle;
    this.txPayActuallyLegal = txPayActuallyLegal;
    this.txStatus = txStatus;
    this.txTime = txTime;
    this.txTxId = txTxId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAccelerateRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAccelerateRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping the inflater's attach flag false lets it build layout params
    // for the parent's type without adding the view. Adding happens below, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_accelerate_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAccelerateRecordBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Each failed lookup breaks out with id still set to that view's id, which tells the code
    // after the block which view was absent. Reaching the return means all seven were found.
    missingId: {
      id = R.id.tx_actually_pay_amount;
      TextViewWithCustomFont txActuallyPayAmount = ViewBindings.findChildViewById(rootView, id);
      if (txActuallyPayAmount == null) {
        break missingId;
      }

      id = R.id.tx_actually_pay_amount_unit;
      TextView txActuallyPayAmountUnit = ViewBindings.findChildViewById(rootView, id);
      if (txActuallyPayAmountUnit == null) {
        break missingId;
      }

      id = R.id.tx_actually_pay_title;
      TextView txActuallyPayTitle = ViewBindings.findChildViewById(rootView, id);
      if (txActuallyPayTitle == null) {
        break missingId;
      }

      id = R.id.tx_pay_actually_legal;
      TextView txPayActuallyLegal = ViewBindings.findChildViewById(rootView, id);
      if (txPayActuallyLegal == null) {
        break missingId;
      }

      id = R.id.tx_status;
      TextView txStatus = ViewBindings.findChildViewById(rootView, id);
      if (txStatus == null) {
        break missingId;
      }

      id = R.id.tx_time;
      TextView txTime = ViewBindings.findChildViewById(rootView, id);
      if (txTime == null) {
        break missingId;
      }

      id = R.id.tx_tx_id;
      TextView txTxId = ViewBindings.findChildViewById(rootView, id);
      if (txTxId == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the passed root is not a LinearLayout.
      return new ItemAccelerateRecordBinding((LinearLayout) rootView, txActuallyPayAmount,
          txActuallyPayAmountUnit, txActuallyPayTitle, txPayActuallyLegal, txStatus, txTime,
          txTxId);
    }
    // For example, if tx_status is absent, the first four lookups succeed and id holds
    // R.id.tx_status. The message then ends with that id's name in package:id/tx_status form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
