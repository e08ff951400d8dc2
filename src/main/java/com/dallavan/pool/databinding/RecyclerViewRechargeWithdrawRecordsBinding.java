/*
 * Binds eight child views of the recycler_view_recharge_withdraw_records layout, whose root is a
 * LinearLayout, to final fields for one record row. These are two images, a nested LinearLayout
 * and five text views. inflate creates the tree and hands it to bind. bind resolves each child by
 * id in a fixed order and returns a binding only when all eight are present; otherwise it throws
 * with the name of the first absent id.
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

public final class RecyclerViewRechargeWithdrawRecordsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageArrowRight;

  @NonNull
  public final ImageView imageStatusIcon;

  @NonNull
  public final LinearLayout llTimeContainer;

  @NonNull
  public final TextView txBusinessType;

  @NonNull
  public final TextViewWithCustomFont txChangeAmount;

  @NonNull
  public final TextView txChangeCoinType;

  @NonNull
  public final TextView txMonth;

  @NonNull
  public final TextView txTime;

  private RecyclerViewRechargeWithdrawRecordsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageArrowRight, @NonNull ImageView imageStatusIcon,
      @NonNull LinearLayout llTimeContainer, @NonNull TextView txBusinessType,
      @NonNull TextViewWithCustomFont txChangeAmount, @NonNull TextView txChangeCoinType,
      @NonNull TextView txMonth, @NonNull TextView txTime) {
    this.rootView = rootView;
    this.imageArrowRight = imageArrowRight;
    this.imageStatusIcon = imageStatusIcon;
    this.llTimeContainer = llTimeContainer;
    this.txBusinessType = txBusinessType;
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
  public static RecyclerViewRechargeWithdrawRecordsBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload leaves the row unattached and without a container's layout parameters, which
    // suits callers that add the root to a parent themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewRechargeWithdrawRecordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the root is added to parent by hand
    // afterwards, which needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.recycler_view_recharge_withdraw_records, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewRechargeWithdrawRecordsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Breaking out of this labeled block skips the constructor and goes straight to the error
    // path, with id still holding the lookup that failed.
    missingId: {
      id = R.id.imageArrowRight;
      ImageView imageArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (imageArrowRight == null) {
        break missingId;
      }

      id = R.id.imageStatusIcon;
      ImageView imageStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageStatusIcon == null) {
        break missingId;
      }

      id = R.id.llTimeContainer;
      // The variable's type sets what the generic lookup returns, so a view with this id that is
      // not a LinearLayout throws ClassCastException instead of the missing-view error.
      LinearLayout llTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTimeContainer == null) {
        break missingId;
      }

      id = R.id.tx_business_type;
      TextView txBusinessType = ViewBindings.findChildViewById(rootView, id);
      if (txBusinessType == null) {
        break missingId;
      }

      id = R.id.tx_change_amount;
      // Like the container lookup above, this expects the custom font text view type; a plain
      // TextView with this id fails at this assignment.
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

      // The cast needs the layout's root to be a LinearLayout, and the arguments must follow the
      // constructor's parameter order, since the two ImageViews and several TextViews could be
      // swapped without a compile error.
      return new RecyclerViewRechargeWithdrawRecordsBinding((LinearLayout) rootView, imageArrowRight,
          imageStatusIcon, llTimeContainer, txBusinessType, txChangeAmount, txChangeCoinType,
          txMonth, txTime);
    }
    // Resolving the id to its resource name makes the exception name the absent view, for example
    // tx_month, rather than show a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
