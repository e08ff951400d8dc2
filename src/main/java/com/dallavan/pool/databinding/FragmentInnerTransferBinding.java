/*
 * Binds the fragment_inner_transfer layout, whose root is a ProgressLayout, to fields for its
 * required views, one of which is itself a nested binding. bind looks up seven ids in order and
 * throws with the resource name of the first one missing. The view found under
 * layout_fee_and_amount is handed to LayoutFeeAndAmountBinding.bind, so its children are reached
 * through layoutFeeAndAmount rather than through fields here.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.ProgressLayout;
import com.dallavan.pool.widget.textview.CustomEditText;

public final class FragmentInnerTransferBinding implements ViewBinding {
  @NonNull
  private final ProgressLayout rootView;

  @NonNull
  public final ComposeView composeWithdrawDialog;

  @NonNull
  public final CustomEditText etWithdrawAddress;

  @NonNull
  public final EditText etWithdrawAmount;

  /**
   * Holds a binding object rather than a View, created from the view found under the
   * layout_fee_and_amount id.
   */
  @NonNull
  public final LayoutFeeAndAmountBinding layoutFeeAndAmount;

  @NonNull
  public final TextView txAddressTitle;

  @NonNull
  public final TextView txSubmit;

  @NonNull
  public final TextView txWithdrawAll;

  private FragmentInnerTransferBinding(@NonNull ProgressLayout rootView,
      @NonNull ComposeView composeWithdrawDialog, @NonNull CustomEditText etWithdrawAddress,
      @NonNull EditText etWithdrawAmount, @NonNull LayoutFeeAndAmountBinding layoutFeeAndAmount,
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
  public static FragmentInnerTransferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInnerTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the result as the layout's own root instead of the parent. A true
    // attachToParent then needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.fragment_inner_transfer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInnerTransferBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.compose_withdraw_dialog;
      ComposeView composeWithdrawDialog = ViewBindings.findChildViewById(rootView, id);
      if (composeWithdrawDialog == null) {
        break missingId;
      }

      id = R.id.et_withdraw_address;
      CustomEditText etWithdrawAddress = ViewBindings.findChildViewById(rootView, id);
      if (etWithdrawAddress == null) {
        break missingId;
      }

      id = R.id.et_withdraw_amount;
      EditText etWithdrawAmount = ViewBindings.findChildViewById(rootView, id);
      if (etWithdrawAmount == null) {
        break missingId;
      }

      id = R.id.layout_fee_and_amount;
      // Typed as a plain View, because only the presence of the id is checked here; its contents
      // are resolved by the nested bind on the next step.
      View layoutFeeAndAmount = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeeAndAmount == null) {
        break missingId;
      }
      // Runs before tx_address_title and the later ids are looked up. So the nested binding is
      // built even when a later view turns out to be missing and the call ends in the throw below.
      LayoutFeeAndAmountBinding binding_layoutFeeAndAmount = LayoutFeeAndAmountBinding.bind(layoutFeeAndAmount);

      id = R.id.tx_address_title;
      TextView txAddressTitle = ViewBindings.findChildViewById(rootView, id);
      if (txAddressTitle == null) {
        break missingId;
      }

      id = R.id.tx_submit;
      TextView txSubmit = ViewBindings.findChildViewById(rootView, id);
      if (txSubmit == null) {
        break missingId;
      }

      id = R.id.tx_withdraw_all;
      TextView txWithdrawAll = ViewBindings.findChildViewById(rootView, id);
      if (txWithdrawAll == null) {
        break missingId;
      }

      // The root is cast to ProgressLayout only once all lookups succeed, so a root of another
      // type throws ClassCastException after the children were found.
      return new FragmentInnerTransferBinding((ProgressLayout) rootView, composeWithdrawDialog,
          etWithdrawAddress, etWithdrawAmount, binding_layoutFeeAndAmount, txAddressTitle,
          txSubmit, txWithdrawAll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
