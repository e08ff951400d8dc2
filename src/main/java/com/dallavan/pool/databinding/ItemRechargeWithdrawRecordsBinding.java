/*
 * Binds the seven named views of the item_recharge_withdraw_records layout, whose root is a
 * LinearLayout. Callers pass an inflater, with an optional parent, to inflate, or pass an existing
 * view tree straight to bind. bind fetches each view in a fixed order and stops at the first
 * missing id with a NullPointerException naming it. A successful bind fills every public field, so
 * callers can set values such as the amount and time text without null checks.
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
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;

public final class ItemRechargeWithdrawRecordsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageArrowRight;

  @NonNull
  public final ImageView imageStatusIcon;

  @NonNull
  public final LinearLayout llTimeContainer;

  /**
   * Typed as the app's TextViewWithCustomFont rather than a plain TextView, so the
   * tx_change_amount element in the layout must be that class.
   */
  @NonNull
  public final TextViewWithCustomFont txChangeAmount;

  @NonNull
  public final TextView txChangeCoinType;

  @NonNull
  public final TextView txMonth;

  @NonNull
  public final TextView txTime;

  /**
   * Private; bind supplies every argument only after all seven lookups return non-null.
   */
  private ItemRechargeWithdrawRecordsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageArrowRight, @NonNull ImageView imageStatusIcon,
      @NonNull LinearLayout llTimeContainer, @NonNull TextViewWithCustomFont txChangeAmount,
      @NonNull TextView txChangeCoinType, @NonNull TextView txMonth, @NonNull TextView txTime) {
    this.rootView = rootView;
    this.imageArrowRight = imageArrowRight;
    this.imageStatusIcon = imageStatusIcon;
    this.llTimeContainer = llTimeContainer;
    this.txChangeAmount = txChangeAmount;
    this.txChangeCoinType = txChangeCoinType;
    this.txMonth = txMonth;
    this.txTime = txTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRechargeWithdrawRecordsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRechargeWithdrawRecordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false while passing parent lets the root take layout params from
    // parent; attaching is then done by hand below, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.item_recharge_withdraw_records, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRechargeWithdrawRecordsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Lookups run in declaration order, and any null result breaks out of this block before the
    // constructor is reached.
    missingId: {
      id = R.id.image_arrow_right;
      ImageView imageArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (imageArrowRight == null) {
        break missingId;
      }

      id = R.id.image_status_icon;
      ImageView imageStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageStatusIcon == null) {
        break missingId;
      }

      id = R.id.ll_time_container;
      LinearLayout llTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTimeContainer == null) {
        break missingId;
      }

      id = R.id.tx_change_amount;
      // If tx_change_amount exists but is declared as a plain TextView in the layout, the
      // assignment to TextViewWithCustomFont throws ClassCastException here, not the missing-view
      // error.
      TextViewWithCustomFont txChangeAmount = ViewBindings.findChildViewById(rootView, id);
      if (txChangeAmount == null) {
        break missingId;
      }

      id = R.id.tx_change_coin_type;
      TextView txChangeCoinType = ViewBindings.findChildViewById(rootView, id);
      if (txChangeCoinType == null) {
        break missingId;
      }

      id = R.id.tx_month;
      TextView txMonth = ViewBindings.findChildViewById(rootView, id);
      if (txMonth == null) {
        break missingId;
      }

      id = R.id.tx_time;
      TextView txTime = ViewBindings.findChildViewById(rootView, id);
      if (txTime == null) {
        break missingId;
      }

      // The cast requires the item root to be a LinearLayout, matching the type getRoot() returns.
      return new ItemRechargeWithdrawRecordsBinding((LinearLayout) rootView, imageArrowRight,
          imageStatusIcon, llTimeContainer, txChangeAmount, txChangeCoinType, txMonth, txTime);
    }
    // For example, if only tx_month is absent, the four lookups before it pass and id is
    // R.id.tx_month here, so the message names tx_month.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
