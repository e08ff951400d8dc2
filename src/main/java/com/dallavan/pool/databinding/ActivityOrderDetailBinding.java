/*
 * Collects the views of the activity_order_detail layout into one immutable holder, so callers
 * read public fields instead of calling findViewById. Both inflate overloads load the layout and
 * pass its root to bind. bind looks up fifteen child ids in a fixed order, wraps the toolbar child
 * in its own CommonTitleBarBinding, and only then calls the private constructor. If any lookup
 * fails, bind throws instead of returning, so every binding it returns has all fields set.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import android.widget.ImageView;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;

public final class ActivityOrderDetailBinding implements ViewBinding {
  /**
   * Layout root, cast from the View given to bind, so bind needs a LinearLayout root; callers
   * reach it through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clFeeContainer;

  /**
   * A nested binding rather than a View: bind builds it from the common_toolbar child, and the
   * toolbar's inner views are reached through its fields.
   */
  @NonNull
  public final CommonTitleBarBinding commonToolbar;

  @NonNull
  public final TextView txAddress;

  @NonNull
  public final TextView txAddressTitle;

  @NonNull
  public final TextView txBusinessTitle;

  @NonNull
  public final TextView txCancel;

  /**
   * Declared as TextViewWithCustomFont, so the tx_change_amount view in the layout must be that
   * class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextViewWithCustomFont txChangeAmount;

  @NonNull
  public final TextView txFeeAmount;

  @NonNull
  public final TextView txStatus;

  @NonNull
  public final TextView txStatusTitle;

  @NonNull
  public final TextView txTime;

  @NonNull
  public final ImageView imgAddressCopy;

  @NonNull
  public final ConstraintLayout clayoutIdContainer;

  @NonNull
  public final TextView tvTxId;

  @NonNull
  public final ImageView imgIdCopy;

  /**
   * Only bind calls this, after every lookup has succeeded, so no caller can get an instance
   * holding an absent view.
   */
  private ActivityOrderDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clFeeContainer, @NonNull CommonTitleBarBinding commonToolbar,
      @NonNull TextView txAddress, @NonNull TextView txAddressTitle,
      @NonNull TextView txBusinessTitle, @NonNull TextView txCancel,
      @NonNull TextViewWithCustomFont txChangeAmount, @NonNull TextView txFeeAmount,
      @NonNull TextView txStatus, @NonNull TextView txStatusTitle, @NonNull TextView txTime,
      @NonNull ImageView imgAddressCopy,
      @NonNull ConstraintLayout clayoutIdContainer,
      @NonNull TextView tvTxId,
      @NonNull ImageView imgIdCopy) {
    this.rootView = rootView;
    this.clFeeContainer = clFeeContainer;
    this.commonToolbar = commonToolbar;
    this.txAddress = txAddress;
    this.txAddressTitle = txAddressTitle;
    this.txBusinessTitle = txBusinessTitle;
    this.txCancel = txCancel;
    this.txChangeAmount = txChangeAmount;
    this.txFeeAmount = txFeeAmount;
    this.txStatus = txStatus;
    this.txStatusTitle = txStatusTitle;
    this.txTime = txTime;
    this.imgAddressCopy = imgAddressCopy;
    this.clayoutIdContainer = clayoutIdContainer;
    this.tvTxId = tvTxId;
    this.imgIdCopy = imgIdCopy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build LayoutParams from, so the root's
    // layout_ attributes are not applied; use the three-argument form when the parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to give the root matching LayoutParams. Attaching stays false here
    // so the inflater returns the layout root, not the parent, and bind gets the view it expects.
    View root = inflater.inflate(R.layout.activity_order_detail, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order of the checks decides which id is reported: if both cl_fee_container and
      // tx_address are missing, id still holds R.id.cl_fee_container at the break.
      id = R.id.cl_fee_container;
      ConstraintLayout clFeeContainer = ViewBindings.findChildViewById(rootView, id);
      if (clFeeContainer == null) {
        break missingId;
      }

      id = R.id.common_toolbar;
      View commonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (commonToolbar == null) {
        break missingId;
      }
      // The toolbar's inner lookups are handed to CommonTitleBarBinding.bind, so this method only
      // checks that the common_toolbar view itself exists.
      CommonTitleBarBinding binding_commonToolbar = CommonTitleBarBinding.bind(commonToolbar);

      id = R.id.tx_address;
      TextView txAddress = ViewBindings.findChildViewById(rootView, id);
      if (txAddress == null) {
        break missingId;
      }

      id = R.id.tx_address_title;
      TextView txAddressTitle = ViewBindings.findChildViewById(rootView, id);
      if (txAddressTitle == null) {
        break missingId;
      }

      id = R.id.tx_business_title;
      TextView txBusinessTitle = ViewBindings.findChildViewById(rootView, id);
      if (txBusinessTitle == null) {
        break missingId;
      }

      id = R.id.tx_cancel;
      TextView txCancel = ViewBindings.findChildViewById(rootView, id);
      if (txCancel == null) {
        break missingId;
      }

      id = R.id.tx_change_amount;
      TextViewWithCustomFont txChangeAmount = ViewBindings.findChildViewById(rootView, id);
      if (txChangeAmount == null) {
        break missingId;
      }

      id = R.id.tx_fee_amount;
      TextView txFeeAmount = ViewBindings.findChildViewById(rootView, id);
      if (txFeeAmount == null) {
        break missingId;
      }

      id = R.id.tx_status;
      TextView txStatus = ViewBindings.findChildViewById(rootView, id);
      if (txStatus == null) {
        break missingId;
      }

      id = R.id.tx_status_title;
      TextView txStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (txStatusTitle == null) {
        break missingId;
      }

      id = R.id.tx_time;
      TextView txTime = ViewBindings.findChildViewById(rootView, id);
      if (txTime == null) {
        break missingId;
      }

      id = R.id.img_address_copy;
      ImageView imgAddressCopy = ViewBindings.findChildViewById(rootView, id);
      if (imgAddressCopy == null) {
        break missingId;
      }
      id = R.id.clayout_id_container;
      ConstraintLayout clayoutIdContainer = ViewBindings.findChildViewById(rootView, id);
      if (clayoutIdContainer == null) {
        break missingId;
      }
      id = R.id.tv_tx_id;
      TextView tvTxId = ViewBindings.findChildViewById(rootView, id);
      if (tvTxId == null) {
        break missingId;
      }
      id = R.id.img_id_copy;
      ImageView imgIdCopy = ViewBindings.findChildViewById(rootView, id);
      if (imgIdCopy == null) {
        break missingId;
      }
      // Reached only when all fifteen lookups succeed. If the root is not a LinearLayout, the cast
      // throws ClassCastException here instead of the missing-view error.
      return new ActivityOrderDetailBinding((LinearLayout) rootView, clFeeContainer,
          binding_commonToolbar, txAddress, txAddressTitle, txBusinessTitle, txCancel,
          txChangeAmount, txFeeAmount, txStatus, txStatusTitle, txTime, imgAddressCopy, clayoutIdContainer, tvTxId, imgIdCopy);
    }
    // Reached only through a break, with id set to the failed lookup. getResourceName gives the
    // full package:type/entry name, so a missing tx_time yields a message ending in id/tx_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
