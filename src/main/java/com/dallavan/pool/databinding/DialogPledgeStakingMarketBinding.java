/*
 * Binds the dialog_pledge_staking_market layout, whose root is a ConstraintLayout, to typed
 * fields: a nested container, a text label, a RecyclerView and a title. Creation goes through
 * inflate and then bind. bind builds an instance only if all four child ids are found, and
 * otherwise reports the first missing one.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class DialogPledgeStakingMarketBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContentContainer;

  @NonNull
  public final TextView dialogCancerViewId;

  /**
   * Nothing in this class sets an adapter or layout manager on this RecyclerView, so it shows no
   * items until a caller supplies both.
   */
  @NonNull
  public final RecyclerView rvCoins;

  @NonNull
  public final TextView txTitle;

  private DialogPledgeStakingMarketBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContentContainer, @NonNull TextView dialogCancerViewId,
      @NonNull RecyclerView rvCoins, @NonNull TextView txTitle) {
    this.rootView = rootView;
    this.clContentContainer = clContentContainer;
    this.dialogCancerViewId = dialogCancerViewId;
    this.rvCoins = rvCoins;
    this.txTitle = txTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPledgeStakingMarketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPledgeStakingMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so bind receives the root, not the parent. Attaching happens
    // afterward only when asked, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_pledge_staking_market, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPledgeStakingMarketBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run in this order, so with cl_content_container and rv_coins both absent the
      // exception names cl_content_container.
      id = R.id.cl_content_container;
      ConstraintLayout clContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (clContentContainer == null) {
        break missingId;
      }

      id = R.id.dialog_cancer_view_id;
      TextView dialogCancerViewId = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancerViewId == null) {
        break missingId;
      }

      id = R.id.rv_coins;
      RecyclerView rvCoins = ViewBindings.findChildViewById(rootView, id);
      if (rvCoins == null) {
        break missingId;
      }

      id = R.id.tx_title;
      TextView txTitle = ViewBindings.findChildViewById(rootView, id);
      if (txTitle == null) {
        break missingId;
      }

      // Here the cast is to ConstraintLayout, so a layout whose root is of a different type throws
      // ClassCastException.
      return new DialogPledgeStakingMarketBinding((ConstraintLayout) rootView, clContentContainer,
          dialogCancerViewId, rvCoins, txTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
