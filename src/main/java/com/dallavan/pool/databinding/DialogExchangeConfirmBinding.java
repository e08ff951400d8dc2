/*
 * Holds the views of the dialog_exchange_confirm layout: dialogCancerViewId and txConfirm, plus
 * txExchangeAmount, txExchangeCoin and txExchangeMoney. txExchangeAmount uses the app's
 * TextViewWithCustomFont class. inflate creates the tree from the layout and bind walks it. bind
 * finds each required child by id and throws as soon as one is absent, otherwise it builds the
 * binding with all six references. After construction nothing is reassigned, so the same objects
 * are returned on every field read.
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

public final class DialogExchangeConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogCancerViewId;

  @NonNull
  public final TextView txConfirm;

  /**
   * Declared with its own class, so callers can use TextViewWithCustomFont members without a cast.
   * The lookup in bind enforces this type when it assigns the result.
   */
  @NonNull
  public final TextViewWithCustomFont txExchangeAmount;

  @NonNull
  public final TextView txExchangeCoin;

  @NonNull
  public final TextView txExchangeMoney;

  private DialogExchangeConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogCancerViewId, @NonNull TextView txConfirm,
      @NonNull TextViewWithCustomFont txExchangeAmount, @NonNull TextView txExchangeCoin,
      @NonNull TextView txExchangeMoney) {
    this.rootView = rootView;
    this.dialogCancerViewId = dialogCancerViewId;
    this.txConfirm = txConfirm;
    this.txExchangeAmount = txExchangeAmount;
    this.txExchangeCoin = txExchangeCoin;
    this.txExchangeMoney = txExchangeMoney;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExchangeConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExchangeConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated without attaching. The parent matters only for LayoutParams
    // unless attachToParent asks for addView.
    View root = inflater.inflate(R.layout.dialog_exchange_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExchangeConfirmBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups follow field order. When several views are missing, only the first in this order
      // is reported.
      id = R.id.dialog_cancer_view_id;
      TextView dialogCancerViewId = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancerViewId == null) {
        break missingId;
      }

      id = R.id.tx_confirm;
      TextView txConfirm = ViewBindings.findChildViewById(rootView, id);
      if (txConfirm == null) {
        break missingId;
      }

      id = R.id.tx_exchange_amount;
      TextViewWithCustomFont txExchangeAmount = ViewBindings.findChildViewById(rootView, id);
      if (txExchangeAmount == null) {
        break missingId;
      }

      id = R.id.tx_exchange_coin;
      TextView txExchangeCoin = ViewBindings.findChildViewById(rootView, id);
      if (txExchangeCoin == null) {
        break missingId;
      }

      id = R.id.tx_exchange_money;
      TextView txExchangeMoney = ViewBindings.findChildViewById(rootView, id);
      if (txExchangeMoney == null) {
        break missingId;
      }

      return new DialogExchangeConfirmBinding((LinearLayout) rootView, dialogCancerViewId,
          txConfirm, txExchangeAmount, txExchangeCoin, txExchangeMoney);
    }
    // getResourceName gives the package:type/entry form of the numeric id, which makes the message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
