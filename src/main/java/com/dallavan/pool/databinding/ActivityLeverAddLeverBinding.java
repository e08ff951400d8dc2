/*
 * Wraps the view tree of the activity_lever_add_lever layout in an object whose final fields refer
 * to fourteen of its views, so callers reach them without doing their own lookups. Both inflate
 * overloads build the tree and hand it to bind. bind can also be called directly on a tree that is
 * already inflated; it finds every child by ID, casts the root to LinearLayout and calls the
 * private constructor. An instance holds nothing but these references. A tree that lacks any
 * required view fails at once instead of producing a binding with null fields.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.main.home.lever.operate.AddLeverDetailItemLayout;
import com.dallavan.pool.widget.textview.CustomEditText;

public final class ActivityLeverAddLeverBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AddLeverDetailItemLayout detailAvailableMargin;

  @NonNull
  public final AddLeverDetailItemLayout detailDayRate;

  @NonNull
  public final AddLeverDetailItemLayout detailInitialMargin;

  @NonNull
  public final AddLeverDetailItemLayout detailInitialMarginRate;

  @NonNull
  public final AddLeverDetailItemLayout detailMaxLeverAmount;

  @NonNull
  public final CustomEditText etAmount;

  @NonNull
  public final CustomEditText etPrice;

  @NonNull
  public final TextView txCoinType;

  @NonNull
  public final TextView txError;

  @NonNull
  public final TextView txLeverAmountTitle;

  @NonNull
  public final TextView txLeverPriceTitle;

  @NonNull
  public final TextView txPriceCoinType;

  @NonNull
  public final TextView txReferencePrice;

  @NonNull
  public final TextView txSubmit;

  /**
   * Private, so bind is the only way to build an instance. Every argument has already passed
   * bind's null checks, so each field is non-null for the life of the object.
   */
  private ActivityLeverAddLeverBinding(@NonNull LinearLayout rootView,
      @NonNull AddLeverDetailItemLayout detailAvailableMargin,
      @NonNull AddLeverDetailItemLayout detailDayRate,
      @NonNull AddLeverDetailItemLayout detailInitialMargin,
      @NonNull AddLeverDetailItemLayout detailInitialMarginRate,
      @NonNull AddLeverDetailItemLayout detailMaxLeverAmount, @NonNull CustomEditText etAmount,
      @NonNull CustomEditText etPrice, @NonNull TextView txCoinType, @NonNull TextView txError,
      @NonNull TextView txLeverAmountTitle, @NonNull TextView txLeverPriceTitle,
      @NonNull TextView txPriceCoinType, @NonNull TextView txReferencePrice,
      @NonNull TextView txSubmit) {
    this.rootView = rootView;
    this.detailAvailableMargin = detailAvailableMargin;
    this.detailDayRate = detailDayRate;
    this.detailInitialMargin = detailInitialMargin;
    this.detailInitialMarginRate = detailInitialMarginRate;
    this.detailMaxLeverAmount = detailMaxLeverAmount;
    this.etAmount = etAmount;
    this.etPrice = etPrice;
    this.txCoinType = txCoinType;
    this.txError = txError;
    this.txLeverAmountTitle = txLeverAmountTitle;
    this.txLeverPriceTitle = txLeverPriceTitle;
    this.txPriceCoinType = txPriceCoinType;
    this.txReferencePrice = txReferencePrice;
    this.txSubmit = txSubmit;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout and returns the same object bind received,
   * so callers get the concrete class without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root's layout parameters are not resolved against any container.
   */
  @NonNull
  public static ActivityLeverAddLeverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and adds the root itself, so the returned view is this
   * layout's root rather than the parent, which is what bind needs. The parent, when given, still
   * supplies layout parameters. If attachToParent is true, parent must be non-null, or addView
   * throws NullPointerException.
   */
  @NonNull
  public static ActivityLeverAddLeverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_lever_add_lever, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root has been added to parent, so a failed lookup throws while the root
    // is already attached.
    return bind(root);
  }

  @NonNull
  public static ActivityLeverAddLeverBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // A break leaves this block with id still holding the ID that was just looked up, which is how
    // the code after the block knows which view was absent. Reaching the return inside the block
    // means all fourteen were found.
    missingId: {
      id = R.id.detail_available_margin;
      // findChildViewById has a generic return type, so the compiler casts the result at this
      // assignment. A view with this ID but of another class throws ClassCastException here rather
      // than being treated as missing.
      AddLeverDetailItemLayout detailAvailableMargin = ViewBindings.findChildViewById(rootView, id);
      if (detailAvailableMargin == null) {
        break missingId;
      }

      id = R.id.detail_day_rate;
      AddLeverDetailItemLayout detailDayRate = ViewBindings.findChildViewById(rootView, id);
      if (detailDayRate == null) {
        break missingId;
      }

      id = R.id.detail_initial_margin;
      AddLeverDetailItemLayout detailInitialMargin = ViewBindings.findChildViewById(rootView, id);
      if (detailInitialMargin == null) {
        break missingId;
      }

      id = R.id.detail_initial_margin_rate;
      AddLeverDetailItemLayout detailInitialMarginRate = ViewBindings.findChildViewById(rootView, id);
      if (detailInitialMarginRate == null) {
        break missingId;
      }

      id = R.id.detail_max_lever_amount;
      AddLeverDetailItemLayout detailMaxLeverAmount = ViewBindings.findChildViewById(rootView, id);
      if (detailMaxLeverAmount == null) {
        break missingId;
      }

      id = R.id.et_amount;
      CustomEditText etAmount = ViewBindings.findChildViewById(rootView, id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.et_price;
      CustomEditText etPrice = ViewBindings.findChildViewById(rootView, id);
      if (etPrice == null) {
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

      id = R.id.tx_lever_amount_title;
      TextView txLeverAmountTitle = ViewBindings.findChildViewById(rootView, id);
      if (txLeverAmountTitle == null) {
        break missingId;
      }

      id = R.id.tx_lever_price_title;
      TextView txLeverPriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (txLeverPriceTitle == null) {
        break missingId;
      }

      id = R.id.tx_price_coin_type;
      TextView txPriceCoinType = ViewBindings.findChildViewById(rootView, id);
      if (txPriceCoinType == null) {
        break missingId;
      }

      id = R.id.tx_reference_price;
      TextView txReferencePrice = ViewBindings.findChildViewById(rootView, id);
      if (txReferencePrice == null) {
        break missingId;
      }

      id = R.id.tx_submit;
      TextView txSubmit = ViewBindings.findChildViewById(rootView, id);
      if (txSubmit == null) {
        break missingId;
      }

      // The root's class is not checked until this cast, so a root that is not a LinearLayout
      // throws ClassCastException even when every child was found.
      return new ActivityLeverAddLeverBinding((LinearLayout) rootView, detailAvailableMargin,
          detailDayRate, detailInitialMargin, detailInitialMarginRate, detailMaxLeverAmount,
          etAmount, etPrice, txCoinType, txError, txLeverAmountTitle, txLeverPriceTitle,
          txPriceCoinType, txReferencePrice, txSubmit);
    }
    // Example: if only tx_error is absent, the break at its check leaves id equal to
    // R.id.tx_error. getResourceName then turns it into a package:type/entry name ending in
    // id/tx_error, which goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
