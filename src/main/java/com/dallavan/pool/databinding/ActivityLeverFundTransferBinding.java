/*
 * Gives typed, final access to fourteen views of the activity_lever_fund_transfer layout. Each
 * inflate overload inflates the layout, optionally attaches it to a parent, and passes the root to
 * bind. bind resolves each child by ID in a fixed order and builds the instance only when all are
 * present; otherwise it throws, naming the first ID it could not find. The binding keeps no state
 * other than the view references set in the private constructor.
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

public final class ActivityLeverFundTransferBinding implements ViewBinding {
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
  public final TextView txAll;

  @NonNull
  public final TextView txAvailableTransferAmount;

  @NonNull
  public final TextView txCoinType;

  @NonNull
  public final TextView txFrom;

  @NonNull
  public final TextView txLeverAccount;

  @NonNull
  public final TextView txPoolAccount;

  @NonNull
  public final TextView txSubmit;

  @NonNull
  public final TextView txTo;

  @NonNull
  public final TextView txTransferCoin;

  /**
   * Declared as plain View, so bind accepts a view of any class under view_divider; only its
   * absence makes binding fail.
   */
  @NonNull
  public final View viewDivider;

  /**
   * Reachable only from bind, which passes views that are already checked for null, so no field of
   * a built instance is ever null.
   */
  private ActivityLeverFundTransferBinding(@NonNull LinearLayout rootView,
      @NonNull CustomEditText etTransferAmount, @NonNull AppCompatImageView imageAccountSwap,
      @NonNull AppCompatImageView imageCoinIcon, @NonNull AppCompatImageView imageVerticalDot,
      @NonNull TextView txAll, @NonNull TextView txAvailableTransferAmount,
      @NonNull TextView txCoinType, @NonNull TextView txFrom, @NonNull TextView txLeverAccount,
      @NonNull TextView txPoolAccount, @NonNull TextView txSubmit, @NonNull TextView txTo,
      @NonNull TextView txTransferCoin, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.etTransferAmount = etTransferAmount;
    this.imageAccountSwap = imageAccountSwap;
    this.imageCoinIcon = imageCoinIcon;
    this.imageVerticalDot = imageVerticalDot;
    this.txAll = txAll;
    this.txAvailableTransferAmount = txAvailableTransferAmount;
    this.txCoinType = txCoinType;
    this.txFrom = txFrom;
    this.txLeverAccount = txLeverAccount;
    this.txPoolAccount = txPoolAccount;
    this.txSubmit = txSubmit;
    this.txTo = txTo;
    this.txTransferCoin = txTransferCoin;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): the root gets no parent and no parent-derived
   * layout parameters.
   */
  @NonNull
  public static ActivityLeverFundTransferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false so that the inflater returns this layout's root, which bind
   * expects. Attachment is done by the explicit addView instead, and only when attachToParent is
   * true; in that case parent must not be null.
   */
  @NonNull
  public static ActivityLeverFundTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_lever_fund_transfer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLeverFundTransferBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // Each failed check breaks out of this label. Only the final return inside it produces a
    // binding, so the throw below runs exactly when one lookup came back null.
    missingId: {
      id = R.id.et_transfer_amount;
      // The generic result is cast to CustomEditText at this assignment, so a view of a different
      // class under et_transfer_amount throws ClassCastException instead of reaching the
      // missing-view branch.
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

      id = R.id.tx_all;
      TextView txAll = ViewBindings.findChildViewById(rootView, id);
      if (txAll == null) {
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

      id = R.id.tx_from;
      TextView txFrom = ViewBindings.findChildViewById(rootView, id);
      if (txFrom == null) {
        break missingId;
      }

      id = R.id.tx_lever_account;
      TextView txLeverAccount = ViewBindings.findChildViewById(rootView, id);
      if (txLeverAccount == null) {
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

      id = R.id.tx_transfer_coin;
      TextView txTransferCoin = ViewBindings.findChildViewById(rootView, id);
      if (txTransferCoin == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // The root is cast here after all children are found, so a root that is not a LinearLayout
      // fails with ClassCastException rather than the missing-view message.
      return new ActivityLeverFundTransferBinding((LinearLayout) rootView, etTransferAmount,
          imageAccountSwap, imageCoinIcon, imageVerticalDot, txAll, txAvailableTransferAmount,
          txCoinType, txFrom, txLeverAccount, txPoolAccount, txSubmit, txTo, txTransferCoin,
          viewDivider);
    }
    // Only the first absent view in lookup order is reported. For example, if tx_all and tx_to are
    // both missing, the check for tx_all runs first and breaks, so the message names an ID ending
    // in id/tx_all.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
