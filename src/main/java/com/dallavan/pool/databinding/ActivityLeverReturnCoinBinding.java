/*
 * Binds the activity_lever_return_coin layout: a LinearLayout root holding a CustomEditText for
 * the amount, an AppCompatImageView, five TextViews, a TextViewWithCustomFont and a divider View.
 * inflate builds the tree and hands it to bind, which resolves the nine children in field order
 * and gives up at the first ID it cannot find. Callers then reach each view through the public
 * final fields and the root through getRoot.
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
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;

/**
 * Holds one reference per required view; each is set once in the constructor and never reassigned.
 */
public final class ActivityLeverReturnCoinBinding implements ViewBinding {
  /**
   * Private, so getRoot is the only way to reach it, and it comes back typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomEditText etReturnAmount;

  @NonNull
  public final AppCompatImageView imageCoinIcon;

  @NonNull
  public final TextView txAll;

  @NonNull
  public final TextView txAvailableAmount;

  @NonNull
  public final TextView txLeverCoin;

  @NonNull
  public final TextView txReturnCoinType;

  @NonNull
  public final TextView txSubmit;

  @NonNull
  public final TextViewWithCustomFont txToBeReturnAmount;

  @NonNull
  public final View viewDivider;

  private ActivityLeverReturnCoinBinding(@NonNull LinearLayout rootView,
      @NonNull CustomEditText etReturnAmount, @NonNull AppCompatImageView imageCoinIcon,
      @NonNull TextView txAll, @NonNull TextView txAvailableAmount, @NonNull TextView txLeverCoin,
      @NonNull TextView txReturnCoinType, @NonNull TextView txSubmit,
      @NonNull TextViewWithCustomFont txToBeReturnAmount, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.etReturnAmount = etReturnAmount;
    this.imageCoinIcon = imageCoinIcon;
    this.txAll = txAll;
    this.txAvailableAmount = txAvailableAmount;
    this.txLeverCoin = txLeverCoin;
    this.txReturnCoinType = txReturnCoinType;
    this.txSubmit = txSubmit;
    this.txToBeReturnAmount = txToBeReturnAmount;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLeverReturnCoinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLeverReturnCoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the layout take the parent's layout
    // parameters without being added yet. The addView below adds it only when asked, and then
    // parent must not be null.
    View root = inflater.inflate(R.layout.activity_lever_return_coin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLeverReturnCoinBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in order; the first missing one is reported by its ID.
    int id;
    // Example: if tx_all is absent, the amount and icon lookups succeed and id equals R.id.tx_all
    // at the break. The message then names that resource even if later views are missing too.
    missingId: {
      id = R.id.et_return_amount;
      CustomEditText etReturnAmount = ViewBindings.findChildViewById(rootView, id);
      if (etReturnAmount == null) {
        break missingId;
      }

      id = R.id.image_coin_icon;
      AppCompatImageView imageCoinIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageCoinIcon == null) {
        break missingId;
      }

      id = R.id.tx_all;
      TextView txAll = ViewBindings.findChildViewById(rootView, id);
      if (txAll == null) {
        break missingId;
      }

      id = R.id.tx_available_amount;
      TextView txAvailableAmount = ViewBindings.findChildViewById(rootView, id);
      if (txAvailableAmount == null) {
        break missingId;
      }

      id = R.id.tx_lever_coin;
      TextView txLeverCoin = ViewBindings.findChildViewById(rootView, id);
      if (txLeverCoin == null) {
        break missingId;
      }

      id = R.id.tx_return_coin_type;
      TextView txReturnCoinType = ViewBindings.findChildViewById(rootView, id);
      if (txReturnCoinType == null) {
        break missingId;
      }

      id = R.id.tx_submit;
      TextView txSubmit = ViewBindings.findChildViewById(rootView, id);
      if (txSubmit == null) {
        break missingId;
      }

      id = R.id.tx_to_be_return_amount;
      TextViewWithCustomFont txToBeReturnAmount = ViewBindings.findChildViewById(rootView, id);
      if (txToBeReturnAmount == null) {
        break missingId;
      }

      id = R.id.view_divider;
      // Typed as plain View, so whatever view class carries this ID is accepted.
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // The cast expects the layout root to be a LinearLayout. Any other root class throws
      // ClassCastException here, after all lookups have passed.
      return new ActivityLeverReturnCoinBinding((LinearLayout) rootView, etReturnAmount,
          imageCoinIcon, txAll, txAvailableAmount, txLeverCoin, txReturnCoinType, txSubmit,
          txToBeReturnAmount, viewDivider);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
