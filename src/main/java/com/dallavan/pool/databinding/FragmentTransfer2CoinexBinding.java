/*
 * Gives typed access to the transfer form, whose root is a ProgressLayout. The form holds a
 * ComposeView, two CustomEditText inputs, three TextViews and one nested section bound through
 * LayoutFeeAndAmountBinding. The inflate methods build the tree from
 * R.layout.fragment_transfer2_coinex and pass it to bind. bind checks seven ids in a fixed order
 * and calls the private constructor only when all are found. The nested section is found as a
 * plain View and handed to LayoutFeeAndAmountBinding.bind during that sequence. A missing id
 * throws a NullPointerException naming it.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.ProgressLayout;
import com.dallavan.pool.widget.textview.CustomEditText;

public final class FragmentTransfer2CoinexBinding implements ViewBinding {
  @NonNull
  private final ProgressLayout rootView;

  @NonNull
  public final ComposeView composeWithdrawDialog;

  @NonNull
  public final CustomEditText etWithdrawAddress;

  @NonNull
  public final CustomEditText etWithdrawAmount;

  /**
   * Holds the nested section's binding object, not the section's View.
   */
  @NonNull
  public final LayoutFeeAndAmountBinding layoutFeeAndAmount;

  @NonNull
  public final TextView txAddressTitle;

  @NonNull
  public final TextView txSubmit;

  @NonNull
  public final TextView txWithdrawAll;

  /**
   * Private, so the static methods are the only way to build an instance. Arguments are positional
   * and three of them are TextViews, so bind must pass them in this exact order.
   */
  private FragmentTransfer2CoinexBinding(@NonNull ProgressLayout rootView,
      @NonNull ComposeView composeWithdrawDialog, @NonNull CustomEditText etWithdrawAddress,
      @NonNull CustomEditText etWithdrawAmount, @NonNull LayoutFeeAndAmountBinding layoutFeeAndAmount,
      @NonNull TextView txAddressTitle, @NonNull TextView txSubmit,
      @NonNull TextView txWithdrawAll) {
    this.rootView = rootView;
    this.composeWithdrawDialog = composeWithdrawDialog;
    this.etWithdrawAddress = etWithdrawAddress;
    this.etWithdrawAmount = etWithdrawAmount;
    this.layoutFeeAndAmount = layoutFeeAndAmount;
    this.txAddressTitle = txAddressTitle;
    this.txSubmit = txSubmit;
    this.txWithdrawAll = txWithdrawAll;
  }

  @Override
  @NonNull
  public ProgressLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTransfer2CoinexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTransfer2CoinexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the inflater's return value the layout's own root; attaching is
    // left to addView so bind never receives the parent.
    View root = inflater.inflate(R.layout.fragment_transfer2_coinex, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTransfer2CoinexBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view breaks out with that id for the error.
    int id;
    missingId: {
      id = R.id.composeWithdrawDialog;
      ComposeView composeWithdrawDialog = ViewBindings.findChildViewById(rootView, id);
      if (composeWithdrawDialog == null) {
        break missingId;
      }

      id = R.id.etWithdrawAddress;
      CustomEditText etWithdrawAddress = ViewBindings.findChildViewById(rootView, id);
      if (etWithdrawAddress == null) {
        break missingId;
      }

      id = R.id.etWithdrawAmount;
      CustomEditText etWithdrawAmount = ViewBindings.findChildViewById(rootView, id);
      if (etWithdrawAmount == null) {
        break missingId;
      }

      id = R.id.layout_fee_and_amount;
      View layoutFeeAndAmount = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeeAndAmount == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind always gets a found view. Nothing here
      // catches what it throws; its exception reaches the caller after four lookups have already
      // run.
      LayoutFeeAndAmountBinding binding_layoutFeeAndAmount = LayoutFeeAndAmountBinding.bind(layoutFeeAndAmount);

      id = R.id.tx_address_title;
      TextView txAddressTitle = ViewBindings.findChildViewById(rootView, id);
      if (txAddressTitle == null) {
        break missingId;
      }

      id = R.id.txSubmit;
      TextView txSubmit = ViewBindings.findChildViewById(rootView, id);
      if (txSubmit == null) {
        break missingId;
      }

      id = R.id.txWithdrawAll;
      TextView txWithdrawAll = ViewBindings.findChildViewById(rootView, id);
      if (txWithdrawAll == null) {
        break missingId;
      }

      // The root must be a ProgressLayout; any other root type throws ClassCastException at this
      // cast.
      return new FragmentTransfer2CoinexBinding((ProgressLayout) rootView, composeWithdrawDialog,
          etWithdrawAddress, etWithdrawAmount, binding_layoutFeeAndAmount, txAddressTitle,
          txSubmit, txWithdrawAll);
    }
    // For example, "com.dallavan.pool:id/txSubmit" when the submit view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
