/*
 * Wraps one inflated row of the recycler_view_lever_order layout, keeping its LinearLayout root
 * and twelve child views as final fields for direct access. Both inflate overloads produce a view
 * tree and hand it to bind. bind resolves each id in sequence and constructs the binding only when
 * none of the lookups is null. Otherwise it throws a NullPointerException that names the first id
 * it could not find.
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
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;

/**
 * Built only through bind, because the constructor is private, so no field can be null or
 * reassigned.
 */
public final class RecyclerViewLeverOrderBinding implements ViewBinding {
  /**
   * bind casts the incoming root to LinearLayout, so the layout's top element has to be that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imageCoinType;

  @NonNull
  public final TextView txCoin;

  /**
   * The four amount and price value views are TextViewWithCustomFont, while their titles and the
   * coin, status and time views are plain TextView. A type change in the layout needs the same
   * change here and in bind.
   */
  @NonNull
  public final TextViewWithCustomFont txDealAmount;

  @NonNull
  public final TextView txDealAmountTitle;

  @NonNull
  public final TextViewWithCustomFont txDealPrice;

  @NonNull
  public final TextView txDealPriceTitle;

  @NonNull
  public final TextViewWithCustomFont txDelegateAmount;

  @NonNull
  public final TextView txDelegateAmountTitle;

  @NonNull
  public final TextViewWithCustomFont txDelegatePrice;

  @NonNull
  public final TextView txDelegatePriceTitle;

  @NonNull
  public final TextView txStatus;

  @NonNull
  public final TextView txTime;

  /**
   * Assigns the views passed by bind without checking them, since bind has already rejected nulls.
   */
  private RecyclerViewLeverOrderBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imageCoinType, @NonNull TextView txCoin,
      @NonNull TextViewWithCustomFont txDealAmount, @NonNull TextView txDealAmountTitle,
      @NonNull TextViewWithCustomFont txDealPrice, @NonNull TextView txDealPriceTitle,
      @NonNull TextViewWithCustomFont txDelegateAmount, @NonNull TextView txDelegateAmountTitle,
      @NonNull TextViewWithCustomFont txDelegatePrice, @NonNull TextView txDelegatePriceTitle,
      @NonNull TextView txStatus, @NonNull TextView txTime) {
    this.rootView = rootView;
    this.imageCoinType = imageCoinType;
    this.txCoin = txCoin;
    this.txDealAmount = txDealAmount;
    this.txDealAmountTitle = txDealAmountTitle;
    this.txDealPrice = txDealPrice;
    this.txDealPriceTitle = txDealPriceTitle;
    this.txDelegateAmount = txDelegateAmount;
    this.txDelegateAmountTitle = txDelegateAmountTitle;
    this.txDelegatePrice = txDelegatePrice;
    this.txDelegatePriceTitle = txDelegatePriceTitle;
    this.txStatus = txStatus;
    this.txTime = txTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent, so the root is inflated without container LayoutParams and is left
   * unattached.
   */
  @NonNull
  public static RecyclerViewLeverOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewLeverOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed here on purpose: the parent still supplies LayoutParams, but the call
    // returns the row root rather than the parent, and bind needs the row root.
    View root = inflater.inflate(R.layout.recycler_view_lever_order, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Usable on any tree that contains all twelve ids under a LinearLayout root; the cast in the
   * return throws ClassCastException for any other root type.
   */
  @NonNull
  public static RecyclerViewLeverOrderBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so after a break it names the view that was not found.
    int id;
    // Every failed check breaks to the code after this block, skipping the return.
    missingId: {
      id = R.id.imageCoinType;
      AppCompatImageView imageCoinType = ViewBindings.findChildViewById(rootView, id);
      if (imageCoinType == null) {
        break missingId;
      }

      id = R.id.txCoin;
      TextView txCoin = ViewBindings.findChildViewById(rootView, id);
      if (txCoin == null) {
        break missingId;
      }

      id = R.id.txDealAmount;
      TextViewWithCustomFont txDealAmount = ViewBindings.findChildViewById(rootView, id);
      if (txDealAmount == null) {
        break missingId;
      }

      id = R.id.txDealAmountTitle;
      TextView txDealAmountTitle = ViewBindings.findChildViewById(rootView, id);
      if (txDealAmountTitle == null) {
        break missingId;
      }

      id = R.id.txDealPrice;
      TextViewWithCustomFont txDealPrice = ViewBindings.findChildViewById(rootView, id);
      if (txDealPrice == null) {
        break missingId;
      }

      id = R.id.txDealPriceTitle;
      TextView txDealPriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (txDealPriceTitle == null) {
        break missingId;
      }

      id = R.id.txDelegateAmount;
      TextViewWithCustomFont txDelegateAmount = ViewBindings.findChildViewById(rootView, id);
      if (txDelegateAmount == null) {
        break missingId;
      }

      id = R.id.txDelegateAmountTitle;
      TextView txDelegateAmountTitle = ViewBindings.findChildViewById(rootView, id);
      if (txDelegateAmountTitle == null) {
        break missingId;
      }

      id = R.id.txDelegatePrice;
      TextViewWithCustomFont txDelegatePrice = ViewBindings.findChildViewById(rootView, id);
      if (txDelegatePrice == null) {
        break missingId;
      }

      id = R.id.txDelegatePriceTitle;
      TextView txDelegatePriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (txDelegatePriceTitle == null) {
        break missingId;
      }

      // Example: if txStatus is absent, id equals R.id.txStatus when the break happens, and that
      // name goes into the exception message.
      id = R.id.txStatus;
      TextView txStatus = ViewBindings.findChildViewById(rootView, id);
      if (txStatus == null) {
        break missingId;
      }

      id = R.id.txTime;
      TextView txTime = ViewBindings.findChildViewById(rootView, id);
      if (txTime == null) {
        break missingId;
      }

      // Only reached once every lookup has produced a view.
      return new RecyclerViewLeverOrderBinding((LinearLayout) rootView, imageCoinType, txCoin,
          txDealAmount, txDealAmountTitle, txDealPrice, txDealPriceTitle, txDelegateAmount,
          txDelegateAmountTitle, txDelegatePrice, txDelegatePriceTitle, txStatus, txTime);
    }
    // Converts the failing numeric id into its resource name for a readable error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
