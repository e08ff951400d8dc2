/*
 * Binds the recycler_view_bills_history_detail layout to nine typed fields: two image views, a
 * LinearLayout, five plain TextViews and one TextViewWithCustomFont. The inflate overloads create
 * the view tree and pass its root to bind. bind checks each required id in a fixed order and stops
 * at the first one missing, reporting it by resource name. Only a complete lookup yields an
 * instance, so every public field is non-null once one exists.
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

public final class RecyclerViewBillsHistoryDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind obtains it by casting the view it receives, so that view must be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imageArrowRight;

  @NonNull
  public final AppCompatImageView imageBusinessIcon;

  @NonNull
  public final LinearLayout llTimeContainer;

  @NonNull
  public final TextView txAfterAmount;

  @NonNull
  public final TextView txBusinessType;

  /**
   * Typed as the app's custom font TextView. The view under tx_change_amount must be that class,
   * or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final TextViewWithCustomFont txChangeAmount;

  @NonNull
  public final TextView txChangeCoinType;

  @NonNull
  public final TextView txMonth;

  @NonNull
  public final TextView txTime;

  private RecyclerViewBillsHistoryDetailBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imageArrowRight, @NonNull AppCompatImageView imageBusinessIcon,
      @NonNull LinearLayout llTimeContainer, @NonNull TextView txAfterAmount,
      @NonNull TextView txBusinessType, @NonNull TextViewWithCustomFont txChangeAmount,
      @NonNull TextView txChangeCoinType, @NonNull TextView txMonth, @NonNull TextView txTime) {
    this.rootView = rootView;
    this.imageArrowRight = imageArrowRight;
    this.imageBusinessIcon = imageBusinessIcon;
    this.llTimeContainer = llTimeContainer;
    this.txAfterAmount = txAfterAmount;
    this.txBusinessType = txBusinessType;
    this.txChangeAmount = txChangeAmount;
    this.txChangeCoinType = txChangeCoinType;
    this.txMonth = txMonth;
    this.txTime = txTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewBillsHistoryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent and no attaching, so the caller decides where the row goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewBillsHistoryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true, because attaching happens in
    // the next step on the same root that bind then receives.
    View root = inflater.inflate(R.layout.recycler_view_bills_history_detail, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewBillsHistoryDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id before searching, so after a break id names exactly the view that
    // failed. With eight views present and only txMonth missing, id is R.id.txMonth and the error
    // reports it. Later ids such as tx_time are never searched.
    missingId: {
      id = R.id.imageArrowRight;
      AppCompatImageView imageArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (imageArrowRight == null) {
        break missingId;
      }

      id = R.id.imageBusinessIcon;
      AppCompatImageView imageBusinessIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageBusinessIcon == null) {
        break missingId;
      }

      id = R.id.llTimeContainer;
      LinearLayout llTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTimeContainer == null) {
        break missingId;
      }

      id = R.id.tx_after_amount;
      TextView txAfterAmount = ViewBindings.findChildViewById(rootView, id);
      if (txAfterAmount == null) {
        break missingId;
      }

      id = R.id.tx_business_type;
      TextView txBusinessType = ViewBindings.findChildViewById(rootView, id);
      if (txBusinessType == null) {
        break missingId;
      }

      id = R.id.tx_change_amount;
      // findChildViewById returns whatever type the variable asks for, so a mismatched view type
      // fails here rather than later.
      TextViewWithCustomFont txChangeAmount = ViewBindings.findChildViewById(rootView, id);
      if (txChangeAmount == null) {
        break missingId;
      }

      id = R.id.tx_change_coin_type;
      TextView txChangeCoinType = ViewBindings.findChildViewById(rootView, id);
      if (txChangeCoinType == null) {
        break missingId;
      }

      id = R.id.txMonth;
      TextView txMonth = ViewBindings.findChildViewById(rootView, id);
      if (txMonth == null) {
        break missingId;
      }

      id = R.id.tx_time;
      TextView txTime = ViewBindings.findChildViewById(rootView, id);
      if (txTime == null) {
        break missingId;
      }

      // All nine views were found, so the constructor gets only non-null values.
      return new RecyclerViewBillsHistoryDetailBinding((LinearLayout) rootView, imageArrowRight,
          imageBusinessIcon, llTimeContainer, txAfterAmount, txBusinessType, txChangeAmount,
          txChangeCoinType, txMonth, txTime);
    }
    // Shared failure path for every lookup above; it runs only through a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
