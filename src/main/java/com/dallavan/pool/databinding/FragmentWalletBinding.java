/*
 * Gives typed access to the wallet screen's root LinearLayout and eighteen required children.
 * These include two check boxes, a ComposeView, two ImageTagViews, a RecyclerView, several
 * containers and TextViews, and a nested section bound through LayoutWalletActionBarBinding. Both
 * inflate methods build the tree from R.layout.fragment_wallet and pass its root to bind. bind
 * checks the ids one by one in a fixed order and builds the object through the private constructor
 * only when every view is present. The first absent id stops the sequence with a
 * NullPointerException naming it, and no instance is returned. Fields are final and set once.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.main.ImageTagView;
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;

public final class FragmentWalletBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox checkBoxHideAsset;

  @NonNull
  public final AppCompatCheckBox checkBoxHideZeroAsset;

  @NonNull
  public final ConstraintLayout clTransfer2Coinex;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final ImageTagView imageTagAutoExchange;

  @NonNull
  public final ImageTagView imageTagInnerTransfer;

  /**
   * A binding object for the nested section, not the section's View itself.
   */
  @NonNull
  public final LayoutWalletActionBarBinding layoutWalletActionBar;

  @NonNull
  public final LinearLayout llGuideContainer;

  @NonNull
  public final LinearLayout llNoticeContainer;

  @NonNull
  public final LinearLayout llWalletQuickActions;

  @NonNull
  public final RecyclerView rvWallets;

  @NonNull
  public final TextViewWithCustomFont txConvert2BtcAsset;

  @NonNull
  public final TextView txConvert2BtcAssetLegal;

  @NonNull
  public final TextView txNotice;

  @NonNull
  public final TextView txRecharge;

  @NonNull
  public final TextView txSortBy;

  @NonNull
  public final TextView txTitle;

  @NonNull
  public final TextView txWithdraw;

  /**
   * Takes nineteen positional arguments, six of them TextViews. A swapped pair in bind's call
   * would still compile and silently give fields the wrong views, so the order must match bind's.
   */
  private FragmentWalletBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox checkBoxHideAsset,
      @NonNull AppCompatCheckBox checkBoxHideZeroAsset,
      @NonNull ConstraintLayout clTransfer2Coinex, @NonNull ComposeView composeView,
      @NonNull ImageTagView imageTagAutoExchange, @NonNull ImageTagView imageTagInnerTransfer,
      @NonNull LayoutWalletActionBarBinding layoutWalletActionBar,
      @NonNull LinearLayout llGuideContainer, @NonNull LinearLayout llNoticeContainer,
      @NonNull LinearLayout llWalletQuickActions, @NonNull RecyclerView rvWallets,
      @NonNull TextViewWithCustomFont txConvert2BtcAsset,
      @NonNull TextView txConvert2BtcAssetLegal, @NonNull TextView txNotice,
      @NonNull TextView txRecharge, @NonNull TextView txSortBy, @NonNull TextView txTitle,
      @NonNull TextView txWithdraw) {
    this.rootView = rootView;
    this.checkBoxHideAsset = checkBoxHideAsset;
    this.checkBoxHideZeroAsset = checkBoxHideZeroAsset;
    this.clTransfer2Coinex = clTransfer2Coinex;
    this.composeView = composeView;
    this.imageTagAutoExchange = imageTagAutoExchange;
    this.imageTagInnerTransfer = imageTagInnerTransfer;
    this.layoutWalletActionBar = layoutWalletActionBar;
    this.llGuideContainer = llGuideContainer;
    this.llNoticeContainer = llNoticeContainer;
    this.llWalletQuickActions = llWalletQuickActions;
    this.rvWallets = rvWallets;
    this.txConvert2BtcAsset = txConvert2BtcAsset;
    this.txConvert2BtcAssetLegal = txConvert2BtcAssetLegal;
    this.txNotice = txNotice;
    this.txRecharge = txRecharge;
    this.txSortBy = txSortBy;
    this.txTitle = txTitle;
    this.txWithdraw = txWithdraw;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWalletBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the caller must add the returned root to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the fragment_wallet root rather than the
    // parent; parent, when given, only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_wallet, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true and a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWalletBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view breaks out with that id for the error.
    int id;
    missingId: {
      // Order matters for the error. If both txNotice and txTitle are absent, txNotice is checked
      // first, so the message names txNotice and txTitle is never looked up.
      id = R.id.checkBoxHideAsset;
      AppCompatCheckBox checkBoxHideAsset = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxHideAsset == null) {
        break missingId;
      }

      id = R.id.checkBoxHideZeroAsset;
      AppCompatCheckBox checkBoxHideZeroAsset = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxHideZeroAsset == null) {
        break missingId;
      }

      id = R.id.cl_transfer2_coinex;
      ConstraintLayout clTransfer2Coinex = ViewBindings.findChildViewById(rootView, id);
      if (clTransfer2Coinex == null) {
        break missingId;
      }

      id = R.id.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.imageTagAutoExchange;
      ImageTagView imageTagAutoExchange = ViewBindings.findChildViewById(rootView, id);
      if (imageTagAutoExchange == null) {
        break missingId;
      }

      id = R.id.imageTagInnerTransfer;
      ImageTagView imageTagInnerTransfer = ViewBindings.findChildViewById(rootView, id);
      if (imageTagInnerTransfer == null) {
        break missingId;
      }

      id = R.id.layoutWalletActionBar;
      // Found as a plain View because its children are bound by the nested binding below, not by
      // this class.
      View layoutWalletActionBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutWalletActionBar == null) {
        break missingId;
      }
      // The nested bind gets a view already checked as non-null. An exception from it passes
      // straight to the caller, with the lookups after it never run.
      LayoutWalletActionBarBinding binding_layoutWalletActionBar = LayoutWalletActionBarBinding.bind(layoutWalletActionBar);

      id = R.id.ll_guide_container;
      LinearLayout llGuideContainer = ViewBindings.findChildViewById(rootView, id);
      if (llGuideContainer == null) {
        break missingId;
      }

      id = R.id.ll_notice_container;
      LinearLayout llNoticeContainer = ViewBindings.findChildViewById(rootView, id);
      if (llNoticeContainer == null) {
        break missingId;
      }

      id = R.id.ll_wallet_quick_actions;
      LinearLayout llWalletQuickActions = ViewBindings.findChildViewById(rootView, id);
      if (llWalletQuickActions == null) {
        break missingId;
      }

      id = R.id.rvWallets;
      RecyclerView rvWallets = ViewBindings.findChildViewById(rootView, id);
      if (rvWallets == null) {
        break missingId;
      }

      id = R.id.txConvert2BtcAsset;
      // findChildViewById returns a generic type, so the assignment itself casts. A view with this
      // id of another class throws ClassCastException here rather than breaking out with a
      // NullPointerException.
      TextViewWithCustomFont txConvert2BtcAsset = ViewBindings.findChildViewById(rootView, id);
      if (txConvert2BtcAsset == null) {
        break missingId;
      }

      id = R.id.txConvert2BtcAssetLegal;
      TextView txConvert2BtcAssetLegal = ViewBindings.findChildViewById(rootView, id);
      if (txConvert2BtcAssetLegal == null) {
        break missingId;
      }

      id = R.id.txNotice;
      TextView txNotice = ViewBindings.findChildViewById(rootView, id);
      if (txNotice == null) {
        break missingId;
      }

      id = R.id.txRecharge;
      TextView txRecharge = ViewBindings.findChildViewById(rootView, id);
      if (txRecharge == null) {
        break missingId;
      }

      id = R.id.txSortBy;
      TextView txSortBy = ViewBindings.findChildViewById(rootView, id);
      if (txSortBy == null) {
        break missingId;
      }

      id = R.id.txTitle;
      TextView txTitle = ViewBindings.findChildViewById(rootView, id);
      if (txTitle == null) {
        break missingId;
      }

      id = R.id.txWithdraw;
      TextView txWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (txWithdraw == null) {
        break missingId;
      }

      // The root must be a LinearLayout or the cast throws ClassCastException. The arguments
      // follow the constructor's parameter order one for one.
      return new FragmentWalletBinding((LinearLayout) rootView, checkBoxHideAsset,
          checkBoxHideZeroAsset, clTransfer2Coinex, composeView, imageTagAutoExchange,
          imageTagInnerTransfer, binding_layoutWalletActionBar, llGuideContainer, llNoticeContainer,
          llWalletQuickActions, rvWallets, txConvert2BtcAsset, txConvert2BtcAssetLegal, txNotice,
          txRecharge, txSortBy, txTitle, txWithdraw);
    }
    // For example, "com.dallavan.pool:id/txWithdraw" when the last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    // Only missing views reach this throw; a wrong view type fails earlier, with
    // ClassCastException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
