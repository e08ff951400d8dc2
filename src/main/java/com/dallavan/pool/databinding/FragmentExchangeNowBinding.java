/*
 * Turns the fragment_exchange_now layout into typed references for sixteen children: a
 * ConstraintLayout, two CustomEditText fields, a FrameLayout, two ImageViews, a LinearLayout and
 * nine TextViews. inflate builds the tree and hands its root to bind. bind checks each child by id
 * in a fixed order; it either stores all of them with the LinearLayout root in public final fields
 * or throws naming the first missing id. Instances hold no state beyond these view references.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.textview.CustomEditText;

public final class FragmentExchangeNowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clExchangeAmountContainer;

  @NonNull
  public final CustomEditText etExchangeAmount;

  @NonNull
  public final CustomEditText etExchangeToAmount;

  @NonNull
  public final FrameLayout flayoutExchangeEmpty;

  @NonNull
  public final ImageView imageExchangeCoin;

  @NonNull
  public final ImageView imageExchangeToMoney;

  @NonNull
  public final LinearLayout llayoutExchangeContent;

  @NonNull
  public final TextView txAvailableAmount;

  @NonNull
  public final TextView txAvailableAmountTitle;

  @NonNull
  public final TextView txCurrency;

  @NonNull
  public final TextView txError;

  @NonNull
  public final TextView txExchangeAmount;

  @NonNull
  public final TextView txExchangeCoin;

  @NonNull
  public final TextView txExchangeToAmount;

  @NonNull
  public final TextView txExchangeToMoney;

  @NonNull
  public final TextView txSubmit;

  /**
   * Private, and called only from bind with sixteen checked views. The argument order matches the
   * field order, so adding a view means changing the fields, this signature and the call in bind
   * together.
   */
  private FragmentExchangeNowBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clExchangeAmountContainer, @NonNull CustomEditText etExchangeAmount,
      @NonNull CustomEditText etExchangeToAmount, @NonNull FrameLayout flayoutExchangeEmpty,
      @NonNull ImageView imageExchangeCoin, @NonNull ImageView imageExchangeToMoney,
      @NonNull LinearLayout llayoutExchangeContent, @NonNull TextView txAvailableAmount,
      @NonNull TextView txAvailableAmountTitle, @NonNull TextView txCurrency,
      @NonNull TextView txError, @NonNull TextView txExchangeAmount,
      @NonNull TextView txExchangeCoin, @NonNull TextView txExchangeToAmount,
      @NonNull TextView txExchangeToMoney, @NonNull TextView txSubmit) {
    this.rootView = rootView;
    this.clExchangeAmountContainer = clExchangeAmountContainer;
    this.etExchangeAmount = etExchangeAmount;
    this.etExchangeToAmount = etExchangeToAmount;
    this.flayoutExchangeEmpty = flayoutExchangeEmpty;
    this.imageExchangeCoin = imageExchangeCoin;
    this.imageExchangeToMoney = imageExchangeToMoney;
    this.llayoutExchangeContent = llayoutExchangeContent;
    this.txAvailableAmount = txAvailableAmount;
    this.txAvailableAmountTitle = txAvailableAmountTitle;
    this.txCurrency = txCurrency;
    this.txError = txError;
    this.txExchangeAmount = txExchangeAmount;
    this.txExchangeCoin = txExchangeCoin;
    this.txExchangeToAmount = txExchangeToAmount;
    this.txExchangeToMoney = txExchangeToMoney;
    this.txSubmit = txSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExchangeNowBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached tree with no parent layout params; the caller attaches getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExchangeNowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed on to the inflater. Attachment happens only through addView,
    // and a true flag with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.fragment_exchange_now, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExchangeNowBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, id holds its resource id.
    int id;
    // A labeled block, so break skips straight past the return to the message and throw; no flag
    // variable or early null return is needed.
    missingId: {
      id = R.id.cl_exchange_amount_container;
      ConstraintLayout clExchangeAmountContainer = ViewBindings.findChildViewById(rootView, id);
      if (clExchangeAmountContainer == null) {
        break missingId;
      }

      id = R.id.et_exchange_amount;
      // The cast to CustomEditText is inserted at this assignment, so a view of another class
      // under this id throws ClassCastException instead of yielding null.
      CustomEditText etExchangeAmount = ViewBindings.findChildViewById(rootView, id);
      if (etExchangeAmount == null) {
        break missingId;
      }

      id = R.id.et_exchange_to_amount;
      // Each CustomEditText is looked up on its own; if et_exchange_amount is present but
      // et_exchange_to_amount is not, the message names et_exchange_to_amount.
      CustomEditText etExchangeToAmount = ViewBindings.findChildViewById(rootView, id);
      if (etExchangeToAmount == null) {
        break missingId;
      }

      id = R.id.flayout_exchange_empty;
      FrameLayout flayoutExchangeEmpty = ViewBindings.findChildViewById(rootView, id);
      if (flayoutExchangeEmpty == null) {
        break missingId;
      }

      id = R.id.image_exchange_coin;
      ImageView imageExchangeCoin = ViewBindings.findChildViewById(rootView, id);
      if (imageExchangeCoin == null) {
        break missingId;
      }

      id = R.id.image_exchange_to_money;
      ImageView imageExchangeToMoney = ViewBindings.findChildViewById(rootView, id);
      if (imageExchangeToMoney == null) {
        break missingId;
      }

      // llayoutExchangeContent is a child found below the root, not the root itself, even though
      // both are LinearLayouts.
      id = R.id.llayout_exchange_content;
      LinearLayout llayoutExchangeContent = ViewBindings.findChildViewById(rootView, id);
      if (llayoutExchangeContent == null) {
        break missingId;
      }

      id = R.id.tx_available_amount;
      TextView txAvailableAmount = ViewBindings.findChildViewById(rootView, id);
      if (txAvailableAmount == null) {
        break missingId;
      }

      id = R.id.tx_available_amount_title;
      TextView txAvailableAmountTitle = ViewBindings.findChildViewById(rootView, id);
      if (txAvailableAmountTitle == null) {
        break missingId;
      }

      id = R.id.tx_currency;
      TextView txCurrency = ViewBindings.findChildViewById(rootView, id);
      if (txCurrency == null) {
        break missingId;
      }

      id = R.id.tx_error;
      TextView txError = ViewBindings.findChildViewById(rootView, id);
      if (txError == null) {
        break missingId;
      }

      id = R.id.tx_exchange_amount;
      TextView txExchangeAmount = ViewBindings.findChildViewById(rootView, id);
      if (txExchangeAmount == null) {
        break missingId;
      }

      id = R.id.tx_exchange_coin;
      TextView txExchangeCoin = ViewBindings.findChildViewById(rootView, id);
      if (txExchangeCoin == null) {
        break missingId;
      }

      id = R.id.tx_exchange_to_amount;
      TextView txExchangeToAmount = ViewBindings.findChildViewById(rootView, id);
      if (txExchangeToAmount == null) {
        break missingId;
      }

      id = R.id.tx_exchange_to_money;
      TextView txExchangeToMoney = ViewBindings.findChildViewById(rootView, id);
      if (txExchangeToMoney == null) {
        break missingId;
      }

      // tx_submit is checked last, so it is named in the error only when every earlier child was
      // found.
      id = R.id.tx_submit;
      TextView txSubmit = ViewBindings.findChildViewById(rootView, id);
      if (txSubmit == null) {
        break missingId;
      }

      // All sixteen lookups succeeded here; the root must also be a LinearLayout, or this cast
      // throws ClassCastException.
      return new FragmentExchangeNowBinding((LinearLayout) rootView, clExchangeAmountContainer,
          etExchangeAmount, etExchangeToAmount, flayoutExchangeEmpty, imageExchangeCoin,
          imageExchangeToMoney, llayoutExchangeContent, txAvailableAmount, txAvailableAmountTitle,
          txCurrency, txError, txExchangeAmount, txExchangeCoin, txExchangeToAmount,
          txExchangeToMoney, txSubmit);
    }
    // If several children are missing, only the first in lookup order is named. For example, with
    // tx_error and tx_submit both absent, id holds R.id.tx_error and the message ends in
    // id/tx_error.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException, so a layout out of step with these fields
    // fails at bind time rather than on later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
