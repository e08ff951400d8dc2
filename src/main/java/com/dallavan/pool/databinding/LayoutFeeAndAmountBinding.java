/*
 * Binds eight child views of the fee and amount layout, a barrier, a help icon and six text views,
 * into final fields. inflate builds the layout from its resource, optionally attaches it to a
 * parent, and passes the root to bind. bind finds each child by ID in a fixed order and either
 * returns a fully populated instance or throws, naming the first ID it could not find.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;

public final class LayoutFeeAndAmountBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind casts the given view to ConstraintLayout only after all eight
   * child lookups succeed, so a wrong root type surfaces as a ClassCastException at construction.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Although a Barrier draws nothing, it is required like the other views, so a layout without it
   * fails bind.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ImageView ivAvailableBalanceHelp;

  /**
   * Three value views are typed TextViewWithCustomFont; the inferred generic lookup casts to that
   * type, so a plain TextView under these IDs throws ClassCastException.
   */
  @NonNull
  public final TextViewWithCustomFont tvAvailableBalanceAmount;

  @NonNull
  public final TextView tvAvailableBalanceTitle;

  @NonNull
  public final TextViewWithCustomFont tvFeeAmount;

  @NonNull
  public final TextView tvFeeTitle;

  @NonNull
  public final TextViewWithCustomFont tvTotalAmount;

  @NonNull
  public final TextView tvTotalAmountTitle;

  private LayoutFeeAndAmountBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull ImageView ivAvailableBalanceHelp,
      @NonNull TextViewWithCustomFont tvAvailableBalanceAmount,
      @NonNull TextView tvAvailableBalanceTitle, @NonNull TextViewWithCustomFont tvFeeAmount,
      @NonNull TextView tvFeeTitle, @NonNull TextViewWithCustomFont tvTotalAmount,
      @NonNull TextView tvTotalAmountTitle) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.ivAvailableBalanceHelp = ivAvailableBalanceHelp;
    this.tvAvailableBalanceAmount = tvAvailableBalanceAmount;
    this.tvAvailableBalanceTitle = tvAvailableBalanceTitle;
    this.tvFeeAmount = tvFeeAmount;
    this.tvFeeTitle = tvFeeTitle;
    this.tvTotalAmount = tvTotalAmount;
    this.tvTotalAmountTitle = tvTotalAmountTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFeeAndAmountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFeeAndAmountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflated root is returned rather than the parent and is
    // added explicitly below; a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_fee_and_amount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFeeAndAmountBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first child view that is missing.
    int id;
    // Lookups run in field order and stop at the first null. For example, if both tv_fee_title and
    // barrier are missing, the message names barrier, because it is checked first.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.iv_available_balance_help;
      ImageView ivAvailableBalanceHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivAvailableBalanceHelp == null) {
        break missingId;
      }

      id = R.id.tv_available_balance_amount;
      TextViewWithCustomFont tvAvailableBalanceAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAvailableBalanceAmount == null) {
        break missingId;
      }

      id = R.id.tv_available_balance_title;
      TextView tvAvailableBalanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAvailableBalanceTitle == null) {
        break missingId;
      }

      id = R.id.tv_fee_amount;
      TextViewWithCustomFont tvFeeAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvFeeAmount == null) {
        break missingId;
      }

      id = R.id.tv_fee_title;
      TextView tvFeeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFeeTitle == null) {
        break missingId;
      }

      id = R.id.tv_total_amount;
      TextViewWithCustomFont tvTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalAmount == null) {
        break missingId;
      }

      id = R.id.tv_total_amount_title;
      TextView tvTotalAmountTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalAmountTitle == null) {
        break missingId;
      }

      // Reached only after all eight lookups returned non-null; unlike a cast at the start, this
      // cast runs last, so a missing child is reported before a wrong root type.
      return new LayoutFeeAndAmountBinding((ConstraintLayout) rootView, barrier,
          ivAvailableBalanceHelp, tvAvailableBalanceAmount, tvAvailableBalanceTitle, tvFeeAmount,
          tvFeeTitle, tvTotalAmount, tvTotalAmountTitle);
    }
    // getResourceName converts the numeric ID into its full resource name for the message, and
    // throws Resources.NotFoundException if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
