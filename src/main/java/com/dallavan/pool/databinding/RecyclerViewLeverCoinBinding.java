/*
 * Binds the lever-coin list-row layout to typed, final fields for a coin icon and name, an
 * index-price block, four LeverItemLayout rows and several text and divider views. inflate builds
 * the tree from recycler_view_lever_coin and hands it to bind, which finds fifteen required
 * children by id and fails on the first absent one. The root is stored twice, as rootView and as
 * llRoot, both referring to the same FrameLayout. Instances are only made through bind, so every
 * field is non-null once one exists.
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
import com.dallavan.pool.widget.LeverItemLayout;
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;

public final class RecyclerViewLeverCoinBinding implements ViewBinding {
  /**
   * Same object as llRoot; getRoot returns it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clIndexPrice;

  @NonNull
  public final ImageView imageCoinIcon;

  /**
   * Each of the four LeverItemLayout fields is found by its own id; a view with that id but a
   * different class fails the assignment cast in bind rather than returning null.
   */
  @NonNull
  public final LeverItemLayout leverItemDelegateFreeze;

  @NonNull
  public final LeverItemLayout leverItemLeverAssets;

  @NonNull
  public final LeverItemLayout leverItemMarginRate;

  @NonNull
  public final LeverItemLayout leverItemMoneyAssets;

  @NonNull
  public final LinearLayout llFinishingLever;

  /**
   * Not found by id: bind assigns the root view itself, so it names the whole row rather than a
   * child.
   */
  @NonNull
  public final FrameLayout llRoot;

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

  private RecyclerViewLeverCoinBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clIndexPrice, @NonNull ImageView imageCoinIcon,
      @NonNull LeverItemLayout leverItemDelegateFreeze,
      @NonNull LeverItemLayout leverItemLeverAssets,
      @NonNull LeverItemLayout leverItemMarginRate, @NonNull LeverItemLayout leverItemMoneyAssets,
      @NonNull LinearLayout llFinishingLever, @NonNull FrameLayout llRoot,
      @NonNull TextView txCoinName, @NonNull TextView txDetail,
      @NonNull TextViewWithCustomFont txIndexPrice, @NonNull TextView txIndexPriceTitle,
      @NonNull TextView txIndexPriceUnit, @NonNull TextView txOperate,
      @NonNull View viewDivider, @NonNull View viewIndexPriceLine) {
    this.rootView = rootView;
    this.clIndexPrice = clIndexPrice;
    this.imageCoinIcon = imageCoinIcon;
    this.leverItemDelegateFreeze = leverItemDelegateFreeze;
    this.leverItemLeverAssets = leverItemLeverAssets;
    this.leverItemMarginRate = leverItemMarginRate;
    this.leverItemMoneyAssets = leverItemMoneyAssets;
    this.llFinishingLever = llFinishingLever;
    this.llRoot = llRoot;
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
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewLeverCoinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewLeverCoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed so layout params match the parent's type, while attaching is done by the
    // next step. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.recycler_view_lever_coin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root goes to bind whether or not it was attached, so a missing view throws even after
    // the row has been added to parent.
    return bind(root);
  }

  @NonNull
  public static RecyclerViewLeverCoinBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is assigned before every lookup so that breaking out leaves the failing id for the
    // message below. Lookups follow field order, and only the first missing view in that order is
    // reported.
    missingId: {
      id = R.id.clIndexPrice;
      ConstraintLayout clIndexPrice = ViewBindings.findChildViewById(rootView, id);
      if (clIndexPrice == null) {
        break missingId;
      }

      id = R.id.imageCoinIcon;
      ImageView imageCoinIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageCoinIcon == null) {
        break missingId;
      }

      id = R.id.leverItemDelegateFreeze;
      LeverItemLayout leverItemDelegateFreeze = ViewBindings.findChildViewById(rootView, id);
      if (leverItemDelegateFreeze == null) {
        break missingId;
      }

      id = R.id.leverItemLeverAssets;
      LeverItemLayout leverItemLeverAssets = ViewBindings.findChildViewById(rootView, id);
      if (leverItemLeverAssets == null) {
        break missingId;
      }

      id = R.id.leverItemMarginRate;
      LeverItemLayout leverItemMarginRate = ViewBindings.findChildViewById(rootView, id);
      if (leverItemMarginRate == null) {
        break missingId;
      }

      id = R.id.leverItemMoneyAssets;
      LeverItemLayout leverItemMoneyAssets = ViewBindings.findChildViewById(rootView, id);
      if (leverItemMoneyAssets == null) {
        break missingId;
      }

      id = R.id.llFinishingLever;
      LinearLayout llFinishingLever = ViewBindings.findChildViewById(rootView, id);
      if (llFinishingLever == null) {
        break missingId;
      }

      // No id is set here because nothing is looked up; the cast fails immediately if the root is
      // not a FrameLayout, before the later children are checked.
      FrameLayout llRoot = (FrameLayout) rootView;

      id = R.id.txCoinName;
      TextView txCoinName = ViewBindings.findChildViewById(rootView, id);
      if (txCoinName == null) {
        break missingId;
      }

      id = R.id.txDetail;
      TextView txDetail = ViewBindings.findChildViewById(rootView, id);
      if (txDetail == null) {
        break missingId;
      }

      id = R.id.txIndexPrice;
      TextViewWithCustomFont txIndexPrice = ViewBindings.findChildViewById(rootView, id);
      if (txIndexPrice == null) {
        break missingId;
      }

      id = R.id.txIndexPriceTitle;
      TextView txIndexPriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (txIndexPriceTitle == null) {
        break missingId;
      }

      id = R.id.txIndexPriceUnit;
      TextView txIndexPriceUnit = ViewBindings.findChildViewById(rootView, id);
      if (txIndexPriceUnit == null) {
        break missingId;
      }

      id = R.id.txOperate;
      TextView txOperate = ViewBindings.findChildViewById(rootView, id);
      if (txOperate == null) {
        break missingId;
      }

      // viewDivider and viewIndexPriceLine are plain View fields, so any view class with these ids
      // satisfies the check.
      id = R.id.viewDivider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      id = R.id.viewIndexPriceLine;
      View viewIndexPriceLine = ViewBindings.findChildViewById(rootView, id);
      if (viewIndexPriceLine == null) {
        break missingId;
      }

      // rootView is cast again and passed alongside llRoot, so both constructor arguments hold the
      // same reference.
      return new RecyclerViewLeverCoinBinding((FrameLayout) rootView, clIndexPrice, imageCoinIcon,
          leverItemDelegateFreeze, leverItemLeverAssets, leverItemMarginRate, leverItemMoneyAssets,
          llFinishingLever, llRoot, txCoinName, txDetail, txIndexPrice, txIndexPriceTitle,
          txIndexPriceUnit, txOperate, viewDivider, viewIndexPriceLine);
    }
    // The message carries the full resource name, so a missing txOperate produces text ending in
    // "id/txOperate".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
