/*
 * Binds the recycler_view_total_coupon_reduce layout to its icon image, custom-font amount text,
 * coin name text and legal text, under a ConstraintLayout root. bind is the only place instances
 * are made, since both inflate overloads end there. It either fills all four fields or throws for
 * the first missing id.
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

public final class RecyclerViewTotalCouponReduceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageCoinIcon;

  @NonNull
  public final TextViewWithCustomFont txAmount;

  @NonNull
  public final TextView txCoinName;

  @NonNull
  public final TextView txLegal;

  private RecyclerViewTotalCouponReduceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageCoinIcon, @NonNull TextViewWithCustomFont txAmount,
      @NonNull TextView txCoinName, @NonNull TextView txLegal) {
    this.rootView = rootView;
    this.imageCoinIcon = imageCoinIcon;
    this.txAmount = txAmount;
    this.txCoinName = txCoinName;
    this.txLegal = txLegal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewTotalCouponReduceBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the same as inflate(inflater, null, false): the view is detached and has no
    // container-derived LayoutParams until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewTotalCouponReduceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_view_total_coupon_reduce, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewTotalCouponReduceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image_coin_icon;
      AppCompatImageView imageCoinIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageCoinIcon == null) {
        break missingId;
      }

      id = R.id.tx_amount;
      // The found view must be a TextViewWithCustomFont; the cast on this assignment throws
      // ClassCastException if tx_amount belongs to a plain TextView.
      TextViewWithCustomFont txAmount = ViewBindings.findChildViewById(rootView, id);
      if (txAmount == null) {
        break missingId;
      }

      id = R.id.tx_coin_name;
      TextView txCoinName = ViewBindings.findChildViewById(rootView, id);
      if (txCoinName == null) {
        break missingId;
      }

      id = R.id.tx_legal;
      // If several views under the root share tx_legal, findChildViewById walks the root's
      // children in index order and returns the first match, so duplicates do not cause a failure.
      TextView txLegal = ViewBindings.findChildViewById(rootView, id);
      if (txLegal == null) {
        break missingId;
      }

      return new RecyclerViewTotalCouponReduceBinding((ConstraintLayout) rootView, imageCoinIcon,
          txAmount, txCoinName, txLegal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, so callers never receive a
    // partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
