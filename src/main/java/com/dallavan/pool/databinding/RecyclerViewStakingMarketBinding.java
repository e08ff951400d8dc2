/*
 * Holds typed references to the views of the recycler_view_staking_market layout so callers reach
 * them without their own lookups. Either inflate overload builds the layout and hands its root to
 * bind, which looks up each required child by id in a fixed order and only then calls the private
 * constructor. The first child not found stops the lookups and raises a NullPointerException
 * naming that id, so a layout that drops or renames one of these ids fails here rather than at a
 * later field access. The binding keeps no other state; each field is set once and points into the
 * same view tree that getRoot returns.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.LeverItemLayout;
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;

public final class RecyclerViewStakingMarketBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clIndexPrice;

  @NonNull
  public final ImageView imageCoinIcon;

  /**
   * Same object as the root, since bind fills it by casting the root view rather than by an id
   * lookup.
   */
  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final LeverItemLayout pledgeItemLine1;

  @NonNull
  public final LeverItemLayout pledgeItemLine2;

  @NonNull
  public final LeverItemLayout pledgeItemLine3;

  @NonNull
  public final LeverItemLayout pledgeItemStakingAssets;

  @NonNull
  public final TextView txCoinName;

  @NonNull
  public final TextView txDetail;

  @NonNull
  public final TextViewWithCustomFont txIndexPrice;

  @NonNull
  public final TextView txIndexPriceTitle;

  @NonNull
  public final TextView txIndexPriceUnit;

  @NonNull
  public final TextView txOperate;

  @NonNull
  public final View viewDivider;

  @NonNull
  public final View viewIndexPriceLine;

  private RecyclerViewStakingMarketBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clIndexPrice, @NonNull ImageView imageCoinIcon,
      @NonNull LinearLayout llRoot, @NonNull LeverItemLayout pledgeItemLine1,
      @NonNull LeverItemLayout pledgeItemLine2, @NonNull LeverItemLayout pledgeItemLine3,
      @NonNull LeverItemLayout pledgeItemStakingAssets, @NonNull TextView txCoinName,
      @NonNull TextView txDetail, @NonNull TextViewWithCustomFont txIndexPrice,
      @NonNull TextView txIndexPriceTitle, @NonNull TextView txIndexPriceUnit,
      @NonNull TextView txOperate, @NonNull View viewDivider, @NonNull View viewIndexPriceLine) {
    this.rootView = rootView;
    this.clIndexPrice = clIndexPrice;
    this.imageCoinIcon = imageCoinIcon;
    this.llRoot = llRoot;
    this.pledgeItemLine1 = pledgeItemLine1;
    this.pledgeItemLine2 = pledgeItemLine2;
    this.pledgeItemLine3 = pledgeItemLine3;
    this.pledgeItemStakingAssets = pledgeItemStakingAssets;
    this.txCoinName = txCoinName;
    this.txDetail = txDetail;
    this.txIndexPrice = txIndexPrice;
    this.txIndexPriceTitle = txIndexPriceTitle;
    this.txIndexPriceUnit = txIndexPriceUnit;
    this.txOperate = txOperate;
    this.viewDivider = viewDivider;
    this.viewIndexPriceLine = viewIndexPriceLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewStakingMarketBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no ViewGroup to build layout params for the root, so the
    // root's layout attributes are not turned into params and the view is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewStakingMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout attributes become params for it; attaching is
    // done by hand below so that this call returns the layout's own root rather than the parent.
    // With attachToParent true and a null parent, addView throws.
    View root = inflater.inflate(R.layout.recycler_view_staking_market, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewStakingMarketBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.cl_index_price;
      // ViewBindings.findChildViewById searches the descendants of rootView, so each of these ids
      // must sit below the root, not on the root itself.
      ConstraintLayout clIndexPrice = ViewBindings.findChildViewById(rootView, id);
      if (clIndexPrice == null) {
        break missingId;
      }

      id = R.id.image_coin_icon;
      ImageView imageCoinIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageCoinIcon == null) {
        break missingId;
      }

      // No lookup here: the root itself is this view, and the cast throws ClassCastException if
      // the root is not a LinearLayout.
      LinearLayout llRoot = (LinearLayout) rootView;

      id = R.id.pledge_item_line1;
      LeverItemLayout pledgeItemLine1 = ViewBindings.findChildViewById(rootView, id);
      if (pledgeItemLine1 == null) {
        break missingId;
      }

      id = R.id.pledge_item_line2;
      LeverItemLayout pledgeItemLine2 = ViewBindings.findChildViewById(rootView, id);
      if (pledgeItemLine2 == null) {
        break missingId;
      }

      id = R.id.pledge_item_line3;
      LeverItemLayout pledgeItemLine3 = ViewBindings.findChildViewById(rootView, id);
      if (pledgeItemLine3 == null) {
        break missingId;
      }

      id = R.id.pledge_item_staking_assets;
      LeverItemLayout pledgeItemStakingAssets = ViewBindings.findChildViewById(rootView, id);
      if (pledgeItemStakingAssets == null) {
        break missingId;
      }

      id = R.id.tx_coin_name;
      TextView txCoinName = ViewBindings.findChildViewById(rootView, id);
      if (txCoinName == null) {
        break missingId;
      }

      id = R.id.tx_detail;
      TextView txDetail = ViewBindings.findChildViewById(rootView, id);
      if (txDetail == null) {
        break missingId;
      }

      id = R.id.tx_index_price;
      TextViewWithCustomFont txIndexPrice = ViewBindings.findChildViewById(rootView, id);
      if (txIndexPrice == null) {
        break missingId;
      }

      id = R.id.tx_index_price_title;
      TextView txIndexPriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (txIndexPriceTitle == null) {
        break missingId;
      }

      id = R.id.tx_index_price_unit;
      TextView txIndexPriceUnit = ViewBindings.findChildViewById(rootView, id);
      if (txIndexPriceUnit == null) {
        break missingId;
      }

      id = R.id.tx_operate;
      TextView txOperate = ViewBindings.findChildViewById(rootView, id);
      if (txOperate == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      id = R.id.view_index_price_line;
      View viewIndexPriceLine = ViewBindings.findChildViewById(rootView, id);
      if (viewIndexPriceLine == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the root is cast again for the private
      // root field, so it and llRoot are one object.
      return new RecyclerViewStakingMarketBinding((LinearLayout) rootView, clIndexPrice,
          imageCoinIcon, llRoot, pledgeItemLine1, pledgeItemLine2, pledgeItemLine3,
          pledgeItemStakingAssets, txCoinName, txDetail, txIndexPrice, txIndexPriceTitle,
          txIndexPriceUnit, txOperate, viewDivider, viewIndexPriceLine);
    }
    // id still holds the constant of the failed lookup; if tx_detail were absent, the message
    // would end with a name of the form package:id/tx_detail. Later ids are never checked, so only
    // the first missing one is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
