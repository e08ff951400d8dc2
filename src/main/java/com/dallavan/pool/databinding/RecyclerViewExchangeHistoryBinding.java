/*
 * Binds the children of the recycler_view_exchange_history layout to typed fields on a binding
 * rooted at a ConstraintLayout. inflate builds the tree and passes its root to bind, which looks
 * up fourteen children in a fixed order, one LinearLayout and thirteen text views, and constructs
 * the binding only when none is missing. Any absent child ends the lookups at once with a
 * NullPointerException naming it, so a returned binding has every field set.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

/**
 * Fields are final and set only by the private constructor, so bind is the single place that
 * decides whether a view tree is usable.
 */
public final class RecyclerViewExchangeHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * llTimeContainer is a separate child found by id, not the root, so it must exist inside the
   * layout.
   */
  @NonNull
  public final LinearLayout llTimeContainer;

  @NonNull
  public final TextView tvServiceFee;

  @NonNull
  public final TextView tvServiceFeeTitle;

  @NonNull
  public final TextView txAmount;

  @NonNull
  public final TextView txAmountTitle;

  @NonNull
  public final TextView txCoinExchangeType;

  @NonNull
  public final TextView txCurrency;

  @NonNull
  public final TextView txCurrencyTitle;

  @NonNull
  public final TextView txMoneyAmount;

  @NonNull
  public final TextView txMoneyAmountTitle;

  @NonNull
  public final TextView txMonth;

  @NonNull
  public final TextView txStatus;

  @NonNull
  public final TextView txTime;

  @NonNull
  public final TextView txTimeTitle;

  private RecyclerViewExchangeHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llTimeContainer, @NonNull TextView tvServiceFee,
      @NonNull TextView tvServiceFeeTitle, @NonNull TextView txAmount,
      @NonNull TextView txAmountTitle, @NonNull TextView txCoinExchangeType,
      @NonNull TextView txCurrency, @NonNull TextView txCurrencyTitle,
      @NonNull TextView txMoneyAmount, @NonNull TextView txMoneyAmountTitle,
      @NonNull TextView txMonth, @NonNull TextView txStatus, @NonNull TextView txTime,
      @NonNull TextView txTimeTitle) {
    this.rootView = rootView;
    this.llTimeContainer = llTimeContainer;
    this.tvServiceFee = tvServiceFee;
    this.tvServiceFeeTitle = tvServiceFeeTitle;
    this.txAmount = txAmount;
    this.txAmountTitle = txAmountTitle;
    this.txCoinExchangeType = txCoinExchangeType;
    this.txCurrency = txCurrency;
    this.txCurrencyTitle = txCurrencyTitle;
    this.txMoneyAmount = txMoneyAmount;
    this.txMoneyAmountTitle = txMoneyAmountTitle;
    this.txMonth = txMonth;
    this.txStatus = txStatus;
    this.txTime = txTime;
    this.txTimeTitle = txTimeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewExchangeHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent supplying LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewExchangeHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root rather than the parent; the addView
    // below attaches it when requested and then requires parent to be non-null.
    View root = inflater.inflate(R.layout.recycler_view_exchange_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewExchangeHistoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break from this labeled block skips the return and lands on the error path, which then
    // reads whatever id was set last.
    missingId: {
      // The order here fixes which id is reported: if both tx_month and tx_status are absent, the
      // break happens at tx_month, so only that name appears.
      id = R.id.ll_time_container;
      LinearLayout llTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTimeContainer == null) {
        break missingId;
      }

      // tv_service_fee and its title use a tv_ prefix while the other text ids use tx_; each id
      // must match the layout exactly as written.
      id = R.id.tv_service_fee;
      TextView tvServiceFee = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceFee == null) {
        break missingId;
      }

      id = R.id.tv_service_fee_title;
      TextView tvServiceFeeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceFeeTitle == null) {
        break missingId;
      }

      id = R.id.tx_amount;
      TextView txAmount = ViewBindings.findChildViewById(rootView, id);
      if (txAmount == null) {
        break missingId;
      }

      id = R.id.tx_amount_title;
      TextView txAmountTitle = ViewBindings.findChildViewById(rootView, id);
      if (txAmountTitle == null) {
        break missingId;
      }

      id = R.id.tx_coin_exchange_type;
      TextView txCoinExchangeType = ViewBindings.findChildViewById(rootView, id);
      if (txCoinExchangeType == null) {
        break missingId;
      }

      id = R.id.tx_currency;
      TextView txCurrency = ViewBindings.findChildViewById(rootView, id);
      if (txCurrency == null) {
        break missingId;
      }

      id = R.id.tx_currency_title;
      TextView txCurrencyTitle = ViewBindings.findChildViewById(rootView, id);
      if (txCurrencyTitle == null) {
        break missingId;
      }

      id = R.id.tx_money_amount;
      TextView txMoneyAmount = ViewBindings.findChildViewById(rootView, id);
      if (txMoneyAmount == null) {
        break missingId;
      }

      id = R.id.tx_money_amount_title;
      TextView txMoneyAmountTitle = ViewBindings.findChildViewById(rootView, id);
      if (txMoneyAmountTitle == null) {
        break missingId;
      }

      id = R.id.tx_month;
      TextView txMonth = ViewBindings.findChildViewById(rootView, id);
      if (txMonth == null) {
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

      id = R.id.tx_time_title;
      TextView txTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (txTimeTitle == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeed; the ConstraintLayout cast comes last, so a
      // root of another type throws ClassCastException here.
      return new RecyclerViewExchangeHistoryBinding((ConstraintLayout) rootView, llTimeContainer,
          tvServiceFee, tvServiceFeeTitle, txAmount, txAmountTitle, txCoinExchangeType, txCurrency,
          txCurrencyTitle, txMoneyAmount, txMoneyAmountTitle, txMonth, txStatus, txTime,
          txTimeTitle);
    }
    // getResourceName turns the stored id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The unchecked exception means callers of bind or inflate need no try block, and the failure
    // shows up at creation rather than when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
