/*
 * Holds direct references to the views of the activity_pledge_fund_transfer layout so callers
 * reach them without repeated lookups. Either inflate overload builds the view tree and passes its
 * root to bind. bind looks up each of the twelve required children by ID in a fixed order and
 * constructs the instance only when all are found; otherwise it throws a NullPointerException
 * naming the first absent ID. An instance holds nothing but its final view fields, each set once
 * by the private constructor.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.textview.CustomEditText;

public final class ActivityPledgeFundTransferBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot; bind casts it to LinearLayout, so a root of any
   * other type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomEditText etTransferAmount;

  @NonNull
  public final AppCompatImageView imageAccountSwap;

  @NonNull
  public final AppCompatImageView imageCoinIcon;

  @NonNull
  public final AppCompatImageView imageVerticalDot;

  @NonNull
  public final TextView txAvailableTransferAmount;

  @NonNull
  public final TextView txCoinType;

  @NonNull
  public final TextView txError;

  @NonNull
  public final TextView txFrom;

  @NonNull
  public final TextView txPledgeAccount;

  @NonNull
  public final TextView txPoolAccount;

  @NonNull
  public final TextView txSubmit;

  @NonNull
  public final TextView txTo;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private ActivityPledgeFundTransferBinding(@NonNull LinearLayout rootView,
      @NonNull CustomEditText etTransferAmount, @NonNull AppCompatImageView imageAccountSwap,
      @NonNull AppCompatImageView imageCoinIcon, @NonNull AppCompatImageView imageVerticalDot,
      @NonNull TextView txAvailableTransferAmount, @NonNull TextView txCoinType,
      @NonNull TextView txError, @NonNull TextView txFrom, @NonNull TextView txPledgeAccount,
      @NonNull TextView txPoolAccount, @NonNull TextView txSubmit, @NonNull TextView txTo) {
    this.rootView = rootView;
    this.etTransferAmount = etTransferAmount;
    this.imageAccountSwap = imageAccountSwap;
    this.imageCoinIcon = imageCoinIcon;
    this.imageVerticalDot = imageVerticalDot;
    this.txAvailableTransferAmount = txAvailableTransferAmount;
    this.txCoinType = txCoinType;
    this.txError = txError;
    this.txFrom = txFrom;
    this.txPledgeAccount = txPledgeAccount;
    this.txPoolAccount = txPoolAccount;
    this.txSubmit = txSubmit;
    this.txTo = txTo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPledgeFundTransferBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPledgeFundTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so the inflater still uses parent to build
    // layout params but returns the inflated root itself rather than parent; attaching is then
    // done explicitly below.
    View root = inflater.inflate(R.layout.activity_pledge_fund_transfer, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPledgeFundTransferBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Each step sets id before searching so that, after a break, id names exactly the view that
    // was absent. Example: if et_transfer_amount is found but image_account_swap is not, the block
    // exits with id equal to R.id.image_account_swap and the ten later lookups never run.
    missingId: {
      id = R.id.et_transfer_amount;
      // The result is cast to the local's declared type, so a child that has this ID but is not a
      // CustomEditText fails with a ClassCastException rather than a null.
      CustomEditText etTransferAmount = ViewBindings.findChildViewById(rootView, id);
      if (etTransferAmount == null) {
        break missingId;
      }

      id = R.id.image_account_swap;
      AppCompatImageView imageAccountSwap = ViewBindings.findChildViewById(rootView, id);
      if (imageAccountSwap == null) {
        break missingId;
      }

      id = R.id.image_coin_icon;
      AppCompatImageView imageCoinIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageCoinIcon == null) {
        break missingId;
      }

      id = R.id.image_vertical_dot;
      AppCompatImageView imageVerticalDot = ViewBindings.findChildViewById(rootView, id);
      if (imageVerticalDot == null) {
        break missingId;
      }

      id = R.id.tx_available_transfer_amount;
      TextView txAvailableTransferAmount = ViewBindings.findChildViewById(rootView, id);
      if (txAvailableTransferAmount == null) {
        break missingId;
      }

      id = R.id.tx_coin_type;
      TextView txCoinType = ViewBindings.findChildViewById(rootView, id);
      if (txCoinType == null) {
        break missingId;
      }

      id = R.id.tx_error;
      TextView txError = ViewBindings.findChildViewById(rootView, id);
      if (txError == null) {
        break missingId;
      }

      id = R.id.tx_from;
      TextView txFrom = ViewBindings.findChildViewById(rootView, id);
      if (txFrom == null) {
        break missingId;
      }

      id = R.id.tx_pledge_account;
      TextView txPledgeAccount = ViewBindings.findChildViewById(rootView, id);
      if (txPledgeAccount == null) {
        break missingId;
      }

      id = R.id.tx_pool_account;
      TextView txPoolAccount = ViewBindings.findChildViewById(rootView, id);
      if (txPoolAccount == null) {
        break missingId;
      }

      id = R.id.tx_submit;
      TextView txSubmit = ViewBindings.findChildViewById(rootView, id);
      if (txSubmit == null) {
        break missingId;
      }

      id = R.id.tx_to;
      TextView txTo = ViewBindings.findChildViewById(rootView, id);
      if (txTo == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null views.
      return new ActivityPledgeFundTransferBinding((LinearLayout) rootView, etTransferAmount,
          imageAccountSwap, imageCoinIcon, imageVerticalDot, txAvailableTransferAmount, txCoinType,
          txError, txFrom, txPledgeAccount, txPoolAccount, txSubmit, txTo);
    }
    // getResourceName turns the numeric ID into its package:type/entry form, so the message names
    // the view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
