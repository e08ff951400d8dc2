/*
 * Turns the view tree of R.layout.activity_pledge into one object that holds typed references to
 * its root LinearLayout and 24 child views, each found by id. Both inflate overloads end in bind,
 * which looks up every id in a fixed order and then builds the object through the private
 * constructor. bind either returns an object with every reference filled in or throws. The object
 * keeps no other state, so it only reads from the view tree that was handed to it.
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
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.LeverItemLayout;
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;

/**
 * Each public field is final and is set once, in the constructor. Callers therefore read views
 * straight from the binding instead of calling findViewById, and the type of each field is fixed
 * at the point of lookup.
 */
public final class ActivityPledgeBinding implements ViewBinding {
  /**
   * Private, and reached only through getRoot. Its type is LinearLayout because bind casts the
   * root to that class before it builds the object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LeverItemLayout borrowItemAvailable;

  @NonNull
  public final LeverItemLayout borrowItemDebtAmount;

  @NonNull
  public final LeverItemLayout borrowItemDebtInterest;

  @NonNull
  public final LeverItemLayout borrowItemDebtPrincipal;

  @NonNull
  public final AppCompatCheckBox checkBoxHideNoAssetCoin;

  /**
   * This is a ConstraintLayout Group, so changing its visibility changes the visibility of every
   * view it references, not just a view of its own.
   */
  @NonNull
  public final Group groupPledgeEmpty;

  @NonNull
  public final ImageView imageCoinIcon;

  @NonNull
  public final LinearLayout llBorrowContainer;

  @NonNull
  public final LinearLayout llPledgeSummaryContainer;

  @NonNull
  public final LinearLayout llStakingTitleContainer;

  @NonNull
  public final NestedScrollView nsContent;

  /**
   * Only the reference is held here. No adapter or layout manager is attached by this class, so
   * the list stays empty until a caller sets them.
   */
  @NonNull
  public final RecyclerView rvStakingMarkets;

  @NonNull
  public final TextViewWithCustomFont txBorrowCount;

  @NonNull
  public final TextView txBorrowCountTitle;

  @NonNull
  public final TextView txBorrowCountUnit;

  @NonNull
  public final TextView txBorrowTitle;

  @NonNull
  public final TextView txCoinName;

  @NonNull
  public final TextView txDetail;

  @NonNull
  public final TextView txFundTransfer;

  @NonNull
  public final TextView txPledgeDetail;

  @NonNull
  public final TextView txPledgeDetailEmpty;

  @NonNull
  public final AppCompatTextView txPledgeEmpty;

  @NonNull
  public final TextView txReturn;

  @NonNull
  public final TextView txStakingTitle;

  private ActivityPledgeBinding(@NonNull LinearLayout rootView,
      @NonNull LeverItemLayout borrowItemAvailable, @NonNull LeverItemLayout borrowItemDebtAmount,
      @NonNull LeverItemLayout borrowItemDebtInterest,
      @NonNull LeverItemLayout borrowItemDebtPrincipal,
      @NonNull AppCompatCheckBox checkBoxHideNoAssetCoin, @NonNull Group groupPledgeEmpty,
      @NonNull ImageView imageCoinIcon, @NonNull LinearLayout llBorrowContainer,
      @NonNull LinearLayout llPledgeSummaryContainer, @NonNull LinearLayout llStakingTitleContainer,
      @NonNull NestedScrollView nsContent, @NonNull RecyclerView rvStakingMarkets,
      @NonNull TextViewWithCustomFont txBorrowCount, @NonNull TextView txBorrowCountTitle,
      @NonNull TextView txBorrowCountUnit, @NonNull TextView txBorrowTitle,
      @NonNull TextView txCoinName, @NonNull TextView txDetail, @NonNull TextView txFundTransfer,
      @NonNull TextView txPledgeDetail, @NonNull TextView txPledgeDetailEmpty,
      @NonNull AppCompatTextView txPledgeEmpty, @NonNull TextView txReturn,
      @NonNull TextView txStakingTitle) {
    this.rootView = rootView;
    this.borrowItemAvailable = borrowItemAvailable;
    this.borrowItemDebtAmount = borrowItemDebtAmount;
    this.borrowItemDebtInterest = borrowItemDebtInterest;
    this.borrowItemDebtPrincipal = borrowItemDebtPrincipal;
    this.checkBoxHideNoAssetCoin = checkBoxHideNoAssetCoin;
    this.groupPledgeEmpty = groupPledgeEmpty;
    this.imageCoinIcon = imageCoinIcon;
    this.llBorrowContainer = llBorrowContainer;
    this.llPledgeSummaryContainer = llPledgeSummaryContainer;
    this.llStakingTitleContainer = llStakingTitleContainer;
    this.nsContent = nsContent;
    this.rvStakingMarkets = rvStakingMarkets;
    this.txBorrowCount = txBorrowCount;
    this.txBorrowCountTitle = txBorrowCountTitle;
    this.txBorrowCountUnit = txBorrowCountUnit;
    this.txBorrowTitle = txBorrowTitle;
    this.txCoinName = txCoinName;
    this.txDetail = txDetail;
    this.txFundTransfer = txFundTransfer;
    this.txPledgeDetail = txPledgeDetail;
    this.txPledgeDetailEmpty = txPledgeDetailEmpty;
    this.txPledgeEmpty = txPledgeEmpty;
    this.txReturn = txReturn;
    this.txStakingTitle = txStakingTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPledgeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the attach branch of the three-argument overload never runs.
    // LayoutInflater also ignores the root element's layout_ attributes when it has no parent to
    // build LayoutParams from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPledgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. With true, LayoutInflater.inflate returns the parent
    // instead of the inflated root, and bind would then search the wrong view. Passing the parent
    // still lets the root pick up LayoutParams from the parent's type.
    View root = inflater.inflate(R.layout.activity_pledge, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPledgeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The ids are checked in the order written, and only the first one absent is reported. For
      // example, if both tx_detail and tx_return are missing, bind stops at tx_detail and never
      // looks up tx_return.
      id = R.id.borrow_item_available;
      // findChildViewById searches the views under rootView and returns its result cast to the
      // declared type. A view that exists but has a different class fails with a
      // ClassCastException at this assignment, not through the missing-view path.
      LeverItemLayout borrowItemAvailable = ViewBindings.findChildViewById(rootView, id);
      if (borrowItemAvailable == null) {
        break missingId;
      }

      id = R.id.borrow_item_debt_amount;
      LeverItemLayout borrowItemDebtAmount = ViewBindings.findChildViewById(rootView, id);
      if (borrowItemDebtAmount == null) {
        break missingId;
      }

      id = R.id.borrow_item_debt_interest;
      LeverItemLayout borrowItemDebtInterest = ViewBindings.findChildViewById(rootView, id);
      if (borrowItemDebtInterest == null) {
        break missingId;
      }

      id = R.id.borrow_item_debt_principal;
      LeverItemLayout borrowItemDebtPrincipal = ViewBindings.findChildViewById(rootView, id);
      if (borrowItemDebtPrincipal == null) {
        break missingId;
      }

      id = R.id.check_box_hide_no_asset_coin;
      AppCompatCheckBox checkBoxHideNoAssetCoin = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxHideNoAssetCoin == null) {
        break missingId;
      }

      id = R.id.group_pledge_empty;
      Group groupPledgeEmpty = ViewBindings.findChildViewById(rootView, id);
      if (groupPledgeEmpty == null) {
        break missingId;
      }

      id = R.id.image_coin_icon;
      ImageView imageCoinIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageCoinIcon == null) {
        break missingId;
      }

      id = R.id.ll_borrow_container;
      LinearLayout llBorrowContainer = ViewBindings.findChildViewById(rootView, id);
      if (llBorrowContainer == null) {
        break missingId;
      }

      id = R.id.ll_pledge_summary_container;
      LinearLayout llPledgeSummaryContainer = ViewBindings.findChildViewById(rootView, id);
      if (llPledgeSummaryContainer == null) {
        break missingId;
      }

      id = R.id.ll_staking_title_container;
      LinearLayout llStakingTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (llStakingTitleContainer == null) {
        break missingId;
      }

      id = R.id.ns_content;
      NestedScrollView nsContent = ViewBindings.findChildViewById(rootView, id);
      if (nsContent == null) {
        break missingId;
      }

      id = R.id.rv_staking_markets;
      RecyclerView rvStakingMarkets = ViewBindings.findChildViewById(rootView, id);
      if (rvStakingMarkets == null) {
        break missingId;
      }

      id = R.id.tx_borrow_count;
      // Declared as TextViewWithCustomFont, while the title and unit views next to it are plain
      // TextViews. The view in the layout must therefore be of that class for the lookup's cast to
      // succeed.
      TextViewWithCustomFont txBorrowCount = ViewBindings.findChildViewById(rootView, id);
      if (txBorrowCount == null) {
        break missingId;
      }

      id = R.id.tx_borrow_count_title;
      TextView txBorrowCountTitle = ViewBindings.findChildViewById(rootView, id);
      if (txBorrowCountTitle == null) {
        break missingId;
      }

      id = R.id.tx_borrow_count_unit;
      TextView txBorrowCountUnit = ViewBindings.findChildViewById(rootView, id);
      if (txBorrowCountUnit == null) {
        break missingId;
      }

      id = R.id.tx_borrow_title;
      TextView txBorrowTitle = ViewBindings.findChildViewById(rootView, id);
      if (txBorrowTitle == null) {
        break missingId;
      }

      id = R.id.tx_coin_name;
      TextView txCoinName = ViewBindings.findChildViewById(rootView, id);
      if (txCoinName == null) {
        break missingId;
      }

      id = R.id.tx_detail;
      TextView txDetail = ViewBindings.findChildViewById(rootView, id);
      if (txDetail == null) {
        break missingId;
      }

      id = R.id.tx_fund_transfer;
      TextView txFundTransfer = ViewBindings.findChildViewById(rootView, id);
      if (txFundTransfer == null) {
        break missingId;
      }

      id = R.id.tx_pledge_detail;
      TextView txPledgeDetail = ViewBindings.findChildViewById(rootView, id);
      if (txPledgeDetail == null) {
        break missingId;
      }

      id = R.id.tx_pledge_detail_empty;
      TextView txPledgeDetailEmpty = ViewBindings.findChildViewById(rootView, id);
      if (txPledgeDetailEmpty == null) {
        break missingId;
      }

      id = R.id.tx_pledge_empty;
      AppCompatTextView txPledgeEmpty = ViewBindings.findChildViewById(rootView, id);
      if (txPledgeEmpty == null) {
        break missingId;
      }

      id = R.id.tx_return;
      TextView txReturn = ViewBindings.findChildViewById(rootView, id);
      if (txReturn == null) {
        break missingId;
      }

      id = R.id.tx_staking_title;
      TextView txStakingTitle = ViewBindings.findChildViewById(rootView, id);
      if (txStakingTitle == null) {
        break missingId;
      }

      // Reached only when all 24 lookups returned non-null. The cast throws ClassCastException if
      // the layout's root is not a LinearLayout.
      return new ActivityPledgeBinding((LinearLayout) rootView, borrowItemAvailable,
          borrowItemDebtAmount, borrowItemDebtInterest, borrowItemDebtPrincipal,
          checkBoxHideNoAssetCoin, groupPledgeEmpty, imageCoinIcon, llBorrowContainer,
          llPledgeSummaryContainer, llStakingTitleContainer, nsContent, rvStakingMarkets,
          txBorrowCount, txBorrowCountTitle, txBorrowCountUnit, txBorrowTitle, txCoinName, txDetail,
          txFundTransfer, txPledgeDetail, txPledgeDetailEmpty, txPledgeEmpty, txReturn,
          txStakingTitle);
    }
    // Reached only through a break, so id still holds the one lookup that failed. getResourceName
    // gives the full name in the form package:id/entry, for example ending in id/tx_detail.
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws rather than returning null or a partly filled binding, so any binding a caller
    // holds has all its views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
