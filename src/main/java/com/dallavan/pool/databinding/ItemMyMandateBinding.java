/*
 * Binds the item_my_mandate layout to twelve typed child references under a ConstraintLayout root.
 * Both inflate overloads create the view tree and pass its root to bind, and bind can also be
 * called on a view inflated elsewhere. bind resolves the children in a fixed order and either
 * returns a fully populated holder or throws, so no half-filled instance can exist. The holder
 * keeps no other state: callers read the public final fields and use getRoot for the top view.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;

public final class ItemMyMandateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is set once by the constructor from a bind lookup and stays non-null for the
   * life of the object.
   */
  @NonNull
  public final AppCompatImageView itemMandateImgCoin;

  @NonNull
  public final TextView tvCurrency;

  @NonNull
  public final TextViewWithCustomFont tvDealAmount;

  @NonNull
  public final TextView tvDealAmountWord;

  @NonNull
  public final TextViewWithCustomFont tvDealPrice;

  @NonNull
  public final TextView tvDealPriceWord;

  @NonNull
  public final TextViewWithCustomFont tvDelegateAmount;

  @NonNull
  public final TextView tvDelegateAmountWord;

  @NonNull
  public final TextViewWithCustomFont tvDelegatePrice;

  @NonNull
  public final TextView tvDelegatePriceWord;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTime;

  /**
   * Takes the root and the twelve children in the order bind resolves them. Argument positions
   * must match the field list, since several arguments share the same type and a swap would still
   * compile.
   */
  private ItemMyMandateBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView itemMandateImgCoin, @NonNull TextView tvCurrency,
      @NonNull TextViewWithCustomFont tvDealAmount, @NonNull TextView tvDealAmountWord,
      @NonNull TextViewWithCustomFont tvDealPrice, @NonNull TextView tvDealPriceWord,
      @NonNull TextViewWithCustomFont tvDelegateAmount, @NonNull TextView tvDelegateAmountWord,
      @NonNull TextViewWithCustomFont tvDelegatePrice, @NonNull TextView tvDelegatePriceWord,
      @NonNull TextView tvStatus, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.itemMandateImgCoin = itemMandateImgCoin;
    this.tvCurrency = tvCurrency;
    this.tvDealAmount = tvDealAmount;
    this.tvDealAmountWord = tvDealAmountWord;
    this.tvDealPrice = tvDealPrice;
    this.tvDealPriceWord = tvDealPriceWord;
    this.tvDelegateAmount = tvDelegateAmount;
    this.tvDelegateAmountWord = tvDelegateAmountWord;
    this.tvDelegatePrice = tvDelegatePrice;
    this.tvDelegatePriceWord = tvDelegatePriceWord;
    this.tvStatus = tvStatus;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyMandateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyMandateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent while attaching with false lets the root get layout params sized for that
    // parent. Attaching is then done by hand, so the view is added only once.
    View root = inflater.inflate(R.layout.item_my_mandate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyMandateBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // The labeled block lets every failed check jump straight to the error code after it, skipping
    // the constructor call; success leaves the block only through the return.
    missingId: {
      id = R.id.itemMandateImgCoin;
      // findChildViewById is generic, so its result is cast to AppCompatImageView on assignment; a
      // view with this ID but another class raises ClassCastException here instead of the
      // missing-view error.
      AppCompatImageView itemMandateImgCoin = ViewBindings.findChildViewById(rootView, id);
      if (itemMandateImgCoin == null) {
        break missingId;
      }

      id = R.id.tvCurrency;
      TextView tvCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrency == null) {
        break missingId;
      }

      id = R.id.tvDealAmount;
      TextViewWithCustomFont tvDealAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvDealAmount == null) {
        break missingId;
      }

      id = R.id.tvDealAmountWord;
      TextView tvDealAmountWord = ViewBindings.findChildViewById(rootView, id);
      if (tvDealAmountWord == null) {
        break missingId;
      }

      id = R.id.tvDealPrice;
      TextViewWithCustomFont tvDealPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvDealPrice == null) {
        break missingId;
      }

      id = R.id.tvDealPriceWord;
      TextView tvDealPriceWord = ViewBindings.findChildViewById(rootView, id);
      if (tvDealPriceWord == null) {
        break missingId;
      }

      id = R.id.tvDelegateAmount;
      TextViewWithCustomFont tvDelegateAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvDelegateAmount == null) {
        break missingId;
      }

      id = R.id.tvDelegateAmountWord;
      TextView tvDelegateAmountWord = ViewBindings.findChildViewById(rootView, id);
      if (tvDelegateAmountWord == null) {
        break missingId;
      }

      id = R.id.tvDelegatePrice;
      TextViewWithCustomFont tvDelegatePrice = ViewBindings.findChildViewById(rootView, id);
      if (tvDelegatePrice == null) {
        break missingId;
      }

      id = R.id.tvDelegatePriceWord;
      TextView tvDelegatePriceWord = ViewBindings.findChildViewById(rootView, id);
      if (tvDelegatePriceWord == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type fails with
      // ClassCastException after all twelve lookups have succeeded.
      return new ItemMyMandateBinding((ConstraintLayout) rootView, itemMandateImgCoin, tvCurrency,
          tvDealAmount, tvDealAmountWord, tvDealPrice, tvDealPriceWord, tvDelegateAmount,
          tvDelegateAmountWord, tvDelegatePrice, tvDelegatePriceWord, tvStatus, tvTime);
    }
    // Checks run top to bottom, so only the first absent view is reported: if both tvStatus and
    // tvTime were missing, id would equal R.id.tvStatus.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
