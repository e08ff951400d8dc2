/*
 * Provides typed, final references to seventeen views of the activity_lever_position_detail
 * layout, eleven of which are LeverItemLayout instances. The inflate overloads create the tree and
 * forward its root to bind. bind checks every required ID in a fixed order, then casts the root to
 * LinearLayout and calls the private constructor. The result is a fixed set of references with no
 * further state. A missing view makes bind throw a NullPointerException that names the first
 * absent ID, so no instance with null fields can exist.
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

public final class ActivityLeverPositionDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imageCoinIcon;

  @NonNull
  public final LeverItemLayout leverItemDelegateFreeze;

  @NonNull
  public final LeverItemLayout leverItemForcedLiquidationPrice;

  @NonNull
  public final LeverItemLayout leverItemIndexPrice;

  @NonNull
  public final LeverItemLayout leverItemLeverAmount;

  @NonNull
  public final LeverItemLayout leverItemLeverAssets;

  @NonNull
  public final LeverItemLayout leverItemLeverPrice;

  @NonNull
  public final LeverItemLayout leverItemMaintainMarginRate;

  @NonNull
  public final LeverItemLayout leverItemMarginRate;

  @NonNull
  public final LeverItemLayout leverItemMoneyAssets;

  @NonNull
  public final LeverItemLayout leverItemToBeReturned;

  @NonNull
  public final LeverItemLayout leverItemToBeReturnedInterest;

  /**
   * Typed as android.widget.Switch, so the view under switch_auto_return must be that class or a
   * subclass; any other class makes bind throw ClassCastException.
   */
  @NonNull
  public final Switch switchAutoReturn;

  @NonNull
  public final TextView txAutoReturnTitle;

  @NonNull
  public final TextView txCoinName;

  @NonNull
  public final TextView txOperate;

  /**
   * Plain View, so any class of view under view_dash_line is accepted; this lookup can fail only
   * by absence.
   */
  @NonNull
  public final View viewDashLine;

  /**
   * Called only from bind after all seventeen lookups have succeeded, which is what guarantees
   * every field is non-null.
   */
  private ActivityLeverPositionDetailBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imageCoinIcon,
      @NonNull LeverItemLayout leverItemDelegateFreeze,
      @NonNull LeverItemLayout leverItemForcedLiquidationPrice,
      @NonNull LeverItemLayout leverItemIndexPrice,
      @NonNull LeverItemLayout leverItemLeverAmount,
      @NonNull LeverItemLayout leverItemLeverAssets,
      @NonNull LeverItemLayout leverItemLeverPrice,
      @NonNull LeverItemLayout leverItemMaintainMarginRate,
      @NonNull LeverItemLayout leverItemMarginRate,
      @NonNull LeverItemLayout leverItemMoneyAssets,
      @NonNull LeverItemLayout leverItemToBeReturned,
      @NonNull LeverItemLayout leverItemToBeReturnedInterest,
      @NonNull Switch switchAutoReturn, @NonNull TextView txAutoReturnTitle,
      @NonNull TextView txCoinName, @NonNull TextView txOperate, @NonNull View viewDashLine) {
    this.rootView = rootView;
    this.imageCoinIcon = imageCoinIcon;
    this.leverItemDelegateFreeze = leverItemDelegateFreeze;
    this.leverItemForcedLiquidationPrice = leverItemForcedLiquidationPrice;
    this.leverItemIndexPrice = leverItemIndexPrice;
    this.leverItemLeverAmount = leverItemLeverAmount;
    this.leverItemLeverAssets = leverItemLeverAssets;
    this.leverItemLeverPrice = leverItemLeverPrice;
    this.leverItemMaintainMarginRate = leverItemMaintainMarginRate;
    this.leverItemMarginRate = leverItemMarginRate;
    this.leverItemMoneyAssets = leverItemMoneyAssets;
    this.leverItemToBeReturned = leverItemToBeReturned;
    this.leverItemToBeReturnedInterest = leverItemToBeReturnedInterest;
    this.switchAutoReturn = switchAutoReturn;
    this.txAutoReturnTitle = txAutoReturnTitle;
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
  public static ActivityLeverPositionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so that the inflater returns this layout's root rather than parent.
   * It then adds the root to parent only when attachToParent is true, which requires a non-null
   * parent.
   */
  @NonNull
  public static ActivityLeverPositionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_lever_position_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLeverPositionDetailBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // Leaving this block by break is the only way to reach the throw below. id then still holds
    // the ID whose lookup returned null.
    missingId: {
      id = R.id.image_coin_icon;
      AppCompatImageView imageCoinIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageCoinIcon == null) {
        break missingId;
      }

      id = R.id.lever_item_delegate_freeze;
      LeverItemLayout leverItemDelegateFreeze = ViewBindings.findChildViewById(rootView, id);
      if (leverItemDelegateFreeze == null) {
        break missingId;
      }

      id = R.id.lever_item_forced_liquidation_price;
      // findChildViewById is generic, so the result is cast to LeverItemLayout at this assignment;
      // a view of another class with this ID throws ClassCastException instead of taking the
      // break.
      LeverItemLayout leverItemForcedLiquidationPrice = ViewBindings.findChildViewById(rootView, id);
      if (leverItemForcedLiquidationPrice == null) {
        break missingId;
      }

      id = R.id.lever_item_index_price;
      LeverItemLayout leverItemIndexPrice = ViewBindings.findChildViewById(rootView, id);
      if (leverItemIndexPrice == null) {
        break missingId;
      }

      id = R.id.lever_item_lever_amount;
      LeverItemLayout leverItemLeverAmount = ViewBindings.findChildViewById(rootView, id);
      if (leverItemLeverAmount == null) {
        break missingId;
      }

      id = R.id.lever_item_lever_assets;
      LeverItemLayout leverItemLeverAssets = ViewBindings.findChildViewById(rootView, id);
      if (leverItemLeverAssets == null) {
        break missingId;
      }

      id = R.id.lever_item_lever_price;
      LeverItemLayout leverItemLeverPrice = ViewBindings.findChildViewById(rootView, id);
      if (leverItemLeverPrice == null) {
        break missingId;
      }

      id = R.id.lever_item_maintain_margin_rate;
      LeverItemLayout leverItemMaintainMarginRate = ViewBindings.findChildViewById(rootView, id);
      if (leverItemMaintainMarginRate == null) {
        break missingId;
      }

      id = R.id.lever_item_margin_rate;
      LeverItemLayout leverItemMarginRate = ViewBindings.findChildViewById(rootView, id);
      if (leverItemMarginRate == null) {
        break missingId;
      }

      id = R.id.lever_item_money_assets;
      LeverItemLayout leverItemMoneyAssets = ViewBindings.findChildViewById(rootView, id);
      if (leverItemMoneyAssets == null) {
        break missingId;
      }

      id = R.id.lever_item_to_be_returned;
      LeverItemLayout leverItemToBeReturned = ViewBindings.findChildViewById(rootView, id);
      if (leverItemToBeReturned == null) {
        break missingId;
      }

      id = R.id.lever_item_to_be_returned_interest;
      LeverItemLayout leverItemToBeReturnedInterest = ViewBindings.findChildViewById(rootView, id);
      if (leverItemToBeReturnedInterest == null) {
        break missingId;
      }

      id = R.id.switch_auto_return;
      // A view of another class under this ID throws ClassCastException at this assignment rather
      // than being reported as missing.
      Switch switchAutoReturn = ViewBindings.findChildViewById(rootView, id);
      if (switchAutoReturn == null) {
        break missingId;
      }

      id = R.id.tx_auto_return_title;
      TextView txAutoReturnTitle = ViewBindings.findChildViewById(rootView, id);
      if (txAutoReturnTitle == null) {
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

      // The root's class is checked only by this cast, so a root that is not a LinearLayout throws
      // ClassCastException even after all seventeen children are found.
      return new ActivityLeverPositionDetailBinding((LinearLayout) rootView, imageCoinIcon,
          leverItemDelegateFreeze, leverItemForcedLiquidationPrice, leverItemIndexPrice,
          leverItemLeverAmount, leverItemLeverAssets, leverItemLeverPrice,
          leverItemMaintainMarginRate, leverItemMarginRate, leverItemMoneyAssets,
          leverItemToBeReturned, leverItemToBeReturnedInterest, switchAutoReturn, txAutoReturnTitle,
          txCoinName, txOperate, viewDashLine);
    }
    // Example: if lever_item_index_price and view_dash_line are both absent, the check for
    // lever_item_index_price runs first and breaks. The message therefore names only that ID, with
    // a resource name ending in id/lever_item_index_price.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
