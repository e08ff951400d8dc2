/*
 * Wraps the view tree of R.layout.activity_pledge_borrow in one object with typed references to
 * its root LinearLayout and 15 child views: an amount input, two images and the text views around
 * them. The inflate overloads create the tree and hand it to bind, which looks up each id in a
 * fixed order. bind passes the results to the private constructor, or throws on the first id it
 * cannot find. Nothing is written back to the views; the object only stores references.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.textview.CustomEditText;
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;

/**
 * All public fields are final and non-null once construction succeeds, so callers can use them
 * without checking for null.
 */
public final class ActivityPledgeBorrowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as CustomEditText, so the lookup in bind casts to that class. A plain EditText under
   * this id would fail with ClassCastException rather than a missing-view error.
   */
  @NonNull
  public final CustomEditText etAmount;

  @NonNull
  public final AppCompatImageView imageFundTransfer;

  @NonNull
  public final AppCompatImageView imageMoneyType;

  @NonNull
  public final TextViewWithCustomFont txAvailableAmount;

  @NonNull
  public final TextView txAvailableAmountTitle;

  @NonNull
  public final TextViewWithCustomFont txAvailableAmountUnit;

  @NonNull
  public final TextView txAvailableError;

  @NonNull
  public final TextView txBorrowAmountTitle;

  @NonNull
  public final AppCompatTextView txBorrowInterestNotice;

  @NonNull
  public final TextView txInputAmountError;

  @NonNull
  public final TextViewWithCustomFont txMinStakingAmount;

  @NonNull
  public final TextViewWithCustomFont txMinStakingAmountUnit;

  @NonNull
  public final TextView txMinStakingTitle;

  @NonNull
  public final TextView txMoneyType;

  @NonNull
  public final TextView txSubmit;

  /**
   * Private, so only bind creates instances, after each argument has passed its null check. The
   * parameter order here must match the argument order in bind's return statement.
   */
  private ActivityPledgeBorrowBinding(@NonNull LinearLayout rootView,
      @NonNull CustomEditText etAmount, @NonNull AppCompatImageView imageFundTransfer,
      @NonNull AppCompatImageView imageMoneyType, @NonNull TextViewWithCustomFont txAvailableAmount,
      @NonNull TextView txAvailableAmountTitle,
      @NonNull TextViewWithCustomFont txAvailableAmountUnit, @NonNull TextView txAvailableError,
      @NonNull TextView txBorrowAmountTitle,
      @NonNull AppCompatTextView txBorrowInterestNotice, @NonNull TextView txInputAmountError,
      @NonNull TextViewWithCustomFont txMinStakingAmount,
      @NonNull TextViewWithCustomFont txMinStakingAmountUnit, @NonNull TextView txMinStakingTitle,
      @NonNull TextView txMoneyType, @NonNull TextView txSubmit) {
    this.rootView = rootView;
    this.etAmount = etAmount;
    this.imageFundTransfer = imageFundTransfer;
    this.imageMoneyType = imageMoneyType;
    this.txAvailableAmount = txAvailableAmount;
    this.txAvailableAmountTitle = txAvailableAmountTitle;
    this.txAvailableAmountUnit = txAvailableAmountUnit;
    this.txAvailableError = txAvailableError;
    this.txBorrowAmountTitle = txBorrowAmountTitle;
    this.txBorrowInterestNotice = txBorrowInterestNotice;
    this.txInputAmountError = txInputAmountError;
    this.txMinStakingAmount = txMinStakingAmount;
    this.txMinStakingAmountUnit = txMinStakingAmountUnit;
    this.txMinStakingTitle = txMinStakingTitle;
    this.txMoneyType = txMoneyType;
    this.txSubmit = txSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that bind cast and stored.
    return rootView;
  }

  @NonNull
  public static ActivityPledgeBorrowBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so nothing is attached and the root is inflated without parent-derived
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPledgeBorrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false. This makes inflate return the layout's own root,
    // which bind needs, instead of the parent. Attaching is done separately just below.
    View root = inflater.inflate(R.layout.activity_pledge_borrow, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPledgeBorrowBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run from et_amount down to tx_submit, and the first one that returns null decides
      // which id goes into the exception message.
      id = R.id.et_amount;
      // The generic result is cast to the declared type on assignment, so a view of the wrong
      // class under this id throws ClassCastException here.
      CustomEditText etAmount = ViewBindings.findChildViewById(rootView, id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.image_fund_transfer;
      AppCompatImageView imageFundTransfer = ViewBindings.findChildViewById(rootView, id);
      if (imageFundTransfer == null) {
        break missingId;
      }

      id = R.id.image_money_type;
      AppCompatImageView imageMoneyType = ViewBindings.findChildViewById(rootView, id);
      if (imageMoneyType == null) {
        break missingId;
      }

      id = R.id.tx_available_amount;
      TextViewWithCustomFont txAvailableAmount = ViewBindings.findChildViewById(rootView, id);
      if (txAvailableAmount == null) {
        break missingId;
      }

      id = R.id.tx_available_amount_title;
      TextView txAvailableAmountTitle = ViewBindings.findChildViewById(rootView, id);
      if (txAvailableAmountTitle == null) {
        break missingId;
      }

      id = R.id.tx_available_amount_unit;
      TextViewWithCustomFont txAvailableAmountUnit = ViewBindings.findChildViewById(rootView, id);
      if (txAvailableAmountUnit == null) {
        break missingId;
      }

      id = R.id.tx_available_error;
      TextView txAvailableError = ViewBindings.findChildViewById(rootView, id);
      if (txAvailableError == null) {
        break missingId;
      }

      id = R.id.tx_borrow_amount_title;
      TextView txBorrowAmountTitle = ViewBindings.findChildViewById(rootView, id);
      if (txBorrowAmountTitle == null) {
        break missingId;
      }

      id = R.id.tx_borrow_interest_notice;
      AppCompatTextView txBorrowInterestNotice = ViewBindings.findChildViewById(rootView, id);
      if (txBorrowInterestNotice == null) {
        break missingId;
      }

      id = R.id.tx_input_amount_error;
      TextView txInputAmountError = ViewBindings.findChildViewById(rootView, id);
      if (txInputAmountError == null) {
        break missingId;
      }

      id = R.id.tx_min_staking_amount;
      TextViewWithCustomFont txMinStakingAmount = ViewBindings.findChildViewById(rootView, id);
      if (txMinStakingAmount == null) {
        break missingId;
      }

      id = R.id.tx_min_staking_amount_unit;
      TextViewWithCustomFont txMinStakingAmountUnit = ViewBindings.findChildViewById(rootView, id);
      if (txMinStakingAmountUnit == null) {
        break missingId;
      }

      id = R.id.tx_min_staking_title;
      TextView txMinStakingTitle = ViewBindings.findChildViewById(rootView, id);
      if (txMinStakingTitle == null) {
        break missingId;
      }

      id = R.id.tx_money_type;
      TextView txMoneyType = ViewBindings.findChildViewById(rootView, id);
      if (txMoneyType == null) {
        break missingId;
      }

      id = R.id.tx_submit;
      TextView txSubmit = ViewBindings.findChildViewById(rootView, id);
      if (txSubmit == null) {
        break missingId;
      }

      // Reached only when all 15 lookups succeeded. Casting rootView throws ClassCastException if
      // the layout's root is not a LinearLayout.
      return new ActivityPledgeBorrowBinding((LinearLayout) rootView, etAmount, imageFundTransfer,
          imageMoneyType, txAvailableAmount, txAvailableAmountTitle, txAvailableAmountUnit,
          txAvailableError, txBorrowAmountTitle, txBorrowInterestNotice, txInputAmountError,
          txMinStakingAmount, txMinStakingAmountUnit, txMinStakingTitle, txMoneyType, txSubmit);
    }
    // id holds the lookup that broke out of the block. getResourceName turns it into the
    // package:id/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
