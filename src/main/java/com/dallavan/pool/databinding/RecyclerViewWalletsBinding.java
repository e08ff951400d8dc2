/*
 * Exposes the views of the recycler_view_wallets layout: a ConstraintLayout root, two images and
 * four text views, one of them a custom-font balance field. bind first takes the root itself as
 * clRoot, then looks up the six children in order. The instance is built only if none is missing;
 * otherwise the first absent id is reported.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;

public final class RecyclerViewWalletsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * clRoot refers to the same object as rootView, so the two fields are interchangeable and any
   * change through one shows through the other.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ImageView imageArrow;

  @NonNull
  public final ImageView imageCoin;

  @NonNull
  public final TextViewWithCustomFont txBalance;

  @NonNull
  public final TextView txFreezeAsset;

  @NonNull
  public final TextView txLegalAmount;

  @NonNull
  public final TextView txWalletCoin;

  private RecyclerViewWalletsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull ImageView imageArrow, @NonNull ImageView imageCoin,
      @NonNull TextViewWithCustomFont txBalance, @NonNull TextView txFreezeAsset,
      @NonNull TextView txLegalAmount, @NonNull TextView txWalletCoin) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.imageArrow = imageArrow;
    this.imageCoin = imageCoin;
    this.txBalance = txBalance;
    this.txFreezeAsset = txFreezeAsset;
    this.txLegalAmount = txLegalAmount;
    this.txWalletCoin = txWalletCoin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewWalletsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewWalletsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_view_wallets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewWalletsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root layout itself is the clRoot view.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      // findChildViewById searches only the root's descendants, so a view that is the root itself
      // cannot be found with it. The cast above also throws ClassCastException on a root that is
      // not a ConstraintLayout, before any child lookup runs.
      id = R.id.image_arrow;
      ImageView imageArrow = ViewBindings.findChildViewById(rootView, id);
      if (imageArrow == null) {
        break missingId;
      }

      id = R.id.image_coin;
      ImageView imageCoin = ViewBindings.findChildViewById(rootView, id);
      if (imageCoin == null) {
        break missingId;
      }

      id = R.id.tx_balance;
      TextViewWithCustomFont txBalance = ViewBindings.findChildViewById(rootView, id);
      if (txBalance == null) {
        break missingId;
      }

      id = R.id.tx_freeze_asset;
      TextView txFreezeAsset = ViewBindings.findChildViewById(rootView, id);
      if (txFreezeAsset == null) {
        break missingId;
      }

      id = R.id.tx_legal_amount;
      TextView txLegalAmount = ViewBindings.findChildViewById(rootView, id);
      if (txLegalAmount == null) {
        break missingId;
      }

      id = R.id.tx_wallet_coin;
      TextView txWalletCoin = ViewBindings.findChildViewById(rootView, id);
      if (txWalletCoin == null) {
        break missingId;
      }

      // rootView is cast again here although clRoot already holds it, so both constructor slots
      // receive the same object.
      return new RecyclerViewWalletsBinding((ConstraintLayout) rootView, clRoot, imageArrow,
          imageCoin, txBalance, txFreezeAsset, txLegalAmount, txWalletCoin);
    }
    // For example, a wallet row missing only tx_freeze_asset passes the first three lookups and
    // fails on the fourth, so id holds R.id.tx_freeze_asset and that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
