/*
 * Turns the fragment_bills_detail layout into typed view references for nine children, among them
 * a ComposeView, a LoadMoreRecyclerView and several TextViews and LinearLayouts. inflate builds
 * the tree and hands its root to bind. bind finds each child by id in a fixed order and stops at
 * the first one missing; when none is missing, it stores them all with the root in public final
 * fields.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.recyclerview.LoadMoreRecyclerView;

public final class FragmentBillsDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final ImageView imageCoin;

  @NonNull
  public final LinearLayout llCoinContainer;

  @NonNull
  public final LinearLayout llTimeContainer;

  @NonNull
  public final LoadMoreRecyclerView rvBillsDetail;

  @NonNull
  public final TextView tvMonthSelect;

  @NonNull
  public final TextView txBusinessType;

  @NonNull
  public final TextView txCoin;

  @NonNull
  public final TextView txMonth;

  /**
   * Private, so instances come only from bind after every argument has been checked for null, and
   * callers may use each field without a null test.
   */
  private FragmentBillsDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ComposeView composeView, @NonNull ImageView imageCoin,
      @NonNull LinearLayout llCoinContainer, @NonNull LinearLayout llTimeContainer,
      @NonNull LoadMoreRecyclerView rvBillsDetail, @NonNull TextView tvMonthSelect,
      @NonNull TextView txBusinessType, @NonNull TextView txCoin, @NonNull TextView txMonth) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.imageCoin = imageCoin;
    this.llCoinContainer = llCoinContainer;
    this.llTimeContainer = llTimeContainer;
    this.rvBillsDetail = rvBillsDetail;
    this.tvMonthSelect = tvMonthSelect;
    this.txBusinessType = txBusinessType;
    this.txCoin = txCoin;
    this.txMonth = txMonth;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBillsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached view tree; the caller adds getRoot to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBillsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false gives the root layout params from that parent
    // without adding it. The explicit addView then attaches it; with a null parent and
    // attachToParent true, that call throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_bills_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBillsDetailBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, id holds its resource id.
    int id;
    missingId: {
      id = R.id.composeView;
      // findChildViewById is generic, so the cast to ComposeView happens on this assignment; a
      // view with this id but another class throws ClassCastException rather than returning null.
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.image_coin;
      ImageView imageCoin = ViewBindings.findChildViewById(rootView, id);
      if (imageCoin == null) {
        break missingId;
      }

      id = R.id.ll_coin_container;
      LinearLayout llCoinContainer = ViewBindings.findChildViewById(rootView, id);
      if (llCoinContainer == null) {
        break missingId;
      }

      id = R.id.ll_time_container;
      LinearLayout llTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTimeContainer == null) {
        break missingId;
      }

      id = R.id.rv_bills_detail;
      LoadMoreRecyclerView rvBillsDetail = ViewBindings.findChildViewById(rootView, id);
      if (rvBillsDetail == null) {
        break missingId;
      }

      id = R.id.tv_month_select;
      TextView tvMonthSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthSelect == null) {
        break missingId;
      }

      id = R.id.tx_business_type;
      TextView txBusinessType = ViewBindings.findChildViewById(rootView, id);
      if (txBusinessType == null) {
        break missingId;
      }

      id = R.id.tx_coin;
      TextView txCoin = ViewBindings.findChildViewById(rootView, id);
      if (txCoin == null) {
        break missingId;
      }

      id = R.id.tx_month;
      TextView txMonth = ViewBindings.findChildViewById(rootView, id);
      if (txMonth == null) {
        break missingId;
      }

      // The lookup order fixes which id is reported: if both image_coin and tx_month are missing,
      // image_coin is checked first and is the one named.
      return new FragmentBillsDetailBinding((LinearLayout) rootView, composeView, imageCoin,
          llCoinContainer, llTimeContainer, rvBillsDetail, tvMonthSelect, txBusinessType, txCoin,
          txMonth);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child is reported as a NullPointerException carrying the full resource name, not
    // as a null binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
