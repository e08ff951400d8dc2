/*
 * Turns the activity_pay_4_accelerate layout into a holder of typed, non-null references to its
 * views, one public field per child id. The inflate overloads inflate the layout without
 * attaching, optionally add it to a parent, and pass the root to bind. bind checks twenty-two ids
 * one after another, stops at the first one it cannot find, and reports that id's resource name in
 * a NullPointerException. The toolbar child becomes a nested CommonTitleBarBinding, and
 * PayWayLayout is held as the custom view type itself.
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
import com.dallavan.pool.modules.home.accelerate.PayWayLayout;
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;

public final class ActivityPay4AccelerateBinding implements ViewBinding {
  /**
   * Only reachable through getRoot; bind casts whatever root it receives to LinearLayout, so the
   * layout's top element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a nested binding, not a View; bind creates it from the common_toolbar child after
   * confirming that child exists.
   */
  @NonNull
  public final CommonTitleBarBinding commonToolbar;

  /**
   * Typed as PayWayLayout, so the layout_pay_way element must be that class or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final PayWayLayout layoutPayWay;

  /**
   * This field, txDiscountAmount, txFeeTotal and txPayActuallyAmount are the four typed as
   * TextViewWithCustomFont; the same type rule holds for each of their layout elements.
   */
  @NonNull
  public final TextViewWithCustomFont txAvailable;

  @NonNull
  public final TextView txAvailableError;

  @NonNull
  public final TextView txAvailableTitle;

  @NonNull
  public final TextView txAvailableUnit;

  @NonNull
  public final TextViewWithCustomFont txDiscountAmount;

  @NonNull
  public final TextView txDiscountTitle;

  @NonNull
  public final TextView txDiscountUnit;

  @NonNull
  public final TextViewWithCustomFont txFeeTotal;

  @NonNull
  public final TextView txFeeTotalDes;

  @NonNull
  public final TextView txFeeTotalTitle;

  @NonNull
  public final TextView txFeeTotalUnit;

  @NonNull
  public final TextView txNotice;

  @NonNull
  public final TextViewWithCustomFont txPayActuallyAmount;

  @NonNull
  public final TextView txPayActuallyLegal;

  @NonNull
  public final TextView txPayActuallyTitle;

  @NonNull
  public final TextView txPayActuallyUnit;

  @NonNull
  public final TextView txPayWay;

  @NonNull
  public final TextView txSizeDes;

  @NonNull
  public final TextView txSubmit;

  @NonNull
  public final TextView txTxId;

  /**
   * Private so that the only way to get an instance is bind, which passes the constructor non-null
   * values for all twenty-two views.
   */
  private ActivityPay4AccelerateBinding(@NonNull LinearLayout rootView,
      @NonNull CommonTitleBarBinding commonToolbar, @NonNull PayWayLayout layoutPayWay,
      @NonNull TextViewWithCustomFont txAvailable, @NonNull TextView txAvailableError,
      @NonNull TextView txAvailableTitle, @NonNull TextView txAvailableUnit,
      @NonNull TextViewWithCustomFont txDiscountAmount, @NonNull TextView txDiscountTitle,
      @NonNull TextView txDiscountUnit, @NonNull TextViewWithCustomFont txFeeTotal,
      @NonNull TextView txFeeTotalDes, @NonNull TextView txFeeTotalTitle,
      @NonNull TextView txFeeTotalUnit, @NonNull TextView txNotice,
      @NonNull TextViewWithCustomFont txPayActuallyAmount, @NonNull TextView txPayActuallyLegal,
      @NonNull TextView txPayActuallyTitle, @NonNull TextView txPayActuallyUnit,
      @NonNull TextView txPayWay, @NonNull TextView txSizeDes, @NonNull TextView txSubmit,
      @NonNull TextView txTxId) {
    this.rootView = rootView;
    this.commonToolbar = commonToolbar;
    this.layoutPayWay = layoutPayWay;
    this.txAvailable = txAvailable;
    this.txAvailableError = txAvailableError;
    this.txAvailableTitle = txAvailableTitle;
    this.txAvailableUnit = txAvailableUnit;
    this.txDiscountAmount = txDiscountAmount;
    this.txDiscountTitle = txDiscountTitle;
    this.txDiscountUnit = txDiscountUnit;
    this.txFeeTotal = txFeeTotal;
    this.txFeeTotalDes = txFeeTotalDes;
    this.txFeeTotalTitle = txFeeTotalTitle;
    this.txFeeTotalUnit = txFeeTotalUnit;
    this.txNotice = txNotice;
    this.txPayActuallyAmount = txPayActuallyAmount;
    this.txPayActuallyLegal = txPayActuallyLegal;
    this.txPayActuallyTitle = txPayActuallyTitle;
    this.txPayActuallyUnit = txPayActuallyUnit;
    this.txPayWay = txPayWay;
    this.txSizeDes = txSizeDes;
    this.txSubmit = txSubmit;
    this.txTxId = txTxId;
  }

  /**
   * Returns the same LinearLayout that bind received, typically passed to setContentView or added
   * to a container.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPay4AccelerateBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attach: the root's layout_ attributes get no
    // LayoutParams, and the caller must add the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPay4AccelerateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view the layout root. With true, the
    // inflater would return the parent, and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.activity_pay_4_accelerate, parent, false);
    // Attaching by hand requires a non-null parent whenever attachToParent is true, since addView
    // is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs even when the view was just attached, so a missing id still throws after the root
    // is already in the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityPay4AccelerateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The toolbar is checked first, so if it and any later view are both absent, the message
      // names common_toolbar.
      id = R.id.common_toolbar;
      View commonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (commonToolbar == null) {
        break missingId;
      }
      // Runs only after the null check above, so CommonTitleBarBinding.bind always receives an
      // existing view; checks inside the toolbar are left to that method.
      CommonTitleBarBinding binding_commonToolbar = CommonTitleBarBinding.bind(commonToolbar);

      id = R.id.layout_pay_way;
      // The found view is assigned straight to a PayWayLayout variable, so a wrong element type
      // fails here with ClassCastException, before the null check runs.
      PayWayLayout layoutPayWay = ViewBindings.findChildViewById(rootView, id);
      if (layoutPayWay == null) {
        break missingId;
      }

      id = R.id.tx_available;
      TextViewWithCustomFont txAvailable = ViewBindings.findChildViewById(rootView, id);
      if (txAvailable == null) {
        break missingId;
      }

      id = R.id.tx_available_error;
      TextView txAvailableError = ViewBindings.findChildViewById(rootView, id);
      if (txAvailableError == null) {
        break missingId;
      }

      id = R.id.tx_available_title;
      TextView txAvailableTitle = ViewBindings.findChildViewById(rootView, id);
      if (txAvailableTitle == null) {
        break missingId;
      }

      id = R.id.tx_available_unit;
      TextView txAvailableUnit = ViewBindings.findChildViewById(rootView, id);
      if (txAvailableUnit == null) {
        break missingId;
      }

      id = R.id.tx_discount_amount;
      TextViewWithCustomFont txDiscountAmount = ViewBindings.findChildViewById(rootView, id);
      if (txDiscountAmount == null) {
        break missingId;
      }

      id = R.id.tx_discount_title;
      TextView txDiscountTitle = ViewBindings.findChildViewById(rootView, id);
      if (txDiscountTitle == null) {
        break missingId;
      }

      id = R.id.tx_discount_unit;
      TextView txDiscountUnit = ViewBindings.findChildViewById(rootView, id);
      if (txDiscountUnit == null) {
        break missingId;
      }

      id = R.id.tx_fee_total;
      TextViewWithCustomFont txFeeTotal = ViewBindings.findChildViewById(rootView, id);
      if (txFeeTotal == null) {
        break missingId;
      }

      id = R.id.tx_fee_total_des;
      TextView txFeeTotalDes = ViewBindings.findChildViewById(rootView, id);
      if (txFeeTotalDes == null) {
        break missingId;
      }

      id = R.id.tx_fee_total_title;
      TextView txFeeTotalTitle = ViewBindings.findChildViewById(rootView, id);
      if (txFeeTotalTitle == null) {
        break missingId;
      }

      id = R.id.tx_fee_total_unit;
      TextView txFeeTotalUnit = ViewBindings.findChildViewById(rootView, id);
      if (txFeeTotalUnit == null) {
        break missingId;
      }

      id = R.id.tx_notice;
      TextView txNotice = ViewBindings.findChildViewById(rootView, id);
      if (txNotice == null) {
        break missingId;
      }

      // If tx_pay_actually_amount is missing, the fourteen earlier views were already found, so id
      // holds R.id.tx_pay_actually_amount when the break reaches the throw.
      id = R.id.tx_pay_actually_amount;
      TextViewWithCustomFont txPayActuallyAmount = ViewBindings.findChildViewById(rootView, id);
      if (txPayActuallyAmount == null) {
        break missingId;
      }

      id = R.id.tx_pay_actually_legal;
      TextView txPayActuallyLegal = ViewBindings.findChildViewById(rootView, id);
      if (txPayActuallyLegal == null) {
        break missingId;
      }

      id = R.id.tx_pay_actually_title;
      TextView txPayActuallyTitle = ViewBindings.findChildViewById(rootView, id);
      if (txPayActuallyTitle == null) {
        break missingId;
      }

      id = R.id.tx_pay_actually_unit;
      TextView txPayActuallyUnit = ViewBindings.findChildViewById(rootView, id);
      if (txPayActuallyUnit == null) {
        break missingId;
      }

      id = R.id.tx_pay_way;
      TextView txPayWay = ViewBindings.findChildViewById(rootView, id);
      if (txPayWay == null) {
        break missingId;
      }

      id = R.id.tx_size_des;
      TextView txSizeDes = ViewBindings.findChildViewById(rootView, id);
      if (txSizeDes == null) {
        break missingId;
      }

      id = R.id.tx_submit;
      TextView txSubmit = ViewBindings.findChildViewById(rootView, id);
      if (txSubmit == null) {
        break missingId;
      }

      // Last lookup. Only when this passes does control fall through to the constructor call
      // instead of leaving the block.
      id = R.id.tx_tx_id;
      TextView txTxId = ViewBindings.findChildViewById(rootView, id);
      if (txTxId == null) {
        break missingId;
      }

      // The constructor's argument order must match its parameter list, since several neighbouring
      // parameters share the TextView type and a swap would still compile.
      return new ActivityPay4AccelerateBinding((LinearLayout) rootView, binding_commonToolbar,
          layoutPayWay, txAvailable, txAvailableError, txAvailableTitle, txAvailableUnit,
          txDiscountAmount, txDiscountTitle, txDiscountUnit, txFeeTotal, txFeeTotalDes,
          txFeeTotalTitle, txFeeTotalUnit, txNotice, txPayActuallyAmount, txPayActuallyLegal,
          txPayActuallyTitle, txPayActuallyUnit, txPayWay, txSizeDes, txSubmit, txTxId);
    }
    // id still holds the value of the failed step, and getResourceName turns it into the
    // package:id/name form used in the message, such as one ending in id/tx_submit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
