/*
 * Holds direct references to the views of the activity_pledge_position_detail layout: a coin
 * image, nine LeverItemLayout rows, a Switch, three TextViews and one plain View. Either inflate
 * overload builds the view tree and passes its root to bind. bind searches for all fifteen
 * children by ID in a fixed order, stops at the first one that is absent and throws a
 * NullPointerException carrying that ID's resource name. Only when every lookup succeeds does it
 * call the private constructor, which stores each view once in a final field.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.LeverItemLayout;

public final class ActivityPledgePositionDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the view it was given to LinearLayout, so a layout whose top
   * view is another type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imageCoinIcon;

  @NonNull
  public final LeverItemLayout pledgeItemAddPledgeRate;

  @NonNull
  public final LeverItemLayout pledgeItemBorrowCount;

  @NonNull
  public final LeverItemLayout pledgeItemClosePledgeRate;

  @NonNull
  public final LeverItemLayout pledgeItemDebtAmount;

  @NonNull
  public final LeverItemLayout pledgeItemForcedLiquidationPrice;

  @NonNull
  public final LeverItemLayout pledgeItemIndexPrice;

  @NonNull
  public final LeverItemLayout pledgeItemInitStakingRate;

  @NonNull
  public final LeverItemLayout pledgeItemPledgeRate;

  @NonNull
  public final LeverItemLayout pledgeItemStakingAssets;

  @NonNull
  public final Switch switchAutoReturn;

  @NonNull
  public final TextView txAutoAddPledge;

  @NonNull
  public final TextView txCoinName;

  @NonNull
  public final TextView txOperate;

  /**
   * Declared as plain View, so any view class carrying the view_dash_line ID satisfies the lookup.
   */
  @NonNull
  public final View viewDashLine;

  /**
   * Private so that instances come only from bind, after every argument has been checked for null.
   */
  private ActivityPledgePositionDetailBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imageCoinIcon,
      @NonNull LeverItemLayout pledgeItemAddPledgeRate,
      @NonNull LeverItemLayout pledgeItemBorrowCount,
      @NonNull LeverItemLayout pledgeItemClosePledgeRate,
      @NonNull LeverItemLayout pledgeItemDebtAmount,
      @NonNull LeverItemLayout pledgeItemForcedLiquidationPrice,
      @NonNull LeverItemLayout pledgeItemIndexPrice,
      @NonNull LeverItemLayout pledgeItemInitStakingRate,
      @NonNull LeverItemLayout pledgeItemPledgeRate,
      @NonNull LeverItemLayout pledgeItemStakingAssets, @NonNull Switch switchAutoReturn,
      @NonNull TextView txAutoAddPledge, @NonNull TextView txCoinName, @NonNull TextView txOperate,
      @NonNull View viewDashLine) {
    this.rootView = rootView;
    this.imageCoinIcon = imageCoinIcon;
    this.pledgeItemAddPledgeRate = pledgeItemAddPledgeRate;
    this.pledgeItemBorrowCount = pledgeItemBorrowCount;
    this.pledgeItemClosePledgeRate = pledgeItemClosePledgeRate;
    this.pledgeItemDebtAmount = pledgeItemDebtAmount;
    this.pledgeItemForcedLiquidationPrice = pledgeItemForcedLiquidationPrice;
    this.pledgeItemIndexPrice = pledgeItemIndexPrice;
    this.pledgeItemInitStakingRate = pledgeItemInitStakingRate;
    this.pledgeItemPledgeRate = pledgeItemPledgeRate;
    this.pledgeItemStakingAssets = pledgeItemStakingAssets;
    this.switchAutoReturn = switchAutoReturn;
    this.txAutoAddPledge = txAutoAddPledge;
    this.txCoinName = txCoinName;
    this.txOperate = txOperate;
    this.viewDashLine = viewDashLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPledgePositionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root receives no container layout params and is attached nowhere; the
    // caller places it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPledgePositionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the inflater uses parent only for layout
    // params and returns the inflated root instead of parent; the attach happens explicitly below.
    View root = inflater.inflate(R.layout.activity_pledge_position_detail, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is then called on
    // it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPledgePositionDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Each step assigns id before its search so that, after a break, id holds exactly the ID that
    // was missing. Example: if the first three rows are found but pledge_item_close_pledge_rate is
    // not, the block exits with id equal to R.id.pledge_item_close_pledge_rate and the remaining
    // eleven lookups are skipped.
    missingId: {
      id = R.id.image_coin_icon;
      AppCompatImageView imageCoinIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageCoinIcon == null) {
        break missingId;
      }

      id = R.id.pledge_item_add_pledge_rate;
      // The found view is cast to the declared local type, so a child with this ID that is not a
      // LeverItemLayout throws a ClassCastException instead of yielding null.
      LeverItemLayout pledgeItemAddPledgeRate = ViewBindings.findChildViewById(rootView, id);
      if (pledgeItemAddPledgeRate == null) {
        break missingId;
      }

      id = R.id.pledge_item_borrow_count;
      LeverItemLayout pledgeItemBorrowCount = ViewBindings.findChildViewById(rootView, id);
      if (pledgeItemBorrowCount == null) {
        break missingId;
      }

      id = R.id.pledge_item_close_pledge_rate;
      LeverItemLayout pledgeItemClosePledgeRate = ViewBindings.findChildViewById(rootView, id);
      if (pledgeItemClosePledgeRate == null) {
        break missingId;
      }

      id = R.id.pledge_item_debt_amount;
      LeverItemLayout pledgeItemDebtAmount = ViewBindings.findChildViewById(rootView, id);
      if (pledgeItemDebtAmount == null) {
        break missingId;
      }

      id = R.id.pledge_item_forced_liquidation_price;
      LeverItemLayout pledgeItemForcedLiquidationPrice = ViewBindings.findChildViewById(rootView, id);
      if (pledgeItemForcedLiquidationPrice == null) {
        break missingId;
      }

      id = R.id.pledge_item_index_price;
      LeverItemLayout pledgeItemIndexPrice = ViewBindings.findChildViewById(rootView, id);
      if (pledgeItemIndexPrice == null) {
        break missingId;
      }

      id = R.id.pledge_item_init_staking_rate;
      LeverItemLayout pledgeItemInitStakingRate = ViewBindings.findChildViewById(rootView, id);
      if (pledgeItemInitStakingRate == null) {
        break missingId;
      }

      id = R.id.pledge_item_pledge_rate;
      LeverItemLayout pledgeItemPledgeRate = ViewBindings.findChildViewById(rootView, id);
      if (pledgeItemPledgeRate == null) {
        break missingId;
      }

      id = R.id.pledge_item_staking_assets;
      LeverItemLayout pledgeItemStakingAssets = ViewBindings.findChildViewById(rootView, id);
      if (pledgeItemStakingAssets == null) {
        break missingId;
      }

      id = R.id.switch_auto_return;
      // Uses the platform Switch class, so a view of another class carrying this ID fails the cast
      // at this assignment.
      Switch switchAutoReturn = ViewBindings.findChildViewById(rootView, id);
      if (switchAutoReturn == null) {
        break missingId;
      }

      id = R.id.tx_auto_add_pledge;
      TextView txAutoAddPledge = ViewBindings.findChildViewById(rootView, id);
      if (txAutoAddPledge == null) {
        break missingId;
      }

      id = R.id.tx_coin_name;
      TextView txCoinName = ViewBindings.findChildViewById(rootView, id);
      if (txCoinName == null) {
        break missingId;
      }

      id = R.id.tx_operate;
      TextView txOperate = ViewBindings.findChildViewById(rootView, id);
      if (txOperate == null) {
        break missingId;
      }

      id = R.id.view_dash_line;
      View viewDashLine = ViewBindings.findChildViewById(rootView, id);
      if (viewDashLine == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups returned non-null views, which is what the
      // constructor's non-null fields rely on.
      return new ActivityPledgePositionDetailBinding((LinearLayout) rootView, imageCoinIcon,
          pledgeItemAddPledgeRate, pledgeItemBorrowCount, pledgeItemClosePledgeRate,
          pledgeItemDebtAmount, pledgeItemForcedLiquidationPrice, pledgeItemIndexPrice,
          pledgeItemInitStakingRate, pledgeItemPledgeRate, pledgeItemStakingAssets,
          switchAutoReturn, txAutoAddPledge, txCoinName, txOperate, viewDashLine);
    }
    // getResourceName converts the numeric ID to its package:type/entry name so the exception text
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
