/*
 * Wraps one inflated row of the recycler_view_lever_history layout, keeping its LinearLayout root
 * and fourteen child views as fields so callers can fill in the row without repeated id lookups.
 * Both inflate overloads turn the layout into a view tree and pass it to bind. bind looks up every
 * child by id in a fixed order and builds the instance only when all of them are found. If any
 * child is missing, bind throws a NullPointerException naming the first missing id, so a layout
 * edit that drops or renames one of these ids fails at bind time rather than later at use.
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
 * The constructor is private, so instances come only from bind and every field is set once to a
 * non-null view.
 */
public final class RecyclerViewLeverHistoryBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root it receives to LinearLayout, so the layout's top
   * element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imageCoinType;

  @NonNull
  public final TextView txCoin;

  /**
   * Five value views use TextViewWithCustomFont while their matching title views are plain
   * TextView. If a view's type changes in the layout, both the field and the matching local in
   * bind must change with it.
   */
  @NonNull
  public final TextViewWithCustomFont txEndTime;

  @NonNull
  public final TextView txEndTimeTitle;

  @NonNull
  public final TextViewWithCustomFont txLeverAmount;

  @NonNull
  public final TextView txLeverAmountTitle;

  @NonNull
  public final TextViewWithCustomFont txLeverPrice;

  @NonNull
  public final TextView txLeverPriceTitle;

  @NonNull
  public final TextView txLeverType;

  @NonNull
  public final TextView txLeverTypeTitle;

  @NonNull
  public final TextViewWithCustomFont txStartTime;

  @NonNull
  public final TextView txStartTimeTitle;

  @NonNull
  public final TextViewWithCustomFont txTotalInterest;

  @NonNull
  public final TextView txTotalInterestTitle;

  /**
   * Only stores the views; it does no checks of its own and relies on bind having already rejected
   * any null lookup.
   */
  private RecyclerViewLeverHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imageCoinType, @NonNull TextView txCoin,
      @NonNull TextViewWithCustomFont txEndTime, @NonNull TextView txEndTimeTitle,
      @NonNull TextViewWithCustomFont txLeverAmount, @NonNull TextView txLeverAmountTitle,
      @NonNull TextViewWithCustomFont txLeverPrice, @NonNull TextView txLeverPriceTitle,
      @NonNull TextView txLeverType, @NonNull TextView txLeverTypeTitle,
      @NonNull TextViewWithCustomFont txStartTime, @NonNull TextView txStartTimeTitle,
      @NonNull TextViewWithCustomFont txTotalInterest, @NonNull TextView txTotalInterestTitle) {
    this.rootView = rootView;
    this.imageCoinType = imageCoinType;
    this.txCoin = txCoin;
    this.txEndTime = txEndTime;
    this.txEndTimeTitle = txEndTimeTitle;
    this.txLeverAmount = txLeverAmount;
    this.txLeverAmountTitle = txLeverAmountTitle;
    this.txLeverPrice = txLeverPrice;
    this.txLeverPriceTitle = txLeverPriceTitle;
    this.txLeverType = txLeverType;
    this.txLeverTypeTitle = txLeverTypeTitle;
    this.txStartTime = txStartTime;
    this.txStartTimeTitle = txStartTimeTitle;
    this.txTotalInterest = txTotalInterest;
    this.txTotalInterestTitle = txTotalInterestTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no LayoutParams from a container
   * until something adds it to one.
   */
  @NonNull
  public static RecyclerViewLeverHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewLeverHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching so that the inflater still uses parent to build the root's
    // LayoutParams but returns the row root itself, which bind needs, instead of the parent; the
    // attach is then done by hand.
    View root = inflater.inflate(R.layout.recycler_view_lever_history, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a view tree inflated elsewhere, as long as it holds every required id; the root
   * must be a LinearLayout or the final cast throws ClassCastException.
   */
  @NonNull
  public static RecyclerViewLeverHistoryBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id of the lookup
    // that failed.
    int id;
    // A break out of this block skips the return and falls through to the throw below, which is
    // why each step sets id before its lookup.
    missingId: {
      id = R.id.imageCoinType;
      AppCompatImageView imageCoinType = ViewBindings.findChildViewById(rootView, id);
      if (imageCoinType == null) {
        break missingId;
      }

      // Example: if the row has imageCoinType but no txCoin, id is R.id.txCoin at the break and
      // the thrown message names that resource.
      id = R.id.txCoin;
      TextView txCoin = ViewBindings.findChildViewById(rootView, id);
      if (txCoin == null) {
        break missingId;
      }

      id = R.id.txEndTime;
      TextViewWithCustomFont txEndTime = ViewBindings.findChildViewById(rootView, id);
      if (txEndTime == null) {
        break missingId;
      }

      id = R.id.txEndTimeTitle;
      TextView txEndTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (txEndTimeTitle == null) {
        break missingId;
      }

      id = R.id.txLeverAmount;
      TextViewWithCustomFont txLeverAmount = ViewBindings.findChildViewById(rootView, id);
      if (txLeverAmount == null) {
        break missingId;
      }

      id = R.id.txLeverAmountTitle;
      TextView txLeverAmountTitle = ViewBindings.findChildViewById(rootView, id);
      if (txLeverAmountTitle == null) {
        break missingId;
      }

      id = R.id.txLeverPrice;
      TextViewWithCustomFont txLeverPrice = ViewBindings.findChildViewById(rootView, id);
      if (txLeverPrice == null) {
        break missingId;
      }

      id = R.id.txLeverPriceTitle;
      TextView txLeverPriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (txLeverPriceTitle == null) {
        break missingId;
      }

      id = R.id.txLeverType;
      TextView txLeverType = ViewBindings.findChildViewById(rootView, id);
      if (txLeverType == null) {
        break missingId;
      }

      id = R.id.txLeverTypeTitle;
      TextView txLeverTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (txLeverTypeTitle == null) {
        break missingId;
      }

      id = R.id.txStartTime;
      TextViewWithCustomFont txStartTime = ViewBindings.findChildViewById(rootView, id);
      if (txStartTime == null) {
        break missingId;
      }

      id = R.id.txStartTimeTitle;
      TextView txStartTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (txStartTimeTitle == null) {
        break missingId;
      }

      id = R.id.txTotalInterest;
      TextViewWithCustomFont txTotalInterest = ViewBindings.findChildViewById(rootView, id);
      if (txTotalInterest == null) {
        break missingId;
      }

      id = R.id.txTotalInterestTitle;
      TextView txTotalInterestTitle = ViewBindings.findChildViewById(rootView, id);
      if (txTotalInterestTitle == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups returned non-null.
      return new RecyclerViewLeverHistoryBinding((LinearLayout) rootView, imageCoinType, txCoin,
          txEndTime, txEndTimeTitle, txLeverAmount, txLeverAmountTitle, txLeverPrice,
          txLeverPriceTitle, txLeverType, txLeverTypeTitle, txStartTime, txStartTimeTitle,
          txTotalInterest, txTotalInterestTitle);
    }
    // Turns the numeric id into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
