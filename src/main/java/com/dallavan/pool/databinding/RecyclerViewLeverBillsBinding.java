/*
 * Binds one list-row layout to typed, final fields so callers reach its views without repeated
 * lookups. inflate builds the view tree from recycler_view_lever_bills and passes its root to
 * bind. bind looks up seven required children by id and builds an instance only when all are
 * found; otherwise it throws, naming the first missing id. Fields are set once in the private
 * constructor, so an instance keeps pointing at the same views.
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
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;

public final class RecyclerViewLeverBillsBinding implements ViewBinding {
  /**
   * The inflated tree's top view, returned by getRoot; bind casts it to LinearLayout before
   * storing it here.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llTimeContainer;

  @NonNull
  public final TextViewWithCustomFont txAmount;

  @NonNull
  public final TextView txAmountUnit;

  @NonNull
  public final TextView txLeverType;

  @NonNull
  public final TextView txMarket;

  @NonNull
  public final TextView txMonth;

  @NonNull
  public final TextView txTimeDetail;

  private RecyclerViewLeverBillsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llTimeContainer, @NonNull TextViewWithCustomFont txAmount,
      @NonNull TextView txAmountUnit, @NonNull TextView txLeverType, @NonNull TextView txMarket,
      @NonNull TextView txMonth, @NonNull TextView txTimeDetail) {
    this.rootView = rootView;
    this.llTimeContainer = llTimeContainer;
    this.txAmount = txAmount;
    this.txAmountUnit = txAmountUnit;
    this.txLeverType = txLeverType;
    this.txMarket = txMarket;
    this.txMonth = txMonth;
    this.txTimeDetail = txTimeDetail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewLeverBillsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflater creates no parent-specific layout params and the
    // returned root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewLeverBillsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with attach false lets the inflater build layout params for the parent's type
    // while attaching is left to the next step. If attachToParent is true, parent must be non-null
    // or addView fails.
    View root = inflater.inflate(R.layout.recycler_view_lever_bills, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewLeverBillsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is set before each lookup, so a break leaves it holding the id that failed. Checks run in
    // field order, so when several views are missing only the first in this order is reported.
    missingId: {
      id = R.id.llTimeContainer;
      LinearLayout llTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTimeContainer == null) {
        break missingId;
      }

      id = R.id.txAmount;
      TextViewWithCustomFont txAmount = ViewBindings.findChildViewById(rootView, id);
      if (txAmount == null) {
        break missingId;
      }

      id = R.id.txAmountUnit;
      TextView txAmountUnit = ViewBindings.findChildViewById(rootView, id);
      if (txAmountUnit == null) {
        break missingId;
      }

      id = R.id.txLeverType;
      TextView txLeverType = ViewBindings.findChildViewById(rootView, id);
      if (txLeverType == null) {
        break missingId;
      }

      id = R.id.txMarket;
      TextView txMarket = ViewBindings.findChildViewById(rootView, id);
      if (txMarket == null) {
        break missingId;
      }

      id = R.id.txMonth;
      TextView txMonth = ViewBindings.findChildViewById(rootView, id);
      if (txMonth == null) {
        break missingId;
      }

      id = R.id.txTimeDetail;
      TextView txTimeDetail = ViewBindings.findChildViewById(rootView, id);
      if (txTimeDetail == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast requires the root itself to be a
      // LinearLayout, or a ClassCastException is thrown here.
      return new RecyclerViewLeverBillsBinding((LinearLayout) rootView, llTimeContainer, txAmount,
          txAmountUnit, txLeverType, txMarket, txMonth, txTimeDetail);
    }
    // getResourceName gives the full "package:id/name" form, so a missing txMonth yields a message
    // ending in "id/txMonth".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
